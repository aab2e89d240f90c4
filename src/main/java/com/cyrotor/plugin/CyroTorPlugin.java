/*
 * Bootstraps the plugin. On enable it creates the data folder, loads messages, builds and loads
 * the recipe and NPC-link managers, registers the GUI listener, adds the NPC listener only when
 * FancyNpcs is installed, and binds the crecipe command. On disable it persists both managers. The
 * getters hand these shared instances to commands, listeners and GUIs, so they are set only after
 * onEnable has run.
 */
package com.cyrotor.plugin;

import com.cyrotor.plugin.command.CyroTorCommand;
import com.cyrotor.plugin.command.CyroTorTabCompleter;
import com.cyrotor.plugin.listener.GuiListener;
import com.cyrotor.plugin.listener.NpcInteractListener;
import com.cyrotor.plugin.npc.NpcLinkManager;
import com.cyrotor.plugin.recipe.RecipeManager;
import com.cyrotor.plugin.util.Lang;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class CyroTorPlugin extends JavaPlugin {

    private RecipeManager recipeManager;
    private NpcLinkManager npcLinkManager;
    private Lang lang;

    @Override
    public void onEnable() {
        getDataFolder().mkdirs();

        // Language is loaded first because every later log line and player message is resolved
        // through it.
        lang = new Lang(this);
        lang.load();

        recipeManager = new RecipeManager(this);
        npcLinkManager = new NpcLinkManager(this);

        recipeManager.load();
        npcLinkManager.load();

        getServer().getPluginManager().registerEvents(new GuiListener(this), this);

        // The presence check by name keeps the plugin running without FancyNpcs; only the NPC
        // interaction listener depends on it.
        if (getServer().getPluginManager().getPlugin("FancyNpcs") != null) {
            getServer().getPluginManager().registerEvents(new NpcInteractListener(this), this);
            getLogger().info(lang.raw("plugin.fancynpcs_found"));
        } else {
            getLogger().warning(lang.raw("plugin.fancynpcs_missing"));
        }

        PluginCommand cmd = getCommand("crecipe");
        if (cmd != null) {
            cmd.setExecutor(new CyroTorCommand(this));
            cmd.setTabCompleter(new CyroTorTabCompleter(this));
        }

        getLogger().info(lang.raw("plugin.loaded"));
    }

    @Override
    public void onDisable() {
        // The null checks cover a disable that follows an onEnable which stopped before these
        // fields were assigned.
        if (recipeManager != null) recipeManager.saveAll();
        if (npcLinkManager != null) npcLinkManager.save();
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public NpcLinkManager getNpcLinkManager() {
        return npcLinkManager;
    }

    public Lang getLang() {
        return lang;
    }
}
