/*
 * Defines the InventoryHolder types attached to the plugin's inventories, so each GUI can be
 * recognised from the inventory itself and carries its context: the recipe being edited and its
 * shaped flag, the NPC choosing a recipe, or the recipe an NPC crafts. Each holder is created
 * first, passed to Bukkit.createInventory, then given the result through setInventory.
 * getInventory returns null until that call.
 */
package com.cyrotor.plugin.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class GuiHolders {

    /** Editor di ricette (admin) */
    public static class RecipeEditorHolder implements InventoryHolder {
        public final String recipeName;
        /**
         * Non-final so the shaped/shapeless mode can change while the editor is open. It starts
         * from the existing recipe's flag, or true for a new recipe.
         */
        public boolean shaped;
        private Inventory inventory;

        public RecipeEditorHolder(String recipeName, boolean shaped) {
            this.recipeName = recipeName;
            this.shaped = shaped;
        }
        public void setInventory(Inventory inv) { this.inventory = inv; }
        @Override public Inventory getInventory() { return inventory; }
    }

    /** Lista ricette (admin) */
    public static class RecipeListHolder implements InventoryHolder {
        private Inventory inventory;
        public void setInventory(Inventory inv) { this.inventory = inv; }
        @Override public Inventory getInventory() { return inventory; }
    }

    /** Selezione ricetta per un NPC (admin) */
    public static class NpcRecipePickerHolder implements InventoryHolder {
        public final String npcName;
        private Inventory inventory;
        public NpcRecipePickerHolder(String npcName) { this.npcName = npcName; }
        public void setInventory(Inventory inv) { this.inventory = inv; }
        @Override public Inventory getInventory() { return inventory; }
    }

    /** GUI di crafting per il giocatore tramite NPC */
    public static class NpcCraftHolder implements InventoryHolder {
        public final String recipeName;
        private Inventory inventory;
        public NpcCraftHolder(String recipeName) { this.recipeName = recipeName; }
        public void setInventory(Inventory inv) { this.inventory = inv; }
        @Override public Inventory getInventory() { return inventory; }
    }
}
