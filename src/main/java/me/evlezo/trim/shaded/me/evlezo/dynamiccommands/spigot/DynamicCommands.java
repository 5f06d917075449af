package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot.event.UncaughtCommandExceptionEvent;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * The entry point for a plug-in: holds its TypeParsers and registers its commands with the server.
 */
public class DynamicCommands
{
    private final Plugin plugin;
    private final Map<Class<?>, TypeParser<?>> parsers = new HashMap<>();

    /** The commands and parsers of this plug-in. */
    public DynamicCommands(Plugin plugin)
    {
        this.plugin = plugin;
        // Plain text: what an input argument given nothing to accept takes.
        parser(String.class, new TypeParser<String>().fromInput((details, input) -> input));
    }

    /** Registers the parser that input arguments accepting this class use. */
    public <T> DynamicCommands parser(Class<T> type, TypeParser<T> parser)
    {
        // One parser per class. Registering a class again replaces its parser, including the
        // default String one.
        parsers.put(type, parser);
        return this;
    }

    protected Optional<TypeParser<?>> getParser(Class<?> type)
    {
        // Empty, not null, when no parser is registered for the class.
        return Optional.ofNullable(parsers.get(type));
    }

    /** Registers the commands with the server, under their labels and aliases; build their trees first. */
    public DynamicCommands register(Command... commands)
    {
        CommandMap commandMap = getCommandMap();
        for (Command command : commands)
        {
            // Both are set before the server learns of the command, so a dispatch never finds it
            // without them.
            command.dynamicCommands = this;
            command.parsed = new ParsedCommand(command);
            // The plug-in name becomes the fallback prefix, so "test:shop" reaches this command
            // too.
            commandMap.register(plugin.getName(), new ServerCommand(command));
        }
        return this;
    }

    /**
     * The server keeps its command map out of its API, so it is reached the way plug-ins reach it.
     */
    private CommandMap getCommandMap()
    {
        Server server = plugin.getServer();
        try
        {
            // Any failure, such as a server class with no public getCommandMap, becomes an
            // IllegalStateException.
            return (CommandMap) server.getClass().getMethod("getCommandMap").invoke(server);
        }
        catch (ReflectiveOperationException exception)
        {
            throw new IllegalStateException("The server's command map can't be reached", exception);
        }
    }

    /**
     * What the server knows of a command: it runs or completes what a sender typed.
     */
    private class ServerCommand extends org.bukkit.command.Command
    {
        private final Command command;

        private ServerCommand(Command command)
        {
            // Gets its own mutable copy of the aliases, because Command.getAliases() is immutable.
            super(command.getLabel(), "", command.getUsage(), new ArrayList<>(command.getAliases()));
            this.command = command;
        }

        @Override
        public boolean execute(CommandSender sender, String label, String[] args)
        {
            RanCommand ran = new RanCommand(command, sender, label, args);
            // The sender is checked first, so a refused sender never gets usage or parser
            // messages.
            if (!ran.correctSender())
            {
                sender.sendMessage("Only a " + command.getRequired().getSimpleName() + " can use this command.");
                // True tells the server the command was handled, even though it was refused.
                return true;
            }
            if (!ran.correctUsage())
            {
                // A parser's message, e.g. "Invalid argument 'many'. Accepts any integer.", comes
                // before the usage line.
                ran.parserMessage().ifPresent(sender::sendMessage);
                sender.sendMessage("Usage: " + ran.usage());
                return true;
            }
            Runnable task = () ->
            {
                try
                {
                    // Only Exceptions are caught; Errors propagate.
                    ran.task().accept(ran.details());
                }
                catch (Exception exception)
                {
                    // Listeners see the exception first. The stack trace is printed only if
                    // printsException() still says so afterwards.
                    UncaughtCommandExceptionEvent event = new UncaughtCommandExceptionEvent(exception, ran);
                    plugin.getServer().getPluginManager().callEvent(event);
                    if (event.printsException())
                    {
                        exception.printStackTrace();
                    }
                }
            };
            // An async branch runs later on another thread, so true is returned before it
            // finishes. Its exceptions still go to the event, not to the sender.
            if (ran.isAsync())
            {
                plugin.getServer().getScheduler().runTaskAsynchronously(plugin, task);
            }
            else
            {
                task.run();
            }
            return true;
        }

        @Override
        public List<String> tabComplete(CommandSender sender, String alias, String[] args)
        {
            return new TypedCommand(command, sender, alias, args).getTabCompletions();
        }
    }
}
