/*
 * Computes tab completions for the word being typed. The inherited constructor separates out
 * flags, then getPossibleBranch finds the nodes at the last word's position. Static nodes suggest
 * their name. Input nodes suggest enum constants, registered parser suggestions and accepted
 * strings. Every suggestion is filtered against the current word.
 */
package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BiFunction;

import org.bukkit.command.CommandSender;

/**
 * Only processed when tab completions are pressed.
 * Will filter suggestions provided by TypeParsers.
 */
class TypedCommand extends ProcessedCommand
{
    private final List<String> tabCompletions = new ArrayList<>();

    protected TypedCommand(Command command, CommandSender sender, String label, String[] args)
    {
        super(command, sender, label, args);
        // The last raw word is the one being completed; an empty args array would throw here.
        String current = args[args.length - 1];

        for (ArgumentBranch argumentBranch : getPossibleBranch())
        {
            if (argumentBranch.getArgument() instanceof InputArgument)
            {
                InputArgument inputArgument = (InputArgument) argumentBranch.getArgument();
                for (Class<?> acceptedClass : inputArgument.getAcceptedClasses())
                {
                    if (acceptedClass.isEnum()) // enum inputs provide their own completions
                    {
                        for (Object type : acceptedClass.getEnumConstants())
                        {
                            // Enum constants are matched and suggested in lowercase, e.g. typing
                            // "Cr" offers "creative" for a constant named CREATIVE.
                            if (type.toString().toLowerCase(Locale.ROOT).contains(current.toLowerCase(Locale.ROOT)))
                                tabCompletions.add(type.toString()
                                    .toLowerCase(Locale.ROOT));
                        }
                        continue;
                    }

                    // A class with no registered parser falls back to a new TypeParser, whose
                    // default suggestions are an empty list.
                    TypeParser<?> typeParser = command.getDynamicCommands()
                        .getParser(acceptedClass)
                        .orElse(new TypeParser<>());

                    BiFunction<CommandDetails, String, List<String>> function = typeParser.suggestions;
                    // Skips parsers whose suggestions were set to null.
                    if (function == null) continue;

                    CommandDetails details = new CommandDetails(sender, command.getParsed(), arguments, flags, label);
                    List<String> completions = function.apply(details, current);
                    tabCompletions.addAll(filter(completions, current));
                }

                tabCompletions.addAll(filter(inputArgument.getAcceptedStrings(), current));
            }
            else if (argumentBranch.getArgument() instanceof StaticArgument)
            {
                StaticArgument staticArgument = (StaticArgument) argumentBranch.getArgument();
                tabCompletions.addAll(filter(Collections.singleton(staticArgument.getName()), current));
            }
        }
    }

    protected List<String> getTabCompletions()
    {
        return tabCompletions;
    }

    /**
     * Keeps items that contain part anywhere, ignoring case, so "ar" matches "start" as well as
     * "arena".
     */
    private List<String> filter(Collection<String> parts, String part)
    {
        List<String> result = new ArrayList<>();
        for (String item : parts)
            if (item.toLowerCase().contains(part.toLowerCase()))
                result.add(item);
        return result;
    }
}
