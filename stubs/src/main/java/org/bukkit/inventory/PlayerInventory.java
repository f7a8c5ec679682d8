// Stand-in for the Bukkit API's PlayerInventory: the item in a player's main hand.
package org.bukkit.inventory;

public class PlayerInventory {
    private ItemStack itemInMainHand;

    /**
     * An empty hand gives null here; Bukkit gives an AIR stack.
     */
    public ItemStack getItemInMainHand() {
        return itemInMainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        itemInMainHand = item;
    }
}
