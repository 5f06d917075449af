/*
 * Splits raw command words into flags and positional words, then matches the positional words
 * against a command's argument tree. The constructor fills flags and args once.
 * getExecutableBranch walks the tree for execution: it turns each input into a value in the shared
 * arguments map and records error text on failure. getPossibleBranch walks the tree loosely for
 * tab completion and returns the nodes at the last word's position. Both start at the command as
 * the root tree and recurse into a subtree from the word after a matched tree node.
 */
package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import org.bukkit.command.CommandSender;

/**
 * Extracts the arguments and flags from a string-based command.
 * <br>
 * Parsed flags can be either a <code>-v</code> or <code>--example</code> flag format.
 */
class ProcessedCommand
{
    protected final Command command;
    protected final CommandSender sender;
    protected final String label;

    /**
     * Positional words left after flag extraction, in typed order; every index the matchers use
     * refers to this list, not the raw array.
     */
    protected final List<String> args = new ArrayList<>();
    protected final Set<String> flags = new HashSet<>();

    /**
     * Gets one entry per failed input argument, each a comma-joined list of what it accepts;
     * RanCommand joins these into its parser message.
     */
    protected List<String> errorAccepting = new ArrayList<>();
    protected Optional<String> errorArgument = Optional.empty();

    /**
     * Maps argument names to parsed values in insertion order. The map is shared by every branch
     * tried and passed to each CommandDetails, so parsers see values matched earlier. Values from
     * branches that later fail stay in it.
     */
    protected final LinkedHashMap<String, Object> arguments = new LinkedHashMap<>();

    protected ProcessedCommand(Command command, CommandSender sender, String label, String[] args)
    {
        // Maps every short flag to its flag's name; if two flags share a short form, the one
        // listed later wins.
        HashMap<String, String> acceptedFlags = new HashMap<>();
        for (FlagArgument flag : command.getFlags())
        {
            for (String shortFlag : flag.getFlags())
            {
                acceptedFlags.put(shortFlag, flag.getName());
            }
        }

        for (String arg : args)
        {
            // A "--" word counts only when the rest equals some flag's name, and a "-" word only
            // when the rest is a known short form; both store the flag's name. Any other word
            // stays positional, such as "-5" when no flag uses "5".
            if (arg.startsWith("--") && acceptedFlags.containsValue(arg.substring(2)))
            {
                flags.add(arg.substring(2));
            }
            else if (arg.startsWith("-") && acceptedFlags.containsKey(arg.substring(1)))
            {
                String parentName = acceptedFlags.get(arg.substring(1));
                if (parentName != null)
                {
                    flags.add(parentName);
                }
            }
            else
            {
                this.args.add(arg);
            }
        }

        this.command = command;
        this.sender = sender;
        this.label = label;
    }

    /** Gets the actually executable tree branches. */
    protected List<ExecuteBranch> getExecutableBranch()
    {
        return getExecutableBranch(0, command);
    }

