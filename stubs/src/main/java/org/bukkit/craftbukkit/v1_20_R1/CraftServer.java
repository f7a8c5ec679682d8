// Stand-in for a Minecraft server that runs one Bukkit plug-in: its world, commands and event handlers.
package org.bukkit.craftbukkit.v1_20_R1;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer {
    private final File pluginsFolder;
    private final World world = new World();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private JavaPlugin plugin;

    public CraftServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public World getWorld() {
        return world;
    }

    public CraftServer getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, Plugin owner) {
        listeners.put(listener, owner);
    }

    public void unregisterAll(Plugin owner) {
        listeners.values().removeIf(owner::equals);
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : List.copyOf(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public void loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream resource = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(resource);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), ((Map<String, ?>) description.get("commands")).keySet());
        plugin.onEnable();
    }

    /**
     * Splits on single spaces and ignores aliases and any permission set in plugin.yml, unlike
     * Bukkit's command dispatch.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = plugin.getCommand(words[0]);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void shutdown() {
        plugin.onDisable();
        unregisterAll(plugin);
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("target/plugins"));
        server.loadPlugin();
        World world = server.getWorld();
        for (int y = 0; y < 4; y++) {
            world.getBlockAt(0, y, 0).setType(Material.OAK_LOG);
        }
        world.getBlockAt(1, 3, 0).setType(Material.OAK_LEAVES);
        Player player = new Player("Alex", true);
        player.getInventory().setItemInMainHand(new ItemStack(Material.IRON_AXE));
        server.callEvent(new BlockBreakEvent(world.getBlockAt(0, 0, 0), player));
        System.out.println("Bottom: " + world.getBlockAt(0, 0, 0).getType() + ", top: "
                + world.getBlockAt(0, 3, 0).getType() + ", experience: " + player.getTotalExperience());
        server.dispatchCommand(player, "gw help");
        server.shutdown();
    }
}
