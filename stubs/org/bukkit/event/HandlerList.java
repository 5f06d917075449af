/* Stand-in for the Spigot API, which no reachable registry serves: only the members this project calls. */
package org.bukkit.event;

public class HandlerList
{
}
