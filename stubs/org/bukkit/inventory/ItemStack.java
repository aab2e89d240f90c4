/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * There is no equals or isSimilar here, so two stacks compare by identity, whereas Bukkit compares
 * type, amount and meta.
 */
public class ItemStack implements Cloneable {

    private final Material type;
    private int amount;
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy: changes reach the item only through setItemMeta. */
    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    /**
     * A null argument throws a NullPointerException here, while Bukkit accepts null and clears the
     * meta.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = (Meta) itemMeta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Meta implements ItemMeta {

        private Component displayName;
        private List<Component> lore;

        @Override
        public Component displayName() {
            return displayName;
        }

        @Override
        public void displayName(Component displayName) {
            this.displayName = displayName;
        }

        @Override
        public List<Component> lore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void lore(List<? extends Component> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public Meta clone() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.lore(lore);
            return copy;
        }
    }
}
