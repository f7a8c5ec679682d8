// Stand-in for the Bukkit API's Plugin.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;

public interface Plugin {
    FileConfiguration getConfig();

    Logger getLogger();

    CraftServer getServer();
}
