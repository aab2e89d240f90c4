package com.cyrotor.plugin.listener;

import com.cyrotor.plugin.CyroTorPlugin;
import com.cyrotor.plugin.gui.NpcCraftGUI;
import com.cyrotor.plugin.gui.NpcRecipePickerGUI;
import com.cyrotor.plugin.recipe.CustomRecipe;
import com.cyrotor.plugin.util.Lang;

import de.oliver.fancynpcs.api.actions.ActionTrigger;
import de.oliver.fancynpcs.api.events.NpcInteractEvent;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * A FancyNpcs NPC-kkel valo interakciot kezeli (NpcInteractEvent).
 *
 * Jobbklikkre megnyitja az NPC-hez rendelt recept(ek) craftolo GUI-jat.
 */
public class NpcInteractListener implements Listener {

    private final CyroTorPlugin plugin;

    public NpcInteractListener(CyroTorPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Only right clicks by players with cyrotor.craft open anything. Other clicks and NPCs
     * with no links are ignored without a message.
     */
    @EventHandler
    public void onNpcInteract(NpcInteractEvent event) {
        // Csak jobbklikkre reagálunk
        if (event.getInteractionType() != ActionTrigger.RIGHT_CLICK) return;

        Player player = event.getPlayer();
        // Links are looked up by this name exactly, so an NPC whose name changes loses its
        // recipes.
        String npcName = event.getNpc().getData().getName();

        // Jogosultság ellenőrzése
        if (!player.hasPermission("cyrotor.craft")) return;

        // Hozzárendelt receptek lekérése
        List<String> linkedNames = plugin.getNpcLinkManager().getLinkedRecipes(npcName);
        if (linkedNames.isEmpty()) return;

        // Feloldjuk a recept neveket tényleges objektumokká
        List<CustomRecipe> recipes = new ArrayList<>();
        // Linked names whose recipe no longer exists are skipped silently. The recipe lookup
        // ignores case.
        for (String name : linkedNames) {
            CustomRecipe recipe = plugin.getRecipeManager().getRecipe(name);
            if (recipe != null) recipes.add(recipe);
        }

        Lang lang = plugin.getLang();

        // Every link points at a missing recipe, so the player gets a message instead of an empty
        // GUI.
        if (recipes.isEmpty()) {
            player.sendMessage(lang.get("npc.gone", NamedTextColor.RED));
            return;
        }

        // Ha csak egy recept van → azonnal megnyitjuk a craftolót,
        // ha több → recept választó GUI-t
        if (recipes.size() == 1) {
            // A single recipe skips the picker and opens the crafting GUI directly.
            NpcCraftGUI.open(player, plugin, recipes.get(0));
        } else {
            NpcRecipePickerGUI.open(player, plugin, npcName, recipes);
        }
    }
}
