/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<>();

    /**
     * The deep flag is ignored here: only this section's own top-level keys come back, whereas
     * Bukkit with true also lists every nested path, such as "recipes.sword.shaped".
     */
    @Override
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    @Override
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof ConfigurationSection child
                ? child.get(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            ConfigurationSection child = getConfigurationSection(head);
            (child != null ? child : createSection(head)).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else {
            map.put(path, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        MemorySection section = new MemorySection();
        set(path, section);
        return section;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) list.add(String.valueOf(value));
        }
        return list;
    }
}
