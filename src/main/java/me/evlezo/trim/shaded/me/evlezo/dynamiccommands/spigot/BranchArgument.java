package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.function.Function;

/**
 * Something that argument branches can be added to.
 */
public interface BranchArgument
{
    /** Adds an input argument, shaped by the given function (null keeps its defaults). */
    ArgumentBranch argument(String name, Function<InputArgument, InputArgument> argument);

    /** Adds an input argument that takes plain text. */
    ArgumentBranch argument(String name);

    /** Adds a static word, shaped by the given function (null keeps its defaults). */
    ArgumentBranch staticArgument(String name, Function<StaticArgument, StaticArgument> argument);

    /** Adds a static word. */
    ArgumentBranch staticArgument(String name);
}
