// Stand-in for the Bukkit API's Bukkit: holds the running server.
package org.bukkit;

import org.bukkit.craftbukkit.v1_20_R1.CraftServer;

public final class Bukkit {
    private static CraftServer server;

    public static CraftServer getServer() {
        return server;
    }

    /**
     * Replaces any earlier server here; Bukkit throws once a server is set.
     */
    public static void setServer(CraftServer server) {
        Bukkit.server = server;
    }
}
