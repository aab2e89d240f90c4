/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {

    private final String namespace;
    private final String key;

    /**
     * Unlike Bukkit, no length limit is checked.
     */
    public NamespacedKey(Plugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase();
        this.key = key;
        // As on a real server: a key takes only lowercase letters, digits and / . _ -
        if (!key.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Invalid key: " + key);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey other && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
