package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * An argument that takes the player's input: accepted strings, enum constants or classes with a
 * registered {@link TypeParser}. Given nothing to accept, it takes plain text as a String.
 */
public class InputArgument extends BaseArgument
{
    /**
     * Keeps declaration order and drops duplicates. Matching ignores case but yields the declared
     * spelling, so "sam" gives Sam.
     */
    private final Set<String> acceptedStrings = new LinkedHashSet<>();
    private final List<Class<?>> acceptedClasses = new ArrayList<>();
    private boolean greedy;

    protected InputArgument(String name)
    {
        super(name);
    }

    @Override
    public InputArgument permission(@NotNull String permission)
    {
        this.permission = permission;
        return this;
    }

    @Override
    public InputArgument onlyIf(@NotNull Function<CommandDetails, Boolean> condition)
    {
        this.onlyIf = condition;
        return this;
    }

    /** Accepts these strings, in any case. */
    public InputArgument accepts(String... strings)
    {
        acceptedStrings.addAll(Arrays.asList(strings));
        return this;
    }

    /** Accepts the constants of these enums, or what the TypeParsers of these classes confirm. */
    public InputArgument accepts(Class<?>... classes)
    {
        acceptedClasses.addAll(Arrays.asList(classes));
        return this;
    }

    /** Takes the rest of the line, joined with single spaces, for a class it accepts. */
    public InputArgument greedy()
    {
        // Empty words from doubled spaces are kept, so "hello  there" keeps both spaces. An
        // undeclared flag such as -x joins the text.
        this.greedy = true;
        return this;
    }

    protected Set<String> getAcceptedStrings()
    {
        return acceptedStrings;
    }

    protected List<Class<?>> getAcceptedClasses()
    {
        // With nothing to accept, plain text goes through the String parser that DynamicCommands
        // registers. Once accepts(String...) is used, only acceptedClasses is returned, possibly
        // empty.
        if (acceptedStrings.isEmpty() && acceptedClasses.isEmpty())
        {
            return List.of(String.class);
        }
        return acceptedClasses;
    }

    protected boolean isGreedy()
    {
        return greedy;
    }

    @Override
    protected String getFormat()
    {
        // Shown as <name> in usage, e.g. <amount>.
        return "<" + name + ">";
    }
}
