/* Stand-in for the Spigot API, which no reachable registry serves: only the members this project calls. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler
{
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
}
