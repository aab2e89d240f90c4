package com.cyrotor.plugin.gui;

import com.cyrotor.plugin.CyroTorPlugin;
import com.cyrotor.plugin.recipe.CustomRecipe;
import com.cyrotor.plugin.util.ItemBuilder;
import com.cyrotor.plugin.util.Lang;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * GUI di editing per una ricetta (usata dall'admin per creare/modificare ricette).
 *
 * Layout (54 slot):
 * Riga 0: 0-8  → bordo decorativo
 * Riga 1: 9 bordo, 10-12 griglia crafting, 13-17 decorativo
 * Riga 2: 18 bordo, 19-21 griglia crafting, 22 decorativo, 23 freccia, 24 risultato
 * Riga 3: 27 bordo, 28-30 griglia crafting, 31 decorativo
 * Riga 4: 36-44 → bordo
 * Riga 5: 47 toggle shaped/shapeless, 49 salva, 51 svuota griglia
 */
public class RecipeEditorGUI {

    public static final int SIZE = 54;

    // Slot griglia crafting (3x3)
    public static final int[] GRID_SLOTS = {10, 11, 12, 19, 20, 21, 28, 29, 30};

    // Slot risultato
    public static final int RESULT_SLOT = 24;

    // Altri slot di controllo
    public static final int TOGGLE_SLOT  = 47; // toggle shaped/shapeless
    public static final int SAVE_SLOT    = 49; // salva ricetta
    public static final int CLEAR_SLOT   = 51; // svuota griglia

    /**
     * Apre l'editor per una ricetta nuova o esistente.
     *
     * @param player  il player (admin)
     * @param plugin  riferimento al plugin
     * @param recipeName nome della ricetta
     * @param existing ricetta esistente da ricaricare (null = nuova)
     */
    public static void open(Player player, CyroTorPlugin plugin, String recipeName, CustomRecipe existing) {
        Lang lang = plugin.getLang();
        // A new recipe defaults to shaped.
        boolean shaped = existing != null ? existing.isShaped() : true;
        GuiHolders.RecipeEditorHolder holder = new GuiHolders.RecipeEditorHolder(recipeName, shaped);
        Inventory inv = Bukkit.createInventory(holder, SIZE,
                Component.text(lang.raw("editor.title", "name", recipeName), NamedTextColor.DARK_GREEN));
        holder.setInventory(inv);

        // Riempimento con bordi vetro grigio
        ItemStack border = new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE)
                .name(" ", NamedTextColor.GRAY).build();
        for (int i = 0; i < SIZE; i++) inv.setItem(i, border);

        // Slot griglia → vuoti (null = spazio libero per il player)
        for (int slot : GRID_SLOTS) {
            // Grid and result slots are cleared after the fill so the admin can place items in
            // them; the listener has to let clicks through only there.
            inv.setItem(slot, null);
        }

        // Slot risultato vuoto
        inv.setItem(RESULT_SLOT, null);

        // Carica ricetta esistente
        if (existing != null) {
            ItemStack[] matrix = existing.getMatrix();
            // Assumes the matrix holds at least nine entries, in row order matching GRID_SLOTS.
            for (int i = 0; i < 9; i++) {
                inv.setItem(GRID_SLOTS[i], matrix[i]);
            }
            inv.setItem(RESULT_SLOT, existing.getResult());
        }

        // Freccia grafica tra griglia e risultato
        inv.setItem(23, new ItemBuilder(Material.ARROW)
                .name("=>", NamedTextColor.YELLOW).build());

        // Bottone toggle shaped/shapeless
        updateToggleButton(inv, lang, shaped);

        // Bottone salva
        inv.setItem(SAVE_SLOT, new ItemBuilder(Material.EMERALD_BLOCK)
                .name(lang.raw("editor.save_button"), NamedTextColor.GREEN)
                .lore(lang.raw("editor.save_lore"), NamedTextColor.GRAY)
                .build());

        // Bottone clear
        inv.setItem(CLEAR_SLOT, new ItemBuilder(Material.BARRIER)
                .name(lang.raw("editor.clear_button"), NamedTextColor.RED)
                .lore(lang.raw("editor.clear_lore1"), NamedTextColor.GRAY)
                .lore(lang.raw("editor.clear_lore2"), NamedTextColor.GRAY)
                .build());

        player.openInventory(inv);
    }

    /**
     * Public so the click listener can redraw the button after flipping the holder's shaped flag.
     */
    public static void updateToggleButton(Inventory inv, Lang lang, boolean shaped) {
        ItemStack toggle = new ItemBuilder(Material.COMPASS)
                .name(shaped ? lang.raw("editor.toggle_shaped") : lang.raw("editor.toggle_shapeless"),
                        NamedTextColor.AQUA)
                .lore(lang.raw("editor.toggle_lore"), NamedTextColor.GRAY)
                .build();
        inv.setItem(TOGGLE_SLOT, toggle);
    }

    /** Verifica se uno slot è uno slot della griglia crafting */
    public static boolean isGridSlot(int slot) {
        for (int s : GRID_SLOTS) if (s == slot) return true;
        return false;
    }
}
