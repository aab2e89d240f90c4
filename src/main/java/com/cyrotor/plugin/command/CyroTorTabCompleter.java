/*
 * Offers completions for /crecipe by word position: the first word from a fixed subcommand list,
 * later words from recipe names or from the NPC link manager. choices picks the list for the
 * position and subcommand. onTabComplete keeps the entries whose lowercase form starts with the
 * lowercased last word, in list order and with their own case, so "E" gives "edit".
 */
package com.cyrotor.plugin.command;

import com.cyrotor.plugin.CyroTorPlugin;
import com.cyrotor.plugin.recipe.CustomRecipe;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Completes /crecipe arguments at the positions that CyroTorCommand reads them.
 */
public class CyroTorTabCompleter implements TabCompleter {

    private static final List<String> SUBCOMMANDS =
            List.of("create", "edit", "delete", "remove", "list", "npc", "reload");
    private static final List<String> NPC_ACTIONS = List.of("link", "unlink", "list");

    private final CyroTorPlugin plugin;

    public CyroTorTabCompleter(CyroTorPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the choices that start with the word being typed, in any case.
        String typed = args[args.length - 1].toLowerCase();
        // A fresh list is returned each time. With an empty last word every choice passes, so
        // "/crecipe " offers all seven subcommands.
        List<String> offered = new ArrayList<>();
        for (String choice : choices(args)) {
            if (choice.toLowerCase().startsWith(typed)) offered.add(choice);
        }
        return offered;
    }

    private List<String> choices(String[] args) {
        String sub = args[0].toLowerCase();
        String action = args.length > 1 ? args[1].toLowerCase() : "";
        boolean npc = sub.equals("npc");
        // args.length is the position of the word being completed: 1 is the subcommand, 2 its
        // first argument. Any position or subcommand with no match here falls through to the empty
        // list.
        switch (args.length) {
            case 1:
                return SUBCOMMANDS;
            case 2:
                if (npc) return NPC_ACTIONS;
                if (List.of("edit", "delete", "remove").contains(sub)) return recipeNames();
                break;
            case 3:
                if (npc && NPC_ACTIONS.contains(action)) {
                    // Each NPC action takes an NPC name third, offered from the keys of
                    // getAllLinks.
                    return new ArrayList<>(plugin.getNpcLinkManager().getAllLinks().keySet());
                }
                break;
            case 4:
                if (npc && action.equals("link")) return recipeNames();
                // Only the recipes linked to the NPC named in the third word, so "npc unlink Smith
                // " offers Smith's links.
                if (npc && action.equals("unlink")) return plugin.getNpcLinkManager().getLinkedRecipes(args[2]);
                break;
            default:
                break;
        }
        return List.of();
    }

    private List<String> recipeNames() {
        List<String> names = new ArrayList<>();
        for (CustomRecipe recipe : plugin.getRecipeManager().getRecipes().values()) {
            names.add(recipe.getName());
        }
        return names;
    }
}
