package com.cyrotor.plugin.recipe;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Egy egyedi recept: 3x3 racs (soronkent, 0-8), eredmeny, es hogy shaped-e.
 */
public class CustomRecipe {

    private final String name;
    // A new recipe is shaped, as in the editor and in recipes.yml.
    private boolean shaped = true;
    private ItemStack result;
    /**
     * The cell index is row * 3 + column, so the middle cell is 4. An index outside 0 to 8 throws
     * in setMatrixSlot.
     */
    private final ItemStack[] matrix = new ItemStack[9];

    public CustomRecipe(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isShaped() {
        return shaped;
    }

    public void setShaped(boolean shaped) {
        this.shaped = shaped;
    }

    public ItemStack getResult() {
        return result;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }

    /** The nine cells row by row; empty cells are null. */
    public ItemStack[] getMatrix() {
        // This is the recipe's own array, so writes to it change the recipe.
        return matrix;
    }

    public void setMatrixSlot(int index, ItemStack item) {
        matrix[index] = item;
    }

    /** The cells that hold an item, in grid order. */
    public List<ItemStack> getNonEmptyIngredients() {
        List<ItemStack> ingredients = new ArrayList<>();
        for (ItemStack item : matrix) {
            // An AIR cell counts as empty, just like null.
            if (item != null && item.getType() != Material.AIR) ingredients.add(item);
        }
        return ingredients;
    }

    /** A result and at least one ingredient. */
    public boolean isValid() {
        return result != null && result.getType() != Material.AIR && !getNonEmptyIngredients().isEmpty();
    }
}
