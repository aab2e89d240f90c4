/*
 * Handles clicks in the plugin's three windows, told apart by their inventory holder: the recipe
 * editor, the NPC recipe picker and the NPC craft window. In the editor, clicks in the grid, the
 * result slot and the player's own inventory pass through, and the button slots toggle shape mode,
 * clear the grid or save through the recipe manager. The picker maps the clicked slot to the NPC's
 * linked recipes, resolved again at click time, and opens the craft window. The craft window's
 * result slot checks and removes the ingredients and gives the result. Other clicks in these
 * windows are cancelled.
 */
package com.cyrotor.plugin.listener;

import com.cyrotor.plugin.CyroTorPlugin;
import com.cyrotor.plugin.gui.GuiHolders;
import com.cyrotor.plugin.gui.NpcCraftGUI;
import com.cyrotor.plugin.gui.RecipeEditorGUI;
import com.cyrotor.plugin.recipe.CustomRecipe;
import com.cyrotor.plugin.util.Lang;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Kattintasok a plugin osszes GUI-jaban; az ablakokat a holderuk kulonbozteti meg (GuiHolders).
 */
public class GuiListener implements Listener {

    private final CyroTorPlugin plugin;

    public GuiListener(CyroTorPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        Inventory inv = event.getInventory();
        InventoryHolder holder = inv.getHolder();
        // Raw slots number the top window from 0, then the player's inventory, so slot >=
        // inv.getSize() means the click was below the window.
        int slot = event.getRawSlot();

        if (holder instanceof GuiHolders.RecipeEditorHolder editor) {
            // The player's own inventory, the grid and the result slot stay free to use.
            if (slot >= inv.getSize() || RecipeEditorGUI.isGridSlot(slot) || slot == RecipeEditorGUI.RESULT_SLOT) {
                return;
            }
            // Cancelled before the button runs, so a border or button item is never picked up.
            event.setCancelled(true);
            onEditorButton(player, editor, inv, slot);
        } else if (holder instanceof GuiHolders.NpcRecipePickerHolder picker) {
            event.setCancelled(true);
            // Looked up on each click rather than kept in the holder, so the slot indexes the
            // current links. A click past the last recipe, such as an empty slot, does nothing.
            List<CustomRecipe> recipes = linkedRecipes(picker.npcName);
            if (slot >= 0 && slot < recipes.size()) {
                NpcCraftGUI.open(player, plugin, recipes.get(slot));
            }
        } else if (holder instanceof GuiHolders.NpcCraftHolder craft) {
            event.setCancelled(true);
            if (slot == NpcCraftGUI.RESULT_SLOT) {
                craft(player, craft.recipeName);
            }
        }
    }

    private void onEditorButton(Player player, GuiHolders.RecipeEditorHolder editor, Inventory inv, int slot) {
        Lang lang = plugin.getLang();
        switch (slot) {
            case RecipeEditorGUI.TOGGLE_SLOT -> {
                // The mode lives in the holder, so it lasts while the window is open and is read
                // again on save.
                editor.shaped = !editor.shaped;
                RecipeEditorGUI.updateToggleButton(inv, lang, editor.shaped);
            }
            case RecipeEditorGUI.CLEAR_SLOT -> {
                for (int gridSlot : RecipeEditorGUI.GRID_SLOTS) inv.setItem(gridSlot, null);
            }
            case RecipeEditorGUI.SAVE_SLOT -> {
                // Built fresh from the window on every save: cell i comes from GRID_SLOTS[i], row
                // by row.
                CustomRecipe recipe = new CustomRecipe(editor.recipeName);
                recipe.setShaped(editor.shaped);
                for (int i = 0; i < 9; i++) {
                    recipe.setMatrixSlot(i, inv.getItem(RecipeEditorGUI.GRID_SLOTS[i]));
                }
                recipe.setResult(inv.getItem(RecipeEditorGUI.RESULT_SLOT));
                // Nincs eredmeny vagy ures a racs: az editor nyitva marad.
                if (!recipe.isValid()) {
                    player.sendMessage(lang.get("editor.invalid", NamedTextColor.RED));
                    return;
                }
                // Only a valid recipe reaches the manager, and only a successful save closes the
                // window.
                plugin.getRecipeManager().saveRecipe(recipe);
                player.sendMessage(lang.get("editor.saved", NamedTextColor.GREEN, "name", recipe.getName()));
                player.closeInventory();
            }
            default -> {
            }
        }
    }

    /**
     * The NPC's links resolved to recipes as NpcInteractListener resolves them, so slot i of the
     * picker is recipe i.
     */
    private List<CustomRecipe> linkedRecipes(String npcName) {
        List<CustomRecipe> recipes = new ArrayList<>();
        for (String name : plugin.getNpcLinkManager().getLinkedRecipes(npcName)) {
            CustomRecipe recipe = plugin.getRecipeManager().getRecipe(name);
            // Names whose recipe no longer exists are dropped, so later recipes move down one
            // slot, as in the picker.
            if (recipe != null) recipes.add(recipe);
        }
        return recipes;
    }

    private void craft(Player player, String recipeName) {
        Lang lang = plugin.getLang();
        // The recipe may have been deleted or edited while the window was open.
        CustomRecipe recipe = plugin.getRecipeManager().getRecipe(recipeName);
        if (recipe == null) {
            player.sendMessage(lang.get("npc.gone", NamedTextColor.RED));
            player.closeInventory();
            return;
        }

        // Totals per material, checked and counted as NpcCraftGUI shows them.
        Map<Material, Integer> needed = new LinkedHashMap<>();
        for (ItemStack ing : recipe.getNonEmptyIngredients()) {
            // Two cells of one DIAMOND each give DIAMOND 2, so a player with one diamond is
            // refused even though either cell alone would be met.
            needed.merge(ing.getType(), ing.getAmount(), Integer::sum);
        }
        // All totals are checked before anything is taken, so a shortfall in any material leaves
        // the inventory untouched.
        for (Map.Entry<Material, Integer> entry : needed.entrySet()) {
            if (NpcCraftGUI.countItems(player, entry.getKey()) < entry.getValue()) {
                player.sendMessage(lang.get("npc.missing", NamedTextColor.RED));
                return;
            }
        }

        Inventory inv = player.getInventory();
        for (Map.Entry<Material, Integer> entry : needed.entrySet()) {
            int left = entry.getValue();
            // Read again for each material, so the stacks changed for the previous material are
            // seen.
            ItemStack[] contents = inv.getContents();
            for (int i = 0; i < contents.length && left > 0; i++) {
                ItemStack item = contents[i];
                if (item == null || item.getType() != entry.getKey()) continue;
                // Stacks drain from the lowest slot up. Needing 2 with stacks of 1 and 2 empties
                // the first stack and leaves 1 in the second.
                int taken = Math.min(left, item.getAmount());
                left -= taken;
                item.setAmount(item.getAmount() - taken);
                // An emptied stack is set to null so the slot is freed.
                inv.setItem(i, item.getAmount() > 0 ? item : null);
            }
        }
        // A clone is given, so the stack in the player's inventory is a separate object from the
        // recipe's stored result.
        inv.addItem(recipe.getResult().clone());
        player.sendMessage(lang.get("npc.crafted", NamedTextColor.GREEN, "name", recipe.getName()));
        // Reopened so the owned amounts are up to date.
        NpcCraftGUI.open(player, plugin, recipe);
    }
}
