package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

/**
 * Adds type conversion for input arguments.
 * Note that any given classes to a {@link InputArgument} converted using this method
 * will be returned to the execution logic already converted.
 * <br>
 * Converting an input to a certain class T can also come with tabcompletions.
 * For example: an argument accepting {@code Player.class} input, may provide suggestions based on online players.
 */
public class TypeParser<T>
{
    /**
     * Has no default; stays null until set. It is applied only after confirmType has accepted the
     * input.
     */
    protected BiFunction<CommandDetails, String, T> fromInput;
    /**
     * The default suggests nothing. Whatever this returns is then filtered by TypedCommand against
     * the text typed so far.
     */
    protected BiFunction<CommandDetails, String, List<String>> suggestions = (details, input) -> new ArrayList<>();
    /**
     * The default accepts any input, so this parser's class matches anything that reaches the
     * class check.
     */
    protected BiFunction<CommandDetails, String, Boolean> confirmType = (details, input) -> true;

    /**
     * Null until name() is called.
     */
    protected Supplier<String> name;

    /** Convert to a given type from an input string. */
    public TypeParser<T> fromInput(BiFunction<CommandDetails, String, T> input)
    {
        this.fromInput = input;
        return this;
    }

    /** Use Java function logic to provide suggestions */
    public TypeParser<T> suggestions(BiFunction<CommandDetails, String, List<String>> suggestions)
    {
        this.suggestions = suggestions;
        return this;
    }

    /**
     * Allows checking if some input may be of the given type.
     * For example, an integer is inside {@code [0-9]+}, or a boolean {@code (true|false)}.
     * <br>
     * By default, the function always returns true, so it only does anything if implemented.
     */
    public TypeParser<T> confirmType(BiFunction<CommandDetails, String, Boolean> input)
    {
        this.confirmType = input;
        return this;
    }

    /** Specify a name for this typeparser. */
    public TypeParser<T> name(Supplier<String> input)
    {
        this.name = input;
        return this;
    }
}
