/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return server.createInventory(owner, size, title);
    }

    public static boolean addRecipe(Recipe recipe) {
        return server.addRecipe(recipe);
    }

    public static boolean removeRecipe(NamespacedKey key) {
        return server.removeRecipe(key);
    }
}
