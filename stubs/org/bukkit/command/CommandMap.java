/* Stand-in for the Spigot API, which no reachable registry serves: only the members this project calls. */
package org.bukkit.command;

import java.util.List;

public interface CommandMap
{
    boolean register(String fallbackPrefix, Command command);

    boolean dispatch(CommandSender sender, String cmdLine);

    List<String> tabComplete(CommandSender sender, String cmdLine);
}
