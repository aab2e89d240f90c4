/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Paths are dotted: "recipes.sword.shaped" is the key "shaped" of the section "sword" of "recipes". */
public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    Object get(String path);

    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    ConfigurationSection getConfigurationSection(String path);

    boolean getBoolean(String path, boolean def);

    String getString(String path, String def);

    List<String> getStringList(String path);
}