    /** After traversing the branches, check if it was all correct, still. */
    protected List<ExecuteBranch> getExecutableBranch(int starting, TreeBranch tree)
    {
        // Base case: no words remain at this level, so this tree's own execute branch is the
        // match, as for a bare command.
        if (starting >= args.size())
        {
            return List.of(tree.getExecuteBranch());
        }

        List<ExecuteBranch> executeBranches = new ArrayList<>();

        for (ArgumentBranch branch : tree.getBranches())
        {
            int argumentsSize = branch.getLinearArguments().size();

            // Walks the branch's linear arguments against the words from starting, stopping when
            // either runs out. A branch longer than the remaining words never reaches its last
            // argument, so it is not added.
            for (int argumentCursor = starting; argumentCursor < Math.min(args.size(), argumentsSize + starting); argumentCursor++)
            {
                int linearArgumentCursor = argumentCursor - starting;
                String currentArgument = args.get(argumentCursor);
                ArgumentBranch linearArgument = branch.getLinearArguments().get(linearArgumentCursor);
                BaseArgument argument = linearArgument.getArgument();
                // Static words match case-insensitively. A mismatch adds nothing and ends this
                // branch.
                if (argument instanceof StaticArgument)
                {
                    StaticArgument staticArgument = (StaticArgument) argument;
                    if (staticArgument.getName().equalsIgnoreCase(currentArgument))
                    {
                        arguments.put(staticArgument.getName(), currentArgument);
                    }
                    else break;
                }
                else if (argument instanceof InputArgument)
                {
                    InputArgument inputArgument = (InputArgument) argument;
                    Set<AcceptType> accepts = accepts(inputArgument);

                    boolean found = false;
                    String realArgument = currentArgument;

                    // Accepted strings are tried first, then enum constants, then registered
                    // parsers. found stops the later kinds, so a word that is both an accepted
                    // string and an enum name is stored as the string.
                    if (accepts.contains(AcceptType.STATIC))
                    {
                        Optional<String> isStatic = isStatic(
                            inputArgument.getAcceptedStrings(),
                            currentArgument);

                        if (isStatic.isPresent())
                        {
                            arguments.put(inputArgument.getName(), isStatic.get());
                            found = true;
                        }
                    }

                    if (accepts.contains(AcceptType.ENUM) && !found)
                    {
                        Optional<Object> isEnum = isEnum(
                            inputArgument.getAcceptedClasses(),
                            currentArgument);

                        if (isEnum.isPresent())
                        {
                            arguments.put(inputArgument.getName(), isEnum.get());
                            found = true;
                        }
                    }

                    if (accepts.contains(AcceptType.CLASS) && !found)
                    {
                        // A greedy input takes this word and every later one joined by spaces. For
                        // example, words "msg", "hello", "there" with the greedy input at index 1
                        // give "hello there".
                        if (inputArgument.isGreedy())
                        {
                            StringBuilder greedyString = new StringBuilder();
                            for (int i = argumentCursor; i < args.size(); i++)
                            {
                                greedyString.append(" ").append(args.get(i));
                            }
                            realArgument = greedyString.substring(1);
                        }

                        Optional<TypeParser<?>> isClass = isClass(
                            inputArgument.getAcceptedClasses(),
                            realArgument);

                        if (isClass.isPresent())
                        {
                            // The parser chosen by isClass converts the text, given details that
                            // include the arguments matched so far.
                            arguments.put(inputArgument.getName(), isClass.get().fromInput
                                .apply(new CommandDetails(
                                    sender,
                                    command.getParsed(),
                                    arguments,
                                    flags,
                                    label),
                                realArgument));

                            found = true;
                        }
                    }

                    // Every failed input adds its accepted list and ends this branch. errorArgument
                    // keeps the longest failing text, and on a tie the earlier one stays.
                    if (!found)
                    {
                        List<String> accepted = new ArrayList<>();
                        if (accepts.contains(AcceptType.STATIC))
                        {
                            for (String string : inputArgument.getAcceptedStrings())
                            {
                                accepted.add("'" + string + "'");
                            }
                        }
                        if (accepts.contains(AcceptType.CLASS))
                        {
                            for (Class<?> c : inputArgument.getAcceptedClasses())
                            {
                                // Splits the simple class name at capitals into lowercase words:
                                // "OfflinePlayer" becomes " Offline Player", then "offline player"
                                // once the leading space is dropped, giving "any offline player".
                                accepted.add("any " + c.getSimpleName()
                                    .replaceAll("([A-Z]?[a-z]+)", " $1")
                                    .toLowerCase(Locale.ROOT)
                                    .substring(1)
                                );
                            }
                        }

                        errorAccepting.add(String.join(", ", accepted));
                        if (errorArgument.isPresent() &&
                            realArgument.length() <= errorArgument.get().length())
                        {
                            break;
                        }
                        errorArgument = Optional.of(realArgument);
                        break;
                    }
                }

                // Only a matched node gets here. A tree node recurses from the next word;
                // otherwise the branch is added once its last linear argument matches, even if
                // more words follow it.
                if (linearArgument.isTree())
                {
                    executeBranches.addAll(getExecutableBranch(argumentCursor + 1, linearArgument.getTree()));
                }
                else if (argumentsSize == linearArgumentCursor + 1)
                {
                    executeBranches.add(branch);
                }
            }
        }
        return executeBranches;
    }

    /**
     * Kinds of input an InputArgument can take, derived by accepts from its accepted strings and
     * classes.
     */
    private enum AcceptType
    {
        STATIC, ENUM, CLASS
    }

