/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit;

/**
 * Bukkit's Material has far more constants.
 */
public enum Material {
    AIR, ARROW, BARRIER, BLACK_STAINED_GLASS_PANE, COMPASS, DIAMOND, DIAMOND_SWORD, EMERALD_BLOCK,
    GOLD_INGOT, GRAY_STAINED_GLASS_PANE, IRON_INGOT, OAK_PLANKS, STICK
}
