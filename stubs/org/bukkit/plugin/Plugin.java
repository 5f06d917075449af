/* Stand-in for the Spigot API, which no reachable registry serves: only the members this project calls. */
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin
{
    Server getServer();

    String getName();
}
