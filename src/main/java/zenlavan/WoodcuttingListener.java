/*
 * Fells whole trees when a player breaks a log with an allowed axe. onBlockBreak checks the block
 * and the tool, then the player's cooldown. On success cutDownTree uses findConnectedLogsAndLeaves
 * to gather the logs linked to the broken one and the leaves touching them, breaks them all, and
 * charges axe durability once per log through reduceDurability. It then puts a matching sapling
 * where the first log stood. Settings are read from the plugin config once, in the constructor,
 * and the cooldown map is the only state that changes between events.
 */
package zenlavan;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.Plugin;

public class WoodcuttingListener implements Listener {

    private final Plugin plugin;
    /**
     * Filled from the config's allowed-axes names; an axe counts only if its material is in this
     * list.
     */
    private final List<Material> allowedAxes;
    /**
     * Looked up by its legacy name; isAllowedAxe accepts an allowed axe only if it carries this
     * enchantment or has no enchantments at all.
     */
    private final Enchantment digSpeed;
    private final boolean experienceDropsEnabled;
    /**
     * Experience given for each log broken, not once per tree, and only when
     * experienceDropsEnabled is true.
     */
    private final int experienceAmount;
    /**
     * Cooldown length in seconds; isOnCooldown multiplies it by 1000 to compare it with
     * millisecond timestamps.
     */
    private final int cooldownTime;
    /**
     * Maps each player's UUID to the time, in milliseconds, of their last tree cut. Entries are
     * overwritten but never removed.
     */
    private final Map<UUID, Long> cooldowns;

    public WoodcuttingListener(Plugin plugin) {
        this.cooldowns = new HashMap<>();

        this.plugin = plugin;
        FileConfiguration config = plugin.getConfig();
        // Each listed name must match a Material constant exactly; Material.valueOf throws
        // IllegalArgumentException otherwise, and the constructor fails with it.
        this.allowedAxes = config.getStringList("allowed-axes").stream()
                                  .map(Material::valueOf)
                                  .collect(Collectors.toList());

        this.digSpeed = Enchantment.getByName("DIG_SPEED");
        this.experienceDropsEnabled = config.getBoolean("experience-drops.enabled");
        this.experienceAmount = config.getInt("experience-drops.amount");
        this.cooldownTime = config.getInt("cooldown.time");
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        Player player = event.getPlayer();
        ItemStack tool = player.getInventory().getItemInMainHand();

        // There are three outcomes: a log broken with an allowed axe fells the tree, a log broken
        // with any other tool or an empty hand is blocked with a message, and every other block is
        // left to the server.
        if (isLog(block.getType()) && isAllowedAxe(tool)) {
            // Check cooldown
            if (isOnCooldown(player)) {
                // A blocked cut still cancels the break, so the log stays in place and no new
                // cooldown is set.
                event.setCancelled(true);
                player.sendMessage("You need to wait before cutting down another tree.");
                return;
            }

            plugin.getLogger().info("A log was cut by " + player.getName() + " using " + tool.getType().name());
            cutDownTree(block, player);
            // The cooldown is stored after the cut, so it runs from the moment this tree came
            // down.
            setCooldown(player);
            // The tree is already broken here; cancelling keeps the server from breaking the sapling.
            event.setCancelled(true);
        } else if (isLog(block.getType())) {
            event.setCancelled(true);
            player.sendMessage("You need a specific axe to cut this log.");
        }
    }

    private boolean isLog(Material material) {
        return material == Material.OAK_LOG || material == Material.BIRCH_LOG || material == Material.SPRUCE_LOG ||
               material == Material.JUNGLE_LOG || material == Material.ACACIA_LOG || material == Material.DARK_OAK_LOG;
    }

    private boolean isLeaf(Material material) {
        return material == Material.OAK_LEAVES || material == Material.BIRCH_LEAVES || material == Material.SPRUCE_LEAVES ||
               material == Material.JUNGLE_LEAVES || material == Material.ACACIA_LEAVES || material == Material.DARK_OAK_LEAVES;
    }

    private boolean isAllowedAxe(ItemStack tool) {
        if (tool == null || tool.getType() == Material.AIR) {
            return false;
        }
        // Example: an allowed axe with only Efficiency passes, one with Efficiency plus Unbreaking
        // passes because containsKey needs only digSpeed, and one with Unbreaking alone fails
        // because its map is neither empty nor holds digSpeed.
        return allowedAxes.contains(tool.getType()) && (tool.getEnchantments().containsKey(digSpeed) || tool.getEnchantments().isEmpty());
    }

