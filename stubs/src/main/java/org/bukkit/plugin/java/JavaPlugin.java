// Stand-in for the Bukkit API's JavaPlugin: a plug-in's data folder, config, commands and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
    private final Map<String, Command> commands = new HashMap<>();
    private CraftServer server;
    private Logger logger;
    private File dataFolder;
    private FileConfiguration config;

    public void init(CraftServer server, String name, File dataFolder, Collection<String> commandNames) {
        this.server = server;
        this.logger = Logger.getLogger(name);
        this.dataFolder = dataFolder;
        commandNames.forEach(commandName -> commands.put(commandName, new Command()));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public CraftServer getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream resource = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.createDirectories(dataFolder.toPath());
                Files.copy(resource, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Sets no defaults from the bundled config.yml, unlike Bukkit, so keys missing from an edited
     * file read as 0, false or empty instead of their bundled values.
     */
    public void reloadConfig() {
        config = new FileConfiguration(new File(dataFolder, "config.yml"));
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }
}
