/*
 * Runs the plug-in end to end through StandInServer. Scripts of lines are fed to it: the player's
 * slash commands, console commands, and actions such as cursor, click, give, npc, tab, view, inv
 * and recipes. The captured output is then searched for messages, window contents, inventories and
 * registered recipes. Each test method gets an empty temporary folder. Calling run again in the
 * same method starts the server again on that folder, so saved recipes, links and the language
 * file carry over. The SWORD script builds and saves one shaped recipe that most tests start from.
 */
package com.cyrotor.plugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Drives the plug-in through the stand-in server's lines, as a server's user does (README).
 */
class CyroTorPluginTest {

    /** 2 DIAMOND in two cells and a STICK give a DIAMOND_SWORD. */
    private static final String SWORD = """
            /crecipe create sword
            cursor DIAMOND
            click 10
            cursor DIAMOND
            click 11
            cursor STICK
            click 20
            cursor DIAMOND_SWORD
            click 24
            click 49
            """;
    /**
     * Shape rows are in brackets with a letter for each filled cell. Slots 10 and 11 land in the
     * first row as A and B, and slot 20 lands in the middle of the second row as E. Each cell
     * keeps its own letter, even though A and B hold the same item. The key is the lowercased
     * plug-in name, then customrecipe_ and the recipe name.
     */
    private static final String SWORD_REGISTERED =
            "cyrotor:customrecipe_sword shaped [AB ] [ E ] [   ] A=DIAMOND x1 B=DIAMOND x1 E=STICK x1 -> DIAMOND_SWORD x1";

    /**
     * A fresh folder per test method, shared by every run within that method.
     */
    @TempDir
    Path dir;

    private String run(boolean fancyNpcs, String script) throws Exception {
        return run(fancyNpcs, new BufferedReader(new StringReader(script)));
    }

