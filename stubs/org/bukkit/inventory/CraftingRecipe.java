/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

/** What shaped and shapeless recipes share: the key they are registered under and the result. */
public abstract class CraftingRecipe implements Recipe {

    private final NamespacedKey key;
    private final ItemStack result;

    protected CraftingRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public ItemStack getResult() {
        return result;
    }
}
