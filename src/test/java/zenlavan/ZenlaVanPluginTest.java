/*
 * Drives the tree-felling plug-in through the stub server and checks what it does to the world,
 * the players and their tools. Before each test, a new CraftServer over a fresh temporary folder
 * loads the plug-in named in plugin.yml. The cut helper plays a player breaking a block. It puts
 * the tool in the main hand, fires a BlockBreakEvent at the listeners and clears the block only if
 * the event came back uncancelled. op passes every permission check and guest fails every one.
 */
package zenlavan;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZenlaVanPluginTest {
    /**
     * JUnit makes a new test instance and a new folder for every test, so an edited config.yml,
     * messages, experience and hand items never carry over to the next test.
     */
    @TempDir
    File folder;
    CraftServer server;
    World world;
    Player op = new Player("op", true);
    Player guest = new Player("guest", false);

    @BeforeEach
    void start() throws Exception {
        server = new CraftServer(folder);
        server.loadPlugin();
        world = server.getWorld();
    }

    // A column of three oak logs at x; returns the bottom one.
    Block tree(int x) {
        for (int y = 0; y < 3; y++) {
            world.getBlockAt(x, y, 0).setType(OAK_LOG);
        }
        return world.getBlockAt(x, 0, 0);
    }

    /**
     * Returns the event so callers can see whether the plug-in cancelled it.
     */
    BlockBreakEvent cut(Block block, Player player, ItemStack tool) throws Exception {
        player.getInventory().setItemInMainHand(tool);
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        server.callEvent(event);
        if (!event.isCancelled()) {
            block.setType(AIR); // as the server breaks the block after an uncancelled event
        }
        return event;
    }

    Material top(int x) {
        return world.getBlockAt(x, 2, 0).getType();
    }

    String last(Player player) {
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    @Test
    void enablingWritesDefaultConfigAndGwAnswers() throws Exception {
        // This needs the project root as the working directory; equality shows that enabling
        // copied the bundled file unchanged.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")),
                Files.readString(folder.toPath().resolve("ZenlaVan/config.yml")));
        server.dispatchCommand(op, "gw");
        assertEquals(List.of("Usage: /gw <enable|disable|reload|help>"), op.getMessages());
        // Loading again over the same folder keeps the existing config.yml, as saveDefaultConfig
        // copies only when the file is absent; the test passes if this does not throw.
        new CraftServer(folder) {}.loadPlugin(); // a package with no version segment, as on recent servers
    }

    @Test
    void fellsConnectedLogsPlantsSaplingAndWearsAxe() throws Exception {
        // These logs link only through corners, each step off by one on all three axes. The leaves
        // at (-2,2,-2) sit on a log, while those at (4,2,0) touch none.
        world.getBlockAt(0, 0, 0).setType(SPRUCE_LOG);
        world.getBlockAt(0, 1, 0).setType(SPRUCE_LOG);
        world.getBlockAt(-1, 2, -1).setType(SPRUCE_LOG);
        world.getBlockAt(-2, 1, -2).setType(SPRUCE_LOG);
        world.getBlockAt(-2, 2, -2).setType(SPRUCE_LEAVES);
        world.getBlockAt(4, 2, 0).setType(SPRUCE_LEAVES);
        ItemStack axe = new ItemStack(IRON_AXE);
        cut(world.getBlockAt(0, 0, 0), op, axe);
        // This holds only because the plug-in cancelled the event; otherwise cut would have set
        // this block to AIR.
        assertEquals(SPRUCE_SAPLING, world.getBlockAt(0, 0, 0).getType());
        assertEquals(AIR, world.getBlockAt(0, 1, 0).getType());
        assertEquals(AIR, world.getBlockAt(-2, 1, -2).getType());
        assertEquals(AIR, world.getBlockAt(-2, 2, -2).getType());
        assertEquals(SPRUCE_LEAVES, world.getBlockAt(4, 2, 0).getType());
        // Four logs were felled, matching both the experience and the damage asserted.
        assertEquals(4, op.getTotalExperience());
        assertEquals(4, ((Damageable) axe.getItemMeta()).getDamage());

        ItemStack worn = new ItemStack(GOLDEN_AXE);
        Damageable meta = (Damageable) worn.getItemMeta();
        // 29 damage leaves 3 of the stub golden axe's 32; the empty hand asserted below shows that
        // felling the three-log tree(10) broke it. guest's cooldown is separate from that of op,
        // who has just felled a tree.
        meta.setDamage(29);
        worn.setItemMeta(meta);
        cut(tree(10), guest, worn);
        assertNull(guest.getInventory().getItemInMainHand());
    }

    @Test
    void onlyListedAxesWithoutOtherEnchantmentsFell() throws Exception {
        ItemStack silkTouch = new ItemStack(IRON_AXE);
        silkTouch.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
        for (ItemStack tool : Arrays.asList(null, new ItemStack(STONE), silkTouch)) {
            assertTrue(cut(tree(0), op, tool).isCancelled());
            assertEquals("You need a specific axe to cut this log.", last(op));
            assertEquals(OAK_LOG, top(0));
        }
        ItemStack efficiency = new ItemStack(IRON_AXE);
        efficiency.addUnsafeEnchantment(Enchantment.DIG_SPEED, 5);
        // op's three refused cuts just above started no cooldown, since this felling goes through.
        cut(tree(0), op, efficiency);
        assertEquals(AIR, top(0));
    }

    @Test
    void cooldownHoldsBackOnlyTheSamePlayer() throws Exception {
        cut(tree(0), op, new ItemStack(IRON_AXE));
        cut(tree(10), op, new ItemStack(IRON_AXE));
        assertEquals("You need to wait before cutting down another tree.", last(op));
        assertEquals(OAK_LOG, top(10));
        cut(tree(20), guest, new ItemStack(IRON_AXE));
        assertEquals(AIR, top(20));
    }

    @Test
    void disableStopsFellingAndEnableBringsItBack() throws Exception {
        server.dispatchCommand(op, "gw disable");
        assertEquals("ZenlaVan has been disabled.", last(op));
        assertFalse(cut(tree(0), op, null).isCancelled());
        assertFalse(cut(tree(0), op, new ItemStack(IRON_AXE)).isCancelled());
        // cut cleared only the struck bottom block; the logs above remain, so nothing was felled.
        assertEquals(OAK_LOG, top(0));
        server.dispatchCommand(op, "gw disable");
        assertEquals("ZenlaVan is already disabled.", last(op));
        server.dispatchCommand(op, "gw enable");
        assertEquals("ZenlaVan has been enabled.", last(op));
        server.dispatchCommand(op, "gw enable");
        assertEquals("ZenlaVan is already enabled.", last(op));
        cut(tree(0), op, new ItemStack(IRON_AXE));
        assertEquals(AIR, top(0));
    }

    @Test
    void reloadAppliesEditedConfigAtOnce() throws Exception {
        Files.writeString(folder.toPath().resolve("ZenlaVan/config.yml"),
                "allowed-axes: [GOLDEN_AXE]\nexperience-drops: {amount: 2}\n");
        server.dispatchCommand(op, "gw reload");
        assertEquals("ZenlaVan configuration reloaded.", last(op));
        cut(tree(0), op, new ItemStack(IRON_AXE));
        assertEquals("You need a specific axe to cut this log.", last(op));
        cut(tree(0), op, new ItemStack(GOLDEN_AXE));
        // Unlike the cooldown test, this felling right after the last one succeeds and no
        // experience is given despite amount 2. The edited file holds only these two keys, and the
        // stub configuration reads any other key as 0, false or empty.
        cut(tree(10), op, new ItemStack(GOLDEN_AXE));
        assertEquals(AIR, top(10));
        assertEquals(0, op.getTotalExperience());

        server.dispatchCommand(op, "gw disable");
        // The disabled state outlasts the reload, as the uncancelled cut below shows.
        server.dispatchCommand(op, "gw reload");
        assertFalse(cut(tree(20), op, null).isCancelled());
    }

    @Test
    void commandAnswers() throws Exception {
        server.dispatchCommand(op, "gw HELP");
        assertEquals(5, op.getMessages().size());
        assertEquals("ZenlaVan Commands:", op.getMessages().get(0));
        server.dispatchCommand(op, "gw fly");
        assertEquals("Unknown subcommand. Use /gw help for usage.", last(op));
        for (String subcommand : List.of("enable", "disable", "reload")) {
            server.dispatchCommand(guest, "gw " + subcommand);
            assertEquals("You do not have permission to use this command.", last(guest));
        }
        // Felling needs no permission: guest, refused every command above, still fells.
        cut(tree(0), guest, new ItemStack(IRON_AXE));
        assertEquals(AIR, top(0));
    }
}