    private String run(boolean fancyNpcs, BufferedReader in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Every log and message line goes to this stream. It is decoded as UTF-8 so names such as
        // kardé compare correctly. The call returns after the script ends and the plug-in is
        // disabled.
        new StandInServer(dir.toFile(), fancyNpcs, new PrintStream(bytes, true, StandardCharsets.UTF_8)).run(in);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    @Test
    void startsWithAndWithoutFancyNpcsAndPrintsHelp() throws Exception {
        // An unknown subcommand prints the help too, so its header appears twice and the split
        // gives three parts.
        String out = run(true, "/crecipe\n/crecipe nonsense\n");
        assertTrue(out.contains("[INFO] [CyroTor] FancyNpcs found"));
        assertTrue(out.contains("[INFO] [CyroTor] CyroTor enabled."));
        assertTrue(out.split("--- CyroTor recipes ---", -1).length == 3);
        assertTrue(out.contains("[player] /crecipe reload - reload the language file"));
        // The first enable copies the default lang.yml into the data folder.
        assertTrue(Files.exists(dir.resolve("plugins/CyroTor/lang.yml")));

        // Without FancyNpcs the plug-in still enables, only with a warning.
        out = run(false, "/crecipe\n");
        assertTrue(out.contains("[WARNING] [CyroTor] FancyNpcs not found"));
        assertTrue(out.contains("[player] --- CyroTor recipes ---"));
    }

    @Test
    void editorSavesTogglesClearsAndRefuses() throws Exception {
        // Click 47 switches the axe to shapeless. The first save has no result and is refused.
        // Click 51 then empties the grid, so the second save has no ingredient and is refused as
        // well. Click 0 hits a border slot and is cancelled. The last save registers a shapeless
        // recipe, which has no shape rows. After deop, create is refused.
        String out = run(true, SWORD + """
                recipes
                /crecipe list
                /crecipe create sword
                /crecipe create
                console crecipe create axe
                /crecipe create axe
                click 47
                cursor IRON_INGOT 3
                click 12
                click 49
                cursor GOLD_INGOT
                click 24
                click 51
                view
                click 49
                cursor STICK
                click 10
                click 0
                inv
                click 49
                recipes
                deop
                /crecipe create shield
                """);
        assertTrue(out.contains(SWORD_REGISTERED));
        assertTrue(out.contains("[player] Recipe sword saved."));
        assertTrue(out.contains("[player] - sword (shaped) -> DIAMOND_SWORD"));
        assertTrue(out.contains("[player] A recipe with that name already exists."));
        assertTrue(out.contains("[player] Usage: /crecipe create <name>"));
        assertTrue(out.contains("[console] Only players can use this command."));
        // No result, then an emptied grid: both refused, and the editor stays open.
        assertTrue(out.split("A recipe needs a result", -1).length == 3);
        assertTrue(out.contains("47: COMPASS x1 \"Mode: shapeless\""));
        // Click 51 emptied the grid, so the iron ingot at 12 is gone from the view.
        assertFalse(out.contains("12: IRON_INGOT"));
        // Neither refused save registered anything.
        assertFalse(out.contains("customrecipe_axe shaped"));
        // A click on the border is cancelled: nothing is picked up.
        assertTrue(out.contains("Cursor: empty\n"));
        assertTrue(out.contains("cyrotor:customrecipe_axe shapeless STICK x1 -> GOLD_INGOT x1"));
        assertTrue(out.contains("[player] You don't have permission to do that."));
    }

    @Test
    void editShowsStoredRecipeAndReplacesRegistration() throws Exception {
        // edit finds the recipe in any case and loads its cells and result into the editor.
        // Replacing cell E and saving registers the recipe again under the same key.
        String out = run(true, SWORD + """
                /crecipe edit SWORD
                view
                cursor OAK_PLANKS
                click 20
                click 49
                recipes
                /crecipe edit nothing
                """);
        assertTrue(out.contains("Window: Recipe: sword"));
        assertTrue(out.contains("  11: DIAMOND x1\n"));
        assertTrue(out.contains("  24: DIAMOND_SWORD x1\n"));
        assertTrue(out.contains("E=OAK_PLANKS x1 -> DIAMOND_SWORD x1"));
        // The old registration does not remain beside the new one.
        assertFalse(out.contains("E=STICK x1 ->"));
        assertTrue(out.contains("[player] No recipe with that name."));
    }

    @Test
    void deleteAndListRecipes() throws Exception {
        // All from the console. remove acts as delete and matches the name in any case, while the
        // message echoes the name as typed.
        String out = run(true, SWORD + """
                console crecipe delete nothing
                console crecipe list
                console crecipe remove SWORD
                console crecipe list
                recipes
                """);
        assertTrue(out.contains("[console] No recipe with that name."));
        assertTrue(out.contains("[console] Recipes (1):"));
        assertTrue(out.contains("[console] Recipe SWORD deleted."));
        assertTrue(out.contains("[console] There are no recipes yet."));
        assertTrue(out.contains("No recipes"));
        // The deletion reaches recipes.yml as well as the registered recipes.
        assertFalse(Files.readString(dir.resolve("plugins/CyroTor/recipes.yml")).contains("sword"));
    }

    @Test
    void npcLinksAreKept() throws Exception {
        // Linking checks that the recipe exists and matches it in any case. It refuses a second
        // link of the same recipe and stores the recipe's own name, so list shows sword although
        // Sword was typed.
        String out = run(true, SWORD + """
                console crecipe npc link Smith nothing
                console crecipe npc link Smith Sword
                console crecipe npc link Smith sword
                console crecipe npc list Smith
                console crecipe npc unlink Smith axe
                console crecipe npc list Baker
                console crecipe npc link Baker
                """);
        assertTrue(out.contains("[console] No recipe with that name."));
        assertTrue(out.contains("[console] Recipe Sword linked to NPC Smith."));
        assertTrue(out.contains("[console] That recipe is already linked to this NPC."));
        assertTrue(out.contains("[console] Recipes of Smith: sword"));
        assertTrue(out.contains("[console] That NPC has no such link."));
        assertTrue(out.contains("[console] That NPC has no linked recipes."));
        assertTrue(out.contains("[console] Usage: /crecipe npc link <npc> <recipe>"));

        // A new run on the same folder loads the saved link, removes it, and the NPC then has
        // none.
        out = run(true, "console crecipe npc unlink Smith sword\nconsole crecipe npc list Smith\n");
        assertTrue(out.contains("[console] Link removed."));
        assertTrue(out.contains("[console] That NPC has no linked recipes."));
    }

    @Test
    void reloadReadsEditedLanguageFile() throws Exception {
        Path lang = dir.resolve("plugins/CyroTor/lang.yml");
        // The server owner edits the data folder's file while the server runs.
        String out = run(true, new BufferedReader(new StringReader(SWORD + "/crecipe list\n/crecipe reload\n/crecipe list\n")) {
            // readLine returns the reload line before the server handles it, so the file changes
            // between the two list commands. The first list shows the default text, the one after
            // reload the edited text.
            @Override
            public String readLine() throws IOException {
                String line = super.readLine();
                if ("/crecipe reload".equals(line)) {
                    // Only this message is changed, and {count} is kept, so the placeholder is
                    // still filled.
                    Files.writeString(lang, Files.readString(lang).replace("Recipes ({count}):", "Receptek: {count}"));
                }
                return line;
            }
        });
        assertTrue(out.contains("[player] Recipes (1):"));
        assertTrue(out.contains("[player] Language file reloaded."));
        assertTrue(out.contains("[player] Receptek: 1"));
    }

    @Test
    void tabCompletesEachPosition() throws Exception {
        // In a text block \s is a space, so those lines complete an empty last word and get every
        // choice for that position. Shield checks that matching ignores case and that the stored
        // case is kept.
        String out = run(true, SWORD + """
                /crecipe create Shield
                cursor STICK
                click 10
                cursor IRON_INGOT
                click 24
                click 49
                /crecipe npc link Smith sword
                tab /crecipe\s
                tab /crecipe E
                tab /crecipe delete s
                tab /crecipe npc u
                tab /crecipe npc list\s
                tab /crecipe npc link Smith sh
                tab /crecipe npc unlink Smith\s
                tab /crecipe list x
                """);
        assertTrue(out.contains("[tab] create edit delete remove list npc reload\n"));
        assertTrue(out.contains("[tab] edit\n"));
        // Both names start with s when case is ignored.
        assertTrue(out.contains("[tab] sword Shield\n"));
        assertTrue(out.contains("[tab] unlink\n"));
        assertTrue(out.contains("[tab] Smith\n"));
        assertTrue(out.contains("[tab] Shield\n"));
        assertTrue(out.contains("[tab] sword\n"));
        // list takes no argument, so the third position offers nothing and an empty line is
        // printed.
        assertTrue(out.contains("[tab] \n"));
    }

    @Test
    void npcCraftWindowCraftsOrTakesNothing() throws Exception {
        // Diamonds arrive as stacks of 1 and 2. A left click on Smith opens nothing; a plain
        // click, with one linked recipe, opens its craft window, and click 24 crafts. One diamond
        // remains after that, a new stick is given, and the second craft is refused.
        String out = run(true, SWORD + """
                /crecipe npc link Smith sword
                give DIAMOND
                give DIAMOND 2
                give STICK
                npc Smith left
                view
                npc Smith
                view
                click 24
                inv
                view
                give STICK
                click 24
                inv
                """);
        assertTrue(out.contains("No window is open"));
        assertTrue(out.contains("Window: Craft: sword"));
        // The need is per cell, and the owned count adds up both diamond stacks.
        assertTrue(out.contains("10: DIAMOND x1 [Needed: 1 | You have: 3]"));
        assertTrue(out.contains("24: DIAMOND_SWORD x1 [  | Click to craft!]"));
        assertTrue(out.contains("[player] You crafted sword."));
        // The window opens again with the new amounts.
        assertTrue(out.contains("10: DIAMOND x1 [Needed: 1 | You have: 1]"));
        // Two diamonds across both stacks and the stick are taken, the sword is given.
        String after = "Cursor: empty\n  0: DIAMOND_SWORD x1\n  1: DIAMOND x1\n";
        // The first stack of 1 is emptied and the sword takes the freed slot 0. The second stack
        // keeps 1 of its 2, and the stick is used up.
        assertTrue(out.contains("[player] You crafted sword.\n" + after));
        // One diamond left of the two that both cells need together: the message, and nothing is taken.
        assertTrue(out.endsWith("[player] You don't have all the ingredients.\n" + after + "  2: STICK x1\n"
                + "[INFO] Disabled CyroTor\n"));
    }

    @Test
    void npcPickerOpensPickedRecipeAndGoneRecipeIsReported() throws Exception {
        // Smith has two links, so his click opens the picker in link order, and click 1 opens the
        // stick craft window. Baker's only recipe is deleted before his click, which then reports
        // it gone.
        String out = run(true, SWORD + """
                /crecipe create stick
                cursor OAK_PLANKS
                click 10
                cursor STICK 4
                click 24
                click 49
                /crecipe npc link Smith sword
                /crecipe npc link Smith stick
                /crecipe npc link Baker stick
                npc Smith
                view
                click 1
                view
                /crecipe delete stick
                npc Baker
                """);
        assertTrue(out.contains("Window: Smith's recipes\n  0: DIAMOND_SWORD x1 \"sword\" [Click to craft]\n"
                + "  1: STICK x1 \"stick\" [Click to craft]\n"));
        assertTrue(out.contains("Window: Craft: stick"));
        assertTrue(out.contains("[player] This recipe no longer exists."));
    }

    @Test
    void restartBringsRecipesAndLinksBack() throws Exception {
        // A name that makes no valid key is saved and loaded, only not registered.
        String out = run(true, SWORD + "/crecipe npc link Smith sword\n/crecipe create kardé\n"
                + "cursor STICK\nclick 10\ncursor STICK\nclick 24\nclick 49\n");
        // The é in kardé does not fit a recipe key, yet the recipe is still saved.
        assertTrue(out.contains("[player] Recipe kardé saved."));
        // The second run only reads: both recipes load, sword is registered again under the same
        // key, and Smith's link is back.
        out = run(true, "recipes\n/crecipe npc list Smith\n");
        assertTrue(out.contains("[INFO] [CyroTor] Betöltve 2 egyedi recept."));
        assertTrue(out.contains(SWORD_REGISTERED));
        assertTrue(out.contains("[player] Recipes of Smith: sword"));
    }
}
