/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class ShapedRecipe extends CraftingRecipe {

    private String[] shape = {};
    private final Map<Character, RecipeChoice> ingredients = new LinkedHashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        super(key, result);
    }

    /**
     * Unlike Bukkit, the rows are not checked for count or length.
     */
    public ShapedRecipe shape(String... shape) {
        this.shape = shape.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char key, RecipeChoice ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    public String[] getShape() {
        return shape.clone();
    }

    public Map<Character, RecipeChoice> getChoiceMap() {
        return ingredients;
    }
}
