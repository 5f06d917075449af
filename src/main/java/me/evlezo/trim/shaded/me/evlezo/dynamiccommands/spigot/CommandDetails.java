package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.LinkedHashMap;
import java.util.Set;

import org.bukkit.command.CommandSender;

/**
 * What a running command knows: who sent it, under which label, its arguments and its flags.
 */
public class CommandDetails
{
    private final CommandSender sender;
    private final ParsedCommand parsed;
    /**
     * Keeps the order of matching, which toString shows as {buy=BUY, fruit=PEAR, amount=3}. Static
     * words keep the case typed.
     */
    private final LinkedHashMap<String, Object> arguments;
    private final Set<String> flags;
    private final String label;

    protected CommandDetails(CommandSender sender, ParsedCommand parsed, LinkedHashMap<String, Object> arguments,
                             Set<String> flags, String label)
    {
        this.sender = sender;
        this.parsed = parsed;
        this.arguments = arguments;
        this.flags = flags;
        // The label as typed, not the main one: "STORE" or "test:shop" as well as "shop".
        this.label = label;
    }

    /** The sender of the command. */
    public CommandSender sender()
    {
        return sender;
    }

    /** The parsed command. */
    public ParsedCommand parsed()
    {
        return parsed;
    }

    /** The matched arguments by name, input arguments already converted. */
    public LinkedHashMap<String, Object> arguments()
    {
        return arguments;
    }

    /** The names of the flags that were given. */
    public Set<String> flags()
    {
        return flags;
    }

    /** The used label. */
    public String label()
    {
        return label;
    }
}
