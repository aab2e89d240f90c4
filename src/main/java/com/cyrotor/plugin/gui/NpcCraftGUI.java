package com.cyrotor.plugin.gui;

import com.cyrotor.plugin.CyroTorPlugin;
import com.cyrotor.plugin.recipe.CustomRecipe;
import com.cyrotor.plugin.util.ItemBuilder;
import com.cyrotor.plugin.util.Lang;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * GUI di crafting aperta quando il player interagisce con un NPC collegato a una ricetta.
 * Mostra la ricetta, gli item necessari e il risultato.
 *
 * Layout (45 slot, 5 righe):
 * Riga 0: 0-8  → bordo
 * Riga 1: 9 bordo, 10-12 grid, 13-17 decorativo
 * Riga 2: 19-21 grid, 22 decorativo
 * Riga 3: 28-30 grid, 31 decorativo
 * Risultato: 24
 * Freccia:   23
 */
public class NpcCraftGUI {

    public static final int SIZE = 45;

    public static final int[] GRID_SLOTS = {10, 11, 12, 19, 20, 21, 28, 29, 30};
    public static final int ARROW_SLOT   = 23;
    public static final int RESULT_SLOT  = 24;

    public static void open(Player player, CyroTorPlugin plugin, CustomRecipe recipe) {
        Lang lang = plugin.getLang();
        GuiHolders.NpcCraftHolder holder = new GuiHolders.NpcCraftHolder(recipe.getName());
        Inventory inv = Bukkit.createInventory(holder, SIZE,
                Component.text(lang.raw("npc.craft_title", "name", recipe.getName()), NamedTextColor.GOLD));
        holder.setInventory(inv);

        // Riempimento bordo
        ItemStack border = new ItemBuilder(Material.BLACK_STAINED_GLASS_PANE)
                .name(" ", NamedTextColor.GRAY).build();
        // Every slot starts as a filler pane; the ingredient, arrow and result slots are then set
        // on top of it.
        for (int i = 0; i < SIZE; i++) inv.setItem(i, border);

        // Calcola quantità totali richieste per tipo di materiale
        Map<Material, Integer> totalNeeded = new LinkedHashMap<>();
        // Amounts are summed per material because the player's inventory is checked against the
        // total. Example: two slots of 3 iron give 6 needed, and having 5 marks both red.
        for (ItemStack ing : recipe.getNonEmptyIngredients()) {
            totalNeeded.merge(ing.getType(), ing.getAmount(), Integer::sum);
        }

        // Mostra ingredienti con quantità richieste e stato inventario
        ItemStack[] matrix = recipe.getMatrix();
        // The i < 9 bound also guards against a GRID_SLOTS array that is shorter than nine
        // entries.
        for (int i = 0; i < 9 && i < GRID_SLOTS.length; i++) {
            ItemStack ingredient = matrix[i];
            if (ingredient == null || ingredient.getType() == Material.AIR) continue;

            int slotAmount = ingredient.getAmount();
            int haveAmount = countItems(player, ingredient.getType());
            // The fallback to slotAmount only matters if the matrix holds a material that
            // getNonEmptyIngredients left out.
            int neededTotal = totalNeeded.getOrDefault(ingredient.getType(), slotAmount);
            boolean hasEnough = haveAmount >= neededTotal;

            // Mostra l'item con la quantità richiesta nella grid
            ItemStack display = ingredient.clone();
            // Display is capped at one stack of 64, while the lore still shows the real amount
            // needed.
            display.setAmount(Math.min(slotAmount, 64)); // clamp a max stack
            ItemMeta meta = display.getItemMeta();
            List<Component> lore = new ArrayList<>();
            // Existing lore is kept and the needed and have lines are added below it.
            if (meta.lore() != null) lore.addAll(meta.lore());
            lore.add(lang.get("npc.needed", NamedTextColor.GRAY, "amount", slotAmount));
            lore.add(lang.get("npc.have", hasEnough ? NamedTextColor.GREEN : NamedTextColor.RED,
                    "amount", haveAmount));
            meta.lore(lore);
            display.setItemMeta(meta);
            inv.setItem(GRID_SLOTS[i], display);
        }

        // Freccia
        inv.setItem(ARROW_SLOT, new ItemBuilder(Material.ARROW)
                .name("=>", NamedTextColor.YELLOW).build());

        // Risultato (con prompt di craft)
        ItemStack resultDisplay = recipe.getResult().clone();
        ItemMeta resultMeta = resultDisplay.getItemMeta();
        List<Component> resultLore = new ArrayList<>();
        if (resultMeta.lore() != null) resultLore.addAll(resultMeta.lore());
        resultLore.add(Component.text(" "));
        resultLore.add(lang.get("npc.click_to_craft", NamedTextColor.GREEN));
        resultMeta.lore(resultLore);
        resultDisplay.setItemMeta(resultMeta);
        inv.setItem(RESULT_SLOT, resultDisplay);

        player.openInventory(inv);
    }

    /**
     * Conta quanti item di un certo tipo ha il player nel proprio inventario.
     */
    public static int countItems(Player player, Material material) {
        int count = 0;
        // getContents covers the whole player inventory, armour and offhand included, and skips
        // empty slots, which are null.
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == material) {
                count += item.getAmount();
            }
        }
        return count;
    }
}
