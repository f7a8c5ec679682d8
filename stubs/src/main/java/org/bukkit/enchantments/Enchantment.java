// Stand-in for the Bukkit API's Enchantment: the enchantments the plug-in and its tests use.
package org.bukkit.enchantments;

public enum Enchantment {
    DIG_SPEED, SILK_TOUCH;

    /**
     * Unknown names throw here; Bukkit's getByName gives null.
     */
    public static Enchantment getByName(String name) {
        return valueOf(name);
    }
}
