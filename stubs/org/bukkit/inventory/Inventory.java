/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {

    int getSize();

    ItemStack getItem(int index);

    /** Stores a copy of the item; null empties the slot. */
    void setItem(int index, ItemStack item);

    /** Puts each item into the first empty slot and returns those that found none, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /** The slots in order, empty ones null. */
    ItemStack[] getContents();

    InventoryHolder getHolder();
}
