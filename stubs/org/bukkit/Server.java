/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit;

import net.kyori.adventure.text.Component;

import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();

    PluginCommand getPluginCommand(String name);

    Inventory createInventory(InventoryHolder owner, int size, Component title);

    /** Registers the recipe under its key; a key that is already registered is refused. */
    boolean addRecipe(Recipe recipe);

    boolean removeRecipe(NamespacedKey key);
}
