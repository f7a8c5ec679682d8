// Stand-in for the Bukkit API's ItemStack: an item with its enchantments and damage.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();
    private int amount = 1;
    private int damage;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return Map.copyOf(enchantments);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        Damageable meta = new Damageable();
        meta.setDamage(damage);
        return meta;
    }

    /**
     * Keeps only the damage and throws on null, unlike Bukkit, which accepts null and returns a
     * boolean.
     */
    public void setItemMeta(ItemMeta meta) {
        damage = ((Damageable) meta).getDamage();
    }
}
