/*
 * Dispatches the crecipe command. The first argument picks a subcommand handler, and each handler
 * checks sender type, permission and argument count before calling the recipe manager, the NPC
 * link manager or the language service taken from the plugin. Create and edit end by opening the
 * recipe editor GUI, while the other handlers act and reply directly. All feedback comes from
 * language keys, with placeholders passed as name/value pairs.
 */
package com.cyrotor.plugin.command;

import com.cyrotor.plugin.CyroTorPlugin;
import com.cyrotor.plugin.gui.RecipeEditorGUI;
import com.cyrotor.plugin.recipe.CustomRecipe;
import com.cyrotor.plugin.util.Lang;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CyroTorCommand implements CommandExecutor {

    private final CyroTorPlugin plugin;

    public CyroTorCommand(CyroTorPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Subcommand matching is case-insensitive and treats "delete" and "remove" as aliases.
        // Later arguments such as recipe and NPC names keep their original case.
        switch (args[0].toLowerCase()) {
            case "create" -> handleCreate(sender, args);
            case "edit"   -> handleEdit(sender, args);
            case "delete", "remove" -> handleDelete(sender, args);
            case "list"   -> handleList(sender);
            case "npc"    -> handleNpc(sender, args);
            case "reload" -> handleReload(sender);
            default       -> sendHelp(sender);
        }
        return true;
    }

    private void sendHelp(CommandSender sender) {
        Lang lang = plugin.getLang();
        sender.sendMessage(lang.get("command.help_header", NamedTextColor.GOLD));
        sender.sendMessage(lang.get("command.help_create", NamedTextColor.YELLOW));
        sender.sendMessage(lang.get("command.help_edit", NamedTextColor.YELLOW));
        sender.sendMessage(lang.get("command.help_delete", NamedTextColor.YELLOW));
        sender.sendMessage(lang.get("command.help_list", NamedTextColor.YELLOW));
        sender.sendMessage(lang.get("command.help_npc_link", NamedTextColor.YELLOW));
        sender.sendMessage(lang.get("command.help_npc_unlink", NamedTextColor.YELLOW));
        sender.sendMessage(lang.get("command.help_npc_list", NamedTextColor.YELLOW));
        sender.sendMessage(lang.get("command.help_reload", NamedTextColor.YELLOW));
    }

    // /crecipe create <nome>
    private void handleCreate(CommandSender sender, String[] args) {
        Lang lang = plugin.getLang();
        // Create and edit need a Player because they open an inventory, so the console gets the
        // players-only message before any permission check.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(lang.get("general.players_only", NamedTextColor.RED));
            return;
        }
        if (!player.hasPermission("cyrotor.admin")) {
            player.sendMessage(lang.get("general.no_permission", NamedTextColor.RED));
            return;
        }
        if (args.length < 2) {
            player.sendMessage(lang.get("command.create_usage", NamedTextColor.RED));
            return;
        }
        String name = args[1];
        // A name that already exists is rejected here, so create never overwrites a recipe; edit
        // is the path for existing ones.
        if (plugin.getRecipeManager().getRecipe(name) != null) {
            player.sendMessage(lang.get("command.create_exists", NamedTextColor.RED));
            return;
        }
        // Passing null as the existing recipe makes the editor start with an empty grid and
        // result, in shaped mode.
        RecipeEditorGUI.open(player, plugin, name, null);
    }

    // /crecipe edit <nome>
    private void handleEdit(CommandSender sender, String[] args) {
        Lang lang = plugin.getLang();
        if (!(sender instanceof Player player)) {
            sender.sendMessage(lang.get("general.players_only", NamedTextColor.RED));
            return;
        }
        if (!player.hasPermission("cyrotor.admin")) {
            player.sendMessage(lang.get("general.no_permission", NamedTextColor.RED));
            return;
        }
        if (args.length < 2) {
            player.sendMessage(lang.get("command.edit_usage", NamedTextColor.RED));
            return;
        }
        String name = args[1];
        CustomRecipe existing = plugin.getRecipeManager().getRecipe(name);
        if (existing == null) {
            player.sendMessage(lang.get("command.edit_not_found", NamedTextColor.RED));
            return;
        }
        // The stored recipe supplies the editor's name, shaped flag, grid and result, so the
        // editor opens prefilled.
        RecipeEditorGUI.open(player, plugin, existing.getName(), existing);
    }

    // /crecipe delete <nome>
    private void handleDelete(CommandSender sender, String[] args) {
        Lang lang = plugin.getLang();
        // Delete, npc and reload check only the permission, so they also work from the console.
        if (!sender.hasPermission("cyrotor.admin")) {
            sender.sendMessage(lang.get("general.no_permission", NamedTextColor.RED));
            return;
        }
        if (args.length < 2) {
            sender.sendMessage(lang.get("command.delete_usage", NamedTextColor.RED));
            return;
        }
        // The boolean from deleteRecipe selects the reply: success echoes the typed name, and
        // failure gives the not-found message.
        boolean deleted = plugin.getRecipeManager().deleteRecipe(args[1]);
        if (deleted) {
            sender.sendMessage(lang.get("command.delete_success", NamedTextColor.GREEN, "name", args[1]));
        } else {
            sender.sendMessage(lang.get("command.delete_not_found", NamedTextColor.RED));
        }
    }

    // /crecipe list
    private void handleList(CommandSender sender) {
        Lang lang = plugin.getLang();
        Map<String, CustomRecipe> recipes = plugin.getRecipeManager().getRecipes();
        // With no recipes only the empty message is sent, so the header count is never zero.
        if (recipes.isEmpty()) {
            sender.sendMessage(lang.get("command.list_empty", NamedTextColor.GRAY));
            return;
        }
        sender.sendMessage(lang.get("command.list_header", NamedTextColor.GOLD, "count", recipes.size()));
        for (CustomRecipe r : recipes.values()) {
            // A recipe without a result is listed as "???" instead of throwing. Otherwise the
            // result's material name is shown, for example DIAMOND_SWORD.
            String resultName = r.getResult() != null ? r.getResult().getType().toString() : "???";
            String type = r.isShaped() ? lang.raw("command.type_shaped") : lang.raw("command.type_shapeless");
            sender.sendMessage(lang.get("command.list_line", NamedTextColor.YELLOW,
                    "name", r.getName(), "type", type, "result", resultName));
        }
    }

    // /crecipe reload
    private void handleReload(CommandSender sender) {
        Lang lang = plugin.getLang();
        if (!sender.hasPermission("cyrotor.admin")) {
            sender.sendMessage(lang.get("general.no_permission", NamedTextColor.RED));
            return;
        }
        // Only the language file is reloaded here; recipes and NPC links stay as they are in
        // memory.
        lang.load();
        sender.sendMessage(lang.get("command.reload_success", NamedTextColor.GREEN));
    }

    // /crecipe npc link <npc> <recipe>
    // /crecipe npc unlink <npc> <recipe>
    // /crecipe npc list <npc>
    private void handleNpc(CommandSender sender, String[] args) {
        Lang lang = plugin.getLang();
        if (!sender.hasPermission("cyrotor.admin")) {
            sender.sendMessage(lang.get("general.no_permission", NamedTextColor.RED));
            return;
        }
        if (args.length < 2) {
            sender.sendMessage(lang.get("command.npc_usage", NamedTextColor.RED));
            return;
        }
        // The action word is matched case-insensitively. Link and unlink need both NPC and recipe
        // names (four arguments in total), while list needs only the NPC name (three).
        switch (args[1].toLowerCase()) {
            case "link" -> {
                if (args.length < 4) {
                    sender.sendMessage(lang.get("command.npc_link_usage", NamedTextColor.RED));
                    return;
                }
                String npcName = args[2];
                String recipeName = args[3];
                // Linking is refused for a recipe name the recipe manager does not know, so a link
                // cannot be created to a recipe that is absent at that moment.
                if (plugin.getRecipeManager().getRecipe(recipeName) == null) {
                    sender.sendMessage(lang.get("command.npc_link_no_recipe", NamedTextColor.RED));
                    return;
                }
                // A false result means the pair was not added, which is reported as already
                // linked.
                boolean added = plugin.getNpcLinkManager().link(npcName, recipeName);
                if (added) {
                    sender.sendMessage(lang.get("command.npc_link_success", NamedTextColor.GREEN,
                            "recipe", recipeName, "npc", npcName));
                } else {
                    sender.sendMessage(lang.get("command.npc_link_already", NamedTextColor.YELLOW));
                }
            }
            case "unlink" -> {
                if (args.length < 4) {
                    sender.sendMessage(lang.get("command.npc_unlink_usage", NamedTextColor.RED));
                    return;
                }
                // Unlike link, no recipe lookup happens before unlinking. The returned boolean
                // alone picks the success or failure reply.
                boolean removed = plugin.getNpcLinkManager().unlink(args[2], args[3]);
                if (removed) {
                    sender.sendMessage(lang.get("command.npc_unlink_success", NamedTextColor.GREEN));
                } else {
                    sender.sendMessage(lang.get("command.npc_unlink_fail", NamedTextColor.RED));
                }
            }
            case "list" -> {
                if (args.length < 3) {
                    sender.sendMessage(lang.get("command.npc_list_usage", NamedTextColor.RED));
                    return;
                }
                List<String> recipes = plugin.getNpcLinkManager().getLinkedRecipes(args[2]);
                if (recipes.isEmpty()) {
                    sender.sendMessage(lang.get("command.npc_list_empty", NamedTextColor.GRAY));
                } else {
                    // Linked recipe names are joined with a comma and a space, so recipes sword
                    // and shield become "sword, shield".
                    sender.sendMessage(lang.get("command.npc_list_result", NamedTextColor.YELLOW,
                            "npc", args[2], "recipes", String.join(", ", recipes)));
                }
            }
            // An unknown npc action falls back to the general npc usage message.
            default -> sender.sendMessage(lang.get("command.npc_usage", NamedTextColor.RED));
        }
    }
}
