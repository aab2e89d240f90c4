/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.inventory;

public interface RecipeChoice {

    /** Matches one exact item, meta included. */
    class ExactChoice implements RecipeChoice {

        private final ItemStack item;

        public ExactChoice(ItemStack item) {
            this.item = item;
        }

        public ItemStack getItemStack() {
            return item;
        }
    }
}
