package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * A command: the top of its tree, with its label, aliases, flags and the sender type it requires.
 * Register it through {@link DynamicCommands#register(Command...)} once its tree is built.
 */
public class Command extends TreeBranch
{
    private final String label;
    private final List<String> aliases;
    private final List<FlagArgument> flags = new ArrayList<>();
    /**
     * Every sender is a CommandSender, so by default any sender passes.
     */
    private Class<?> required = CommandSender.class;

    /**
     * Set when the command is registered.
     */
    protected DynamicCommands dynamicCommands;
    /**
     * Built in register(); null before that.
     */
    protected ParsedCommand parsed;

    /** A command typed as {@code /label} or {@code /alias}. */
    public Command(String label, String... aliases)
    {
        this.label = label;
        // An immutable copy. A null alias throws NullPointerException here.
        this.aliases = List.of(aliases);
    }

    /** Declares a flag, given as {@code --name} or as {@code -flag} for each of its short forms. */
    public Command flag(String name, String... flags)
    {
        // The name is what CommandDetails.flags() holds whichever form was typed, so -v and
        // --verbose both give "verbose".
        this.flags.add(new FlagArgument(name, flags));
        return this;
    }

    /** Lets only senders of this type run the command, e.g. {@code Player.class}. */
    public Command requires(Class<? extends CommandSender> required)
    {
        // Checked before usage, so a wrong sender sees only the refusal.
        this.required = required;
        return this;
    }

    /** The main label. */
    public String getLabel()
    {
        return label;
    }

    /** The other labels. */
    public List<String> getAliases()
    {
        return aliases;
    }

    protected List<FlagArgument> getFlags()
    {
        return flags;
    }

    protected Class<?> getRequired()
    {
        return required;
    }

    protected ParsedCommand getParsed()
    {
        return parsed;
    }

    protected DynamicCommands getDynamicCommands()
    {
        return dynamicCommands;
    }
}
