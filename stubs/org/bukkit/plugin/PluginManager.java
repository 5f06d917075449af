/* Stand-in for the Spigot API, which no reachable registry serves: only the members this project calls. */
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager
{
    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);
}
