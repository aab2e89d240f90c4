/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    /** The server calls each @EventHandler method of the listener for every event of its parameter's type. */
    void registerEvents(Listener listener, Plugin plugin);

    /** The enabled plug-in of that name, or null. */
    Plugin getPlugin(String name);
}
