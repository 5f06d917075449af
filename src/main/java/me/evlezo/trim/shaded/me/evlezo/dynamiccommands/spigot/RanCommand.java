package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;

/**
 * This is used for command-executing.
 * All information has been parsed already based on the raw string,
 * including all argument and correctness matching.
 */
public class RanCommand extends ProcessedCommand
{
    private final ExecuteBranch executeBranch;
    private final boolean correctSender;
    private final String correctUsage;
    private final CommandDetails commandDetails;

    protected RanCommand(Command command, CommandSender sender, String label, String[] args)
    {
        super(command, sender, label, args);

        // Exactly one match is needed; zero or several leave executeBranch null.
        List<ExecuteBranch> executeBranches = getExecutableBranch();
        // Class.isInstance returns false for a null sender.
        correctSender = command.getRequired().isInstance(sender);

        this.executeBranch = executeBranches.size() == 1 ? executeBranches.get(0) : null;
        // Several help lines are each put on their own line and indented by one space; otherwise
        // the single usage line is used.
        this.correctUsage = command.getHelp().size() > 1
            ? "\n " + String.join("\n ", command.getHelp())
            : command.getUsage();

        // Built after getExecutableBranch has filled the arguments map.
        this.commandDetails = new CommandDetails(sender, command.getParsed(), arguments(), flags(), label);
    }

    /** Whether the sender is of the type the command requires. */
    public boolean correctSender()
    {
        return correctSender;
    }

    /** Whether exactly one executable branch matched and it has a consumer. */
    public boolean correctUsage()
    {
        if (executeBranch == null) return false;
        return executeBranch.hasConsumer();
    }

    /** If the invalid arguments were strings or classes that do not match any enum, an error message may possibly appear here */
    public Optional<String> parserMessage()
    {
        // Appears only if at least one input failed to match; "?" stands in when no failing text
        // was kept.
        if (errorAccepting.isEmpty())
        {
            return Optional.empty();
        }
        return Optional.of("Invalid argument '" + errorArgument.orElse("?") + "'. Accepts " + String.join(", ", errorAccepting) + ".");
    }

    /** All arguments that were specified. */
    public LinkedHashMap<String, Object> arguments()
    {
        return arguments;
    }

    /** All flags that were specified. */
    public Set<String> flags()
    {
        return flags;
    }

    /** The usage text of the command. */
    public String usage()
    {
        return correctUsage;
    }

    /** The used label. */
    public String label()
    {
        return label;
    }

    /**
     * The CommandDetails of this command, built from the actual sender.
     */
    public CommandDetails details()
    {
        return commandDetails;
    }

    /** Whether the parsed branch tree was set to async. */
    public boolean isAsync()
    {
        // Check correctUsage() first, because executeBranch is null when zero or several branches
        // matched.
        return executeBranch.isAsync();
    }

    /** Get the execution consumer of the command. */
    public Consumer<CommandDetails> task()
    {
        return executeBranch.getConsumer();
    }

    /**
     * Get the actual sender of the command.
     */
    public CommandSender sender()
    {
        return sender;
    }

    /** Get the parsed command. */
    public ParsedCommand parsed()
    {
        return command.getParsed();
    }
}
