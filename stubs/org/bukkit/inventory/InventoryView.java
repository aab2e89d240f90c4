/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.inventory;

/** The open window as the player sees it; the stand-in server keeps the window itself. */
public interface InventoryView {
}
