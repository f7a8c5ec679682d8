// Stand-in for the Bukkit API's Material: the blocks and axes the plug-in names.
package org.bukkit;

/**
 * Only these constants exist, unlike Bukkit; valueOf rejects other real names.
 */
public enum Material {
    AIR, STONE,
    OAK_LOG, BIRCH_LOG, SPRUCE_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG,
    OAK_LEAVES, BIRCH_LEAVES, SPRUCE_LEAVES, JUNGLE_LEAVES, ACACIA_LEAVES, DARK_OAK_LEAVES,
    OAK_SAPLING, BIRCH_SAPLING, SPRUCE_SAPLING, JUNGLE_SAPLING, ACACIA_SAPLING, DARK_OAK_SAPLING,
    WOODEN_AXE(59), STONE_AXE(131), IRON_AXE(250), GOLDEN_AXE(32), DIAMOND_AXE(1561), NETHERITE_AXE(2031);

    private final int maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = maxDurability;
    }

    public int getMaxDurability() {
        return maxDurability;
    }
}
