/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public interface Recipe {

    NamespacedKey getKey();

    ItemStack getResult();
}
