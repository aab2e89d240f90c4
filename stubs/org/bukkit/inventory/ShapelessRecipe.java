/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.NamespacedKey;

public class ShapelessRecipe extends CraftingRecipe {

    private final List<RecipeChoice> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        super(key, result);
    }

    /**
     * There is no nine-ingredient limit here, unlike Bukkit.
     */
    public ShapelessRecipe addIngredient(RecipeChoice ingredient) {
        ingredients.add(ingredient);
        return this;
    }

    public List<RecipeChoice> getChoiceList() {
        return ingredients;
    }
}
