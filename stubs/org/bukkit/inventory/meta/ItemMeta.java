/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface ItemMeta {

    /** Null when the item has no display name of its own. */
    Component displayName();

    void displayName(Component displayName);

    /** Null when the item has no lore. */
    List<Component> lore();

    void lore(List<? extends Component> lore);

    ItemMeta clone();
}