    private void cutDownTree(Block block, Player player) {
        // Remember the log type before the block is broken
        Material logType = block.getType();
        // Logs and leaves are kept apart so that only logs earn experience and cost durability;
        // the sets also keep a block that is reached twice from being broken twice.
        Set<Block> blocksToRemove = new HashSet<>();
        Set<Block> leavesToRemove = new HashSet<>();
        findConnectedLogsAndLeaves(block, blocksToRemove, leavesToRemove);

        // breakNaturally below uses this item, so drops come out as if each block had been broken
        // with the player's axe.
        ItemStack tool = player.getInventory().getItemInMainHand();
        Damageable damageable = (Damageable) tool.getItemMeta();

        // The count includes the log the player hit. For example, a 5-log tree costs 5 durability
        // and, with an amount of 2, gives 10 experience.
        int totalLogs = blocksToRemove.size();

        // Break all connected logs and leaves
        for (Block logBlock : blocksToRemove) {
            logBlock.breakNaturally(tool);
            if (experienceDropsEnabled) {
                player.giveExp(experienceAmount);
            }
        }

        for (Block leafBlock : leavesToRemove) {
            leafBlock.breakNaturally(tool);
        }

        // Reduce durability
        reduceDurability(damageable, tool, totalLogs, player);

        // Plant a sapling at the base of the tree
        block.setType(getSaplingType(logType));
    }

    /**
     * Depth-first flood fill. A log not yet in blocksToRemove is added, then all 26 surrounding
     * blocks, diagonals included, are checked. Logs recurse, while leaves are only collected, so
     * the search never spreads through leaves.
     */
    private void findConnectedLogsAndLeaves(Block block, Set<Block> blocksToRemove, Set<Block> leavesToRemove) {
        // The visited check stops the recursion from bouncing between neighbouring logs forever;
        // it also makes the 0,0,0 offset, which is the block itself, return at once.
        if (!isLog(block.getType()) || blocksToRemove.contains(block)) {
            return;
        }
        blocksToRemove.add(block);

        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    Block relativeBlock = block.getRelative(x, y, z);
                    if (isLog(relativeBlock.getType())) {
                        findConnectedLogsAndLeaves(relativeBlock, blocksToRemove, leavesToRemove);
                    } else if (isLeaf(relativeBlock.getType())) {
                        leavesToRemove.add(relativeBlock);
                    }
                }
            }
        }
    }

    /**
     * onBlockBreak only fells the six log types that isLog accepts, and each is mapped here; the
     * default to oak covers any other input.
     */
    private Material getSaplingType(Material logType) {
        switch (logType) {
            case OAK_LOG:
                return Material.OAK_SAPLING;
            case BIRCH_LOG:
                return Material.BIRCH_SAPLING;
            case SPRUCE_LOG:
                return Material.SPRUCE_SAPLING;
            case JUNGLE_LOG:
                return Material.JUNGLE_SAPLING;
            case ACACIA_LOG:
                return Material.ACACIA_SAPLING;
            case DARK_OAK_LOG:
                return Material.DARK_OAK_SAPLING;
            default:
                return Material.OAK_SAPLING;
        }
    }

    private void reduceDurability(Damageable damageable, ItemStack tool, int totalLogs, Player player) {
        // Skipped when the item has no damage meta or its type has no durability to lose.
        if (damageable != null && tool.getType().getMaxDurability() > 0) {
            int currentDamage = damageable.getDamage();
            int maxDurability = tool.getType().getMaxDurability();
            int newDamage = currentDamage + totalLogs;

            // Example: a tool with damage 245 and a max of 250 that fells 6 logs gives 251, which
            // is not below 250, so the tool is taken from the hand instead of being set to damage
            // 251.
            if (newDamage < maxDurability) {
                damageable.setDamage(newDamage);
                tool.setItemMeta(damageable);
            } else {
                tool.setAmount(0);
                player.getInventory().setItemInMainHand(null);
            }
        }
    }

    private boolean isOnCooldown(Player player) {
        // A player with no recorded cut is never on cooldown.
        if (cooldowns.containsKey(player.getUniqueId())) {
            // Compared in milliseconds, so the player waits the full configured time. For example, a
            // cut stored at 10999 ms with a cooldown of 3 stays on cooldown until 13999 ms.
            long timeLeft = cooldowns.get(player.getUniqueId()) + cooldownTime * 1000L - System.currentTimeMillis();
            return timeLeft > 0;
        }
        return false;
    }

    private void setCooldown(Player player) {
        cooldowns.put(player.getUniqueId(), System.currentTimeMillis());
    }
}
