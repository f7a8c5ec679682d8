/*
 * Plugin entry point that writes the default config, registers a WoodcuttingListener and handles
 * the /gw command. The isEnabled flag mirrors whether a listener is registered: enable registers a
 * fresh one, disable unregisters every handler of this plugin, and reload rebuilds the listener
 * only while enabled. onEnable also reads the server implementation's package name and logs a
 * warning, without stopping, when the version is not in its list.
 */
package zenlavan;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class ZenlaVanPlugin extends JavaPlugin implements CommandExecutor {

    /**
     * Starts true because onEnable registers the listener unconditionally; the enable and disable
     * branches check it, so a second enable does not add a second listener.
     */
    private boolean isEnabled = true;

    @Override
    public void onEnable() {
        // Copies the bundled config.yml to the data folder only if no file is there yet, so the
        // listener built next can read its keys.
        saveDefaultConfig();
        getLogger().info("ZenlaVan has been enabled!");
        
        // The listener copies the config values once, here. /gw reload puts a new one in its place.
        getServer().getPluginManager().registerEvents(new WoodcuttingListener(this), this);
        
        // Register the command executor
        getCommand("gw").setExecutor(this);
        
        // Supported server versions check
        // Recent servers have no version segment in their package name.
        String[] packageNames = Bukkit.getServer().getClass().getPackage().getName().split("\\.");
        // Example: the package org.bukkit.craftbukkit.v1_12_R1 splits into four parts and index 3
        // gives v1_12_R1; with only three parts the version is reported as unknown, which then
        // fails the check below.
        String serverVersion = packageNames.length > 3 ? packageNames[3] : "unknown";
        getLogger().info("Server version: " + serverVersion);
        
        if (!(serverVersion.startsWith("v1_8_R3") ||
              serverVersion.startsWith("v1_9_R1") ||
              serverVersion.startsWith("v1_10_R1") ||
              serverVersion.startsWith("v1_11_R1") ||
              serverVersion.startsWith("v1_12_R1") ||
              serverVersion.startsWith("v1_13_R1") ||
              serverVersion.startsWith("v1_14_R1") ||
              serverVersion.startsWith("v1_15_R1") ||
              serverVersion.startsWith("v1_16_R1") ||
              serverVersion.startsWith("v1_17_R1") ||
              serverVersion.startsWith("v1_18_R1") ||
              serverVersion.startsWith("v1_19_R1") ||
              serverVersion.startsWith("v1_20_R1") ||
              serverVersion.startsWith("v1_21_R1"))) {
            // Only a warning is logged; the plugin keeps running on any version.
            getLogger().warning("Unsupported server version: " + serverVersion);
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("ZenlaVan has been disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every path returns true, so the server never shows the command's own usage text.
        if (args.length == 0) {
            sender.sendMessage("Usage: /gw <enable|disable|reload|help>");
            return true;
        }

        // The subcommand is lower-cased, so ENABLE and enable both match; any arguments after the
        // first are ignored.
        String subcommand = args[0].toLowerCase();
        switch (subcommand) {
            case "enable":
                if (!sender.hasPermission("zenlavan.enable")) {
                    sender.sendMessage("You do not have permission to use this command.");
                    return true;
                }
                if (!isEnabled) {
                    isEnabled = true;
                    // A new listener is built here, so it reads the config as it is now.
                    getServer().getPluginManager().registerEvents(new WoodcuttingListener(this), this);
                    getLogger().info("ZenlaVan has been enabled!");
                    sender.sendMessage("ZenlaVan has been enabled.");
                } else {
                    sender.sendMessage("ZenlaVan is already enabled.");
                }
                break;
            case "disable":
                if (!sender.hasPermission("zenlavan.disable")) {
                    sender.sendMessage("You do not have permission to use this command.");
                    return true;
                }
                if (isEnabled) {
                    isEnabled = false;
                    // Removes all listeners registered under this plugin, including the
                    // WoodcuttingListener. Its cooldown map goes with it, so cooldowns start empty
                    // after a later enable.
                    HandlerList.unregisterAll(this);
                    getLogger().info("ZenlaVan has been disabled!");
                    sender.sendMessage("ZenlaVan has been disabled.");
                } else {
                    sender.sendMessage("ZenlaVan is already disabled.");
                }
                break;
            case "reload":
                if (!sender.hasPermission("zenlavan.reload")) {
                    sender.sendMessage("You do not have permission to use this command.");
                    return true;
                }
                // The listener keeps the values it read when it was built, so an enabled plug-in
                // gets a new one that reads the reloaded config.
                reloadConfig();
                if (isEnabled) {
                    // Unregistering first keeps the old listener, with its old values and
                    // cooldowns, from running alongside the new one.
                    HandlerList.unregisterAll(this);
                    getServer().getPluginManager().registerEvents(new WoodcuttingListener(this), this);
                }
                // When disabled, the config is still reloaded, and the next enable builds its
                // listener from it.
                sender.sendMessage("ZenlaVan configuration reloaded.");
                break;
            case "help":
                // help needs no permission, unlike the other subcommands.
                sender.sendMessage("ZenlaVan Commands:");
                sender.sendMessage("/gw enable - Enable ZenlaVan");
                sender.sendMessage("/gw disable - Disable ZenlaVan");
                sender.sendMessage("/gw reload - Reload ZenlaVan configuration");
                sender.sendMessage("/gw help - Show this help message");
                break;
            default:
                sender.sendMessage("Unknown subcommand. Use /gw help for usage.");
                break;
        }

        return true;
    }
}
