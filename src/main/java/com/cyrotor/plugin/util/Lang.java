package com.cyrotor.plugin.util;

import com.cyrotor.plugin.CyroTorPlugin;

import java.io.File;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Every message, title and button text comes from lang.yml in the data folder, so server owners
 * can change them; the default file is copied out of the jar on first start.
 */
public class Lang {

    private final CyroTorPlugin plugin;
    private YamlConfiguration config;

    public Lang(CyroTorPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Called again by /crecipe reload, so edits to the file take effect without a restart.
     */
    public void load() {
        // raw needs this to have run first, since config is only set here.
        File file = new File(plugin.getDataFolder(), "lang.yml");
        if (!file.exists()) {
            // The file is copied only when missing, so a file the owner edited is not overwritten.
            plugin.saveResource("lang.yml", false);
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * The text of the key, each {name} replaced by the value that follows the name in the pairs;
     * a missing key gives the key itself.
     */
    public String raw(String key, Object... placeholders) {
        String text = config.getString(key, key);
        // Names and values alternate: ("name", "Smith") turns {name} into Smith. A last name
        // without a value is ignored.
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            text = text.replace("{" + placeholders[i] + "}", String.valueOf(placeholders[i + 1]));
        }
        return text;
    }

    public Component get(String key, NamedTextColor color, Object... placeholders) {
        return Component.text(raw(key, placeholders), color);
    }
}
