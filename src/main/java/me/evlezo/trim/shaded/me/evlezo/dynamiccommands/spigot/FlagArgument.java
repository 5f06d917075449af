package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.List;

/**
 * A flag of a command: {@code --name}, or one of its short forms such as {@code -v}.
 */
public class FlagArgument
{
    private final String name;
    private final List<String> flags;

    protected FlagArgument(String name, String... flags)
    {
        this.name = name;
        // Short forms are given without the dash: "v" is typed as -v.
        this.flags = List.of(flags);
    }

    protected String getName()
    {
        return name;
    }

    protected List<String> getFlags()
    {
        return flags;
    }
}
