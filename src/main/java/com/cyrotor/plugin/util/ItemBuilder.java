/*
 * Builds item stacks for GUIs in a chain: the constructor makes a one-item stack and takes its
 * meta, name and lore edit that meta or gather lore lines, and build writes both back onto the
 * stack.
 */
package com.cyrotor.plugin.util;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Egy egyszeru segedosztaly a GUI-ban hasznalt targyak
 * rovidebb koddal torteno osszeallitasara.
 */
public class ItemBuilder {

    private final ItemStack stack;
    /**
     * Changes to this meta reach the stack only when build calls setItemMeta.
     */
    private final ItemMeta meta;
    private final List<Component> lore = new ArrayList<>();

    public ItemBuilder(Material material) {
        this.stack = new ItemStack(material);
        this.meta = stack.getItemMeta();
    }

    public ItemBuilder name(String plainName, NamedTextColor color) {
        // Az alapertelmezett dolt (italic) stilust kikapcsoljuk.
        meta.displayName(Component.text(plainName, color)
                .decoration(TextDecoration.ITALIC, false));
        return this;
    }

    /**
     * Lines are kept in call order, each with italics turned off like the name.
     */
    public ItemBuilder lore(String plainLine, NamedTextColor color) {
        lore.add(Component.text(plainLine, color)
                .decoration(TextDecoration.ITALIC, false));
        return this;
    }

    public ItemStack build() {
        // With no lore lines, the meta's existing lore is left untouched.
        if (!lore.isEmpty()) {
            meta.lore(lore);
        }
        stack.setItemMeta(meta);
        return stack;
    }
}
