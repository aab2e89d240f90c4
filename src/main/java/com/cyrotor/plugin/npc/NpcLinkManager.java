package com.cyrotor.plugin.npc;

import com.cyrotor.plugin.CyroTorPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Kezeli az "NPC nevéhez kötött receptek" hozzárendeléseket.
 *
 * Egy NPC-hez több recept is tartozhat, és egyetlen recepthez több
 * NPC-t is lehet csatolni. A hozzárendeléseket a npc_links.yml fájl őrzi:
 *
 *   Patkolo:
 *     - recept1
 *     - recept2
 *   Arus:
 *     - recept3
 */
public class NpcLinkManager {

    private final CyroTorPlugin plugin;
    private final File file;

    // NPC nev -> lista a hozzarendelt recept-nevekbol
    private final Map<String, List<String>> links = new LinkedHashMap<>();

    /**
     * Nothing is read here; links stay empty until load() is called.
     */
    public NpcLinkManager(CyroTorPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "npc_links.yml");
    }

    /**
     * Replaces all in-memory links with the file contents. A missing file leaves no links, and the
     * LinkedHashMap keeps the file's NPC order.
     */
    public void load() {
        links.clear();
        if (!file.exists()) return;

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        for (String npcName : config.getKeys(false)) {
            List<String> recipeNames = config.getStringList(npcName);
            links.put(npcName, new ArrayList<>(recipeNames));
        }
    }

    /**
     * Rewrites the whole file from memory on every change. A write failure is only logged, so
     * memory and disk can differ until a later save succeeds.
     */
    public void save() {
        YamlConfiguration config = new YamlConfiguration();
        for (Map.Entry<String, List<String>> entry : links.entrySet()) {
            config.set(entry.getKey(), entry.getValue());
        }
        try {
            plugin.getDataFolder().mkdirs();
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Nem sikerült elmenteni a npc_links.yml fájlt!", e);
        }
    }

    /**
     * Egy adott recept hozzárendelése egy NPC-hez.
     * @return true, ha tényleg hozzáadódott (nem volt még ilyen link)
     */
    public boolean link(String npcName, String recipeName) {
        // Recipe names are stored lowercase and appear at most once per NPC, while NPC names keep
        // their case.
        List<String> list = links.computeIfAbsent(npcName, k -> new ArrayList<>());
        String rn = recipeName.toLowerCase();
        if (list.contains(rn)) return false;
        list.add(rn);
        save();
        return true;
    }

    /**
     * Egy recept hozzárendelésének eltávolítása.
     * @return true, ha volt mit eltávolítani
     */
    public boolean unlink(String npcName, String recipeName) {
        List<String> list = links.get(npcName);
        if (list == null) return false;
        boolean removed = list.remove(recipeName.toLowerCase());
        if (removed) {
            // An NPC with no recipes left is dropped, so the file never keeps empty lists.
            if (list.isEmpty()) links.remove(npcName);
            save();
        }
        return removed;
    }

    /**
     * Egy NPC-hez rendelt összes recept nevét adja vissza.
     * Üres lista, ha az NPC-nek nincs hozzárendelése.
     */
    public List<String> getLinkedRecipes(String npcName) {
        // Returns the live list, or an immutable empty list when the NPC has no entry.
        return links.getOrDefault(npcName, List.of());
    }

    /**
     * Az összes létező hozzárendelést visszaadja (NPC név → recept nevek).
     */
    public Map<String, List<String>> getAllLinks() {
        // This is the live map, and changes made through it reach the file only on the next
        // save().
        return links;
    }
}
