/*
 * Defines a Bukkit plugin entry class whose server enable and disable hooks run no code.
 */
package org.example.cyroTor.cyroTor;

import org.bukkit.plugin.java.JavaPlugin;

public final class CyroTor extends JavaPlugin {



    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
