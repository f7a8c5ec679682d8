// Stand-in for the Bukkit API's HandlerList: removes a plug-in's listeners from its server.
package org.bukkit.event;

import org.bukkit.plugin.Plugin;

public final class HandlerList {
    public static void unregisterAll(Plugin plugin) {
        plugin.getServer().unregisterAll(plugin);
    }
}
