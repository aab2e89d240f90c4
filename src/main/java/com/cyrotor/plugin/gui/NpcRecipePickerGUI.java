package com.cyrotor.plugin.gui;

import com.cyrotor.plugin.CyroTorPlugin;
import com.cyrotor.plugin.recipe.CustomRecipe;
import com.cyrotor.plugin.util.ItemBuilder;
import com.cyrotor.plugin.util.Lang;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Recept valaszto GUI: ha egy NPC-hez tobb recept tartozik, a player itt valasztja ki,
 * melyiket craftolja. Slot i = az i. recept (a megadott sorrendben).
 */
public class NpcRecipePickerGUI {

    /**
     * Slot i shows recipes.get(i). GuiListener maps a clicked slot back through its own resolution
     * of the NPC's links, so both lists must keep the same order.
     */
    public static void open(Player player, CyroTorPlugin plugin, String npcName, List<CustomRecipe> recipes) {
        Lang lang = plugin.getLang();
        GuiHolders.NpcRecipePickerHolder holder = new GuiHolders.NpcRecipePickerHolder(npcName);
        // Rows of nine, as many as the recipes need, at most the six rows of a chest window.
        int size = Math.min(54, (recipes.size() + 8) / 9 * 9);
        Inventory inv = Bukkit.createInventory(holder, size,
                Component.text(lang.raw("npc.picker_title", "name", npcName), NamedTextColor.GOLD));
        holder.setInventory(inv);

        // 10 recipes give (10 + 8) / 9 * 9 = 18 slots. Past 54 recipes, the extra ones get no slot
        // and cannot be picked.
        for (int i = 0; i < recipes.size() && i < size; i++) {
            CustomRecipe recipe = recipes.get(i);
            inv.setItem(i, new ItemBuilder(recipe.getResult().getType())
                    .name(recipe.getName(), NamedTextColor.YELLOW)
                    .lore(lang.raw("npc.picker_lore"), NamedTextColor.GRAY)
                    .build());
        }

        player.openInventory(inv);
    }
}
