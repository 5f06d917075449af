/* Stand-in for the Spigot API, which no reachable registry serves: only the members this project calls. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command
{
    private final String name;
    private final List<String> aliases;

    /**
     * Description and usage are dropped here; Bukkit's Command keeps them.
     */
    protected Command(String name, String description, String usageMessage, List<String> aliases)
    {
        this.name = name;
        this.aliases = aliases;
    }

    public String getName()
    {
        return name;
    }

    public List<String> getAliases()
    {
        return aliases;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /** The server would suggest online player names; the stand-in server has no players. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args)
    {
        return new ArrayList<>();
    }
}
