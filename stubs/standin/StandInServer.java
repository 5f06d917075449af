/*
 * Stand-in for a Spigot server, which is not rebuilt here: it keeps the command map, dispatches and
 * completes typed lines, runs async tasks on their own thread and calls events to listeners.
 */
package standin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, CommandMap, PluginManager, BukkitScheduler
{
    private final Map<String, Command> knownCommands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final ConsoleCommandSender console = System.out::println;

    /** Where plug-ins find the command map, as on the real server. */
    public CommandMap getCommandMap()
    {
        return this;
    }

    @Override
    public PluginManager getPluginManager()
    {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler()
    {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender()
    {
        return console;
    }

    /** Registers the command under its name and aliases, and each of those behind the prefix. */
    @Override
    public boolean register(String fallbackPrefix, Command command)
    {
        boolean free = true;
        List<String> labels = new ArrayList<>(command.getAliases());
        labels.add(0, command.getName());
        for (String label : labels)
        {
            label = label.toLowerCase(Locale.ROOT);
            free &= knownCommands.putIfAbsent(label, command) == null;
            knownCommands.put(fallbackPrefix.toLowerCase(Locale.ROOT) + ":" + label, command);
        }
        return free;
    }

    /** Runs {@code label args...}; false when no command has that label. */
    @Override
    public boolean dispatch(CommandSender sender, String cmdLine)
    {
        String[] words = cmdLine.split(" ");
        Command command = knownCommands.get(words[0].toLowerCase(Locale.ROOT));
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completes the last word of {@code label args... partial}, or the label itself; null for no command. */
    @Override
    public List<String> tabComplete(CommandSender sender, String cmdLine)
    {
        String[] words = cmdLine.split(" ", -1);
        if (words.length == 1)
        {
            return knownCommands.keySet().stream().filter(label -> label.startsWith(cmdLine)).sorted()
                .collect(Collectors.toList());
        }
        Command command = knownCommands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The plugin argument is ignored.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin)
    {
        listeners.add(listener);
    }

    /** Calls each listener's {@code @EventHandler} method whose parameter takes the event. */
    @Override
    public void callEvent(Event event)
    {
        for (Listener listener : listeners)
        {
            for (Method method : listener.getClass().getDeclaredMethods())
            {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && method.getParameterTypes()[0].isInstance(event))
                {
                    try
                    {
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    }
                    catch (ReflectiveOperationException exception)
                    {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each task gets a new thread, and the returned task cannot be cancelled, unlike Bukkit's.
     */
    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task)
    {
        new Thread(task).start();
        return new BukkitTask()
        {
        };
    }
}