    /**
     * CLASS is set for any accepted class, and ENUM is also set when one of those classes is an
     * enum. An enum input is therefore tried as an enum first and then through a parser.
     */
    private Set<AcceptType> accepts(InputArgument inputArgument)
    {
        Set<AcceptType> types = new HashSet<>();

        if (inputArgument.getAcceptedClasses().size() > 0)
        {
            types.add(AcceptType.CLASS);
        }
        if (inputArgument.getAcceptedStrings().size() > 0)
        {
            types.add(AcceptType.STATIC);
        }

        for (Class<?> clazz : inputArgument.getAcceptedClasses())
        {
            if (clazz.isEnum())
            {
                types.add(AcceptType.ENUM);
                break;
            }
        }

        return types;
    }

    /**
     * Returns the first constant, across the classes in list order, whose toString equals the
     * input ignoring case.
     */
    private Optional<Object> isEnum(List<Class<?>> classes, String input)
    {
        for (Class<?> clazz : classes)
        {
            if (clazz.isEnum())
            {
                for (Object value : clazz.getEnumConstants())
                {
                    if (input.equalsIgnoreCase(value.toString()))
                    {
                        return Optional.of(value);
                    }
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the parser of the first class whose registered parser has a confirmType that accepts
     * the input. TypeParser's default confirmType returns true, so such a parser accepts any text.
     */
    private Optional<TypeParser<?>> isClass(List<Class<?>> clazzes, String input)
    {
        for (Class<?> clazz : clazzes)
        {
            Optional<TypeParser<?>> parser = command.getDynamicCommands().getParser(clazz);
            if (parser.isPresent() && parser.get().confirmType != null)
            {
                CommandDetails details = new CommandDetails(sender,
                    command.getParsed(), arguments, flags, label);

                if (parser.get().confirmType.apply(details, input))
                {
                    return parser;
                }
            }
        }

        return Optional.empty();
    }

    /**
     * Matches ignoring case but returns the accepted spelling, so typing "ALL" against "all"
     * stores "all".
     */
    private Optional<String> isStatic(Set<String> acceptedStrings, String input)
    {
        for (String accepted : acceptedStrings)
        {
            if (accepted.toLowerCase(Locale.ROOT).equals(input.toLowerCase(Locale.ROOT)))
            {
                return Optional.of(accepted);
            }
        }
        return Optional.empty();
    }

    /** Gets the tree branches based on current arguments. */
    protected List<ArgumentBranch> getPossibleBranch()
    {
        return getPossibleBranch(0, command);
    }

    /** After traversing the branches, check if it was all correct, still. */
    protected List<ArgumentBranch> getPossibleBranch(int starting, TreeBranch tree)
    {
        // With no words there is nothing to complete, so the result is an empty list.
        if (starting >= args.size())
        {
            return new ArrayList<>();
        }

        List<ArgumentBranch> possibleBranches = new ArrayList<>();

        for (ArgumentBranch branch : tree.getBranches())
        {
            int argumentsSize = branch.getLinearArguments().size();

            // Only static words before the last word are checked, not inputs, so completion still
            // works after an input that would fail to parse.
            for (int argumentCursor = starting; argumentCursor < args.size(); argumentCursor++)
            {
                int linearArgumentCursor = argumentCursor - starting;

                if (argumentsSize > linearArgumentCursor)
                {
                    ArgumentBranch linearArgument = branch.getLinearArguments().get(linearArgumentCursor);
                    // A static word typed before the last input must match, or the branch ends.
                    if (argumentCursor + 1 != args.size() && linearArgument.getArgument() instanceof StaticArgument
                        && !linearArgument.getArgument().getName().equalsIgnoreCase(args.get(argumentCursor)))
                    {
                        break;
                    }
                    if (linearArgument.isTree() && argumentCursor + 1 != args.size())
                    {
                        possibleBranches.addAll(getPossibleBranch(argumentCursor + 1, linearArgument.getTree()));
                    }
                    else if (argumentCursor + 1 == args.size())
                    {
                        possibleBranches.add(linearArgument);
                    }
                }
            }
        }
        return possibleBranches;
    }
}
