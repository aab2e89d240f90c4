/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Reads and writes a YAML file through SnakeYAML; an ItemStack is kept as its type and amount. */
public class YamlConfiguration extends MemorySection {

    private static final String ITEM_CLASS = "org.bukkit.inventory.ItemStack";

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            if (new Yaml().load(reader) instanceof Map<?, ?> root) fill(config, root);
        } catch (IOException | RuntimeException e) {
            // As on a real server, a file that cannot be read gives an empty configuration.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    /**
     * Unlike Bukkit, which creates any missing parent folders before writing, this save throws a
     * FileNotFoundException when the file's folder does not exist.
     */
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(toYaml(this), writer);
        }
    }

    private static void fill(ConfigurationSection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (!(entry.getValue() instanceof Map<?, ?> map)) {
                section.set(key, entry.getValue());
            } else if (ITEM_CLASS.equals(map.get("=="))) {
                // Any display name or lore in the item's entry is dropped here, whereas Bukkit
                // restores the item's meta too.
                section.set(key, new ItemStack(Material.valueOf(String.valueOf(map.get("type"))),
                        ((Number) map.get("amount")).intValue()));
            } else {
                fill(section.createSection(key), map);
            }
        }
    }

    private static Object toYaml(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof ItemStack item) {
            map.put("==", ITEM_CLASS);
            map.put("type", item.getType().name());
            map.put("amount", item.getAmount());
        } else if (value instanceof ConfigurationSection section) {
            for (String key : section.getKeys(false)) map.put(key, toYaml(section.get(key)));
        } else {
            return value;
        }
        return map;
    }
}
