package com.cyrotor.plugin.recipe;

import com.cyrotor.plugin.CyroTorPlugin;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

/**
 * A szerver összes egyedi receptjét kezeli:
 * betöltés/mentés a recipes.yml fájlból, plusz a Bukkit crafting
 * rendszerében való regisztráció.
 */
public class RecipeManager {

    private final CyroTorPlugin plugin;
    private final File file;

    // Recept neve (kisbetusitva) -> CustomRecipe objektum
    private final Map<String, CustomRecipe> recipes = new LinkedHashMap<>();

    // A 3x3 racs egyes celláinak betujele alakzat-szovegekhez
    private static final char[] SHAPE_CHARS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I'};

    public RecipeManager(CyroTorPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "recipes.yml");
    }

    /**
     * Betolti a recipes.yml fajlt, es minden ervenyes receptet
     * regisztral a Bukkit crafting rendszerebe.
     */
    public void load() {
        recipes.clear();

        // A missing file or a missing "recipes" section leaves the map empty.
        if (!file.exists()) {
            // Meg nincs recept - ez normalis elso inditaskor.
            plugin.getDataFolder().mkdirs();
            return;
        }

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection recipesSection = config.getConfigurationSection("recipes");
        if (recipesSection == null) return;

        for (String key : recipesSection.getKeys(false)) {
            ConfigurationSection rs = recipesSection.getConfigurationSection(key);
            if (rs == null) continue;

            CustomRecipe recipe = new CustomRecipe(key);
            // Recipes without a "shaped" flag default to shaped.
            recipe.setShaped(rs.getBoolean("shaped", true));

            // A missing result, or one that is not an item, leaves the result unset.
            if (rs.get("result") instanceof ItemStack result) {
                recipe.setResult(result);
            }

            ConfigurationSection matrixSection = rs.getConfigurationSection("matrix");
            if (matrixSection != null) {
                // Keys "0" to "8" are the grid cells row by row, as saveAll writes them. Absent
                // keys stay empty.
                for (int i = 0; i < 9; i++) {
                    if (matrixSection.get(String.valueOf(i)) instanceof ItemStack item) {
                        recipe.setMatrixSlot(i, item);
                    }
                }
            }

            // Keys differing only in case share one entry, and the later one in the file wins.
            // CustomRecipe keeps the original spelling.
            recipes.put(key.toLowerCase(), recipe);
        }

        // Most, hogy az osszes recept bent van, regisztraljuk oket a Bukkitnek
        for (CustomRecipe recipe : recipes.values()) {
            registerBukkitRecipe(recipe);
        }

        plugin.getLogger().info("Betöltve " + recipes.size() + " egyedi recept.");
    }

    /**
     * Elmenti a teljes recept-listat a recipes.yml fajlba.
     */
    public void saveAll() {
        // A fresh config is built each time, so recipes no longer in the map disappear from the
        // file.
        YamlConfiguration config = new YamlConfiguration();
        ConfigurationSection recipesSection = config.createSection("recipes");

        for (CustomRecipe recipe : recipes.values()) {
            // The section uses the recipe's own spelling, not the lowercase map key.
            ConfigurationSection rs = recipesSection.createSection(recipe.getName());
            rs.set("shaped", recipe.isShaped());
            rs.set("result", recipe.getResult());

            ConfigurationSection matrixSection = rs.createSection("matrix");
            ItemStack[] matrix = recipe.getMatrix();
            for (int i = 0; i < 9; i++) {
                // Empty cells are not written, so load leaves them empty again.
                if (matrix[i] != null) {
                    matrixSection.set(String.valueOf(i), matrix[i]);
                }
            }
        }

        try {
            plugin.getDataFolder().mkdirs();
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Nem sikerült elmenteni a recipes.yml fájlt!", e);
        }
    }

    /**
     * Elment egy receptet (akar ujat, akar az atszerkesztett meglevot):
     * eltavolitja a Bukkit rendszerebol a RÉGI valtozatot (ha volt),
     * majd regisztralja az ujat.
     */
    public void saveRecipe(CustomRecipe recipe) {
        // The old key is removed first because Bukkit does not accept a second recipe under a key
        // that is already registered.
        String key = recipe.getName().toLowerCase();
        // Ha mar letezett ezzel a nevvel, eltavolitjuk a regi Bukkit-receptet,
        // mielott betoltjuk az ujat.
        unregisterBukkitRecipe(key);
        recipes.put(key, recipe);
        registerBukkitRecipe(recipe);
        saveAll();
    }

    /**
     * Torol egy receptet a nev alapjan.
     * @return true, ha volt ilyen recept es sikerult torolni.
     */
    public boolean deleteRecipe(String name) {
        String key = name.toLowerCase();
        // An unknown name changes nothing and skips the file write.
        if (!recipes.containsKey(key)) return false;
        unregisterBukkitRecipe(key);
        recipes.remove(key);
        saveAll();
        return true;
    }

    public CustomRecipe getRecipe(String name) {
        return recipes.get(name.toLowerCase());
    }

    /**
     * Az osszes betoltott recept (read-only masolat nelkul - csak olvasasra hasznalj!).
     */
    public Map<String, CustomRecipe> getRecipes() {
        // Callers that modify this live map bypass Bukkit registration and saving.
        return recipes;
    }

    // ------------------------------------------------------------------
    //  BUKKIT CRAFTING RENDSZER INTEGRACIO
    // ------------------------------------------------------------------

    private NamespacedKey keyFor(String name) {
        // NamespacedKey accepts only lowercase letters, digits and a few symbols, hence the
        // lowercasing. For example, "Sword" becomes "customrecipe_sword" in this plugin's
        // namespace.
        return new NamespacedKey(plugin, "customrecipe_" + name.toLowerCase());
    }

    private void unregisterBukkitRecipe(String name) {
        try {
            Bukkit.removeRecipe(keyFor(name));
        } catch (Exception ignored) {
            // Ha nem letezett, nem baj.
        }
    }

    /**
     * A kapott receptet regisztralja a Bukkit crafting rendszerebe,
     * hogy a jatekos sima craftolasnal is tudja hasznalni (nemcsak a plugin GUI-jaban).
     */
    private void registerBukkitRecipe(CustomRecipe recipe) {
        if (!recipe.isValid()) {
            // Ervenytelen receptet nem regisztralunk.
            return;
        }

        // The result is cloned so the registered recipe does not share its stack with the
        // CustomRecipe.
        ItemStack result = recipe.getResult().clone();
        ItemStack[] matrix = recipe.getMatrix();

        try {
            // Inside the try: a name with a space or an accented letter makes no valid key.
            NamespacedKey key = keyFor(recipe.getName());
            if (recipe.isShaped()) {
                // Eloszor at kell alakitanunk a 9 elemu tombot egy alakzat-szovegge,
                // amit a Bukkit API vár ( pl. "ABC", "D F", "GHI" ).
                char[] pattern = new char[9];
                // This flag turns true for a filled cell, so the check below returns when all nine
                // cells are empty.
                boolean anyFilled = false;
                for (int i = 0; i < 9; i++) {
                    if (matrix[i] == null || matrix[i].getType() == Material.AIR) {
                        pattern[i] = ' ';
                    } else {
                        pattern[i] = SHAPE_CHARS[i];
                        anyFilled = true;
                    }
                }
                if (!anyFilled) return;

                // Harom sor, soronkent 3 karakter
                String[] shapeLines = {
                    new String(pattern, 0, 3),
                    new String(pattern, 3, 3),
                    new String(pattern, 6, 3)
                };

                ShapedRecipe shaped = new ShapedRecipe(key, result);
                shaped.shape(shapeLines);

                for (int i = 0; i < 9; i++) {
                    if (matrix[i] != null && matrix[i].getType() != Material.AIR) {
                        // ExactChoice: a pontos targyat (meta-val egyutt) varjuk el.
                        shaped.setIngredient(SHAPE_CHARS[i],
                                new RecipeChoice.ExactChoice(matrix[i].clone()));
                    }
                }
                Bukkit.addRecipe(shaped);
            } else {
                ShapelessRecipe shapeless = new ShapelessRecipe(key, result);
                for (ItemStack ingredient : recipe.getNonEmptyIngredients()) {
                    shapeless.addIngredient(new RecipeChoice.ExactChoice(ingredient.clone()));
                }
                Bukkit.addRecipe(shapeless);
            }
        } catch (Exception e) {
            // Egy hibas recept ne akassza meg a tobbi betolteset.
            plugin.getLogger().log(Level.WARNING,
                    "Nem sikerült regisztrálni a(z) '" + recipe.getName() + "' receptet "
                            + "a crafting rendszerbe (az NPC-n keresztüli craftolás emiatt még működik).", e);
        }
    }
}
