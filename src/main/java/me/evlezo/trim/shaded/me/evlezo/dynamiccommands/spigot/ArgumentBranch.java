package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * A branch that starts with one argument. Arguments chained onto it follow it in order, e.g.
 * {@code give <player> <amount>}, and this branch runs when the last of them matched.
 * A branch that continues into a {@link #tree()} instead takes no chained arguments: the tree
 * holds what follows.
 */
public class ArgumentBranch extends ExecuteBranch implements BranchArgument
{
    /**
     * Matched under its name, which is also its key in CommandDetails.arguments().
     */
    private final BaseArgument argument;
    /**
     * Always starts with this branch itself, followed by each chained argument in order. Every
     * chained entry is a branch of its own.
     */
    private final List<ArgumentBranch> linearArguments = new ArrayList<>();
    private TreeBranch tree;

    protected ArgumentBranch(String name, Function<InputArgument, InputArgument> argument)
    {
        this(shape(argument, new InputArgument(name)));
    }

    /**
     * The parameters run in the opposite order to the input constructor. Both Function types erase
     * to the same class, so matching orders would clash.
     */
    protected ArgumentBranch(Function<StaticArgument, StaticArgument> argument, String name)
    {
        this(shape(argument, new StaticArgument(name)));
    }

    private ArgumentBranch(BaseArgument argument)
    {
        this.argument = argument;
        // This branch is the first of its own linear arguments, so matching can walk one list from
        // the start.
        this.linearArguments.add(this);
    }

    private static <A> A shape(Function<A, A> function, A argument)
    {
        // A null function keeps the argument's defaults, which the one-name overloads rely on.
        return function == null ? argument : function.apply(argument);
    }

    /** Chains an input argument after this branch's arguments. */
    @Override
    public ArgumentBranch argument(@NotNull String name, Function<InputArgument, InputArgument> argument)
    {
        // Always appends to this branch, not to the last chained one, and returns this. A fluent
        // chain therefore builds one flat sequence.
        linearArguments.add(new ArgumentBranch(name, argument));
        return this;
    }

    @Override
    public ArgumentBranch argument(@NotNull String name)
    {
        return argument(name, null);
    }

    /** Chains a static word after this branch's arguments. */
    @Override
    public ArgumentBranch staticArgument(@NotNull String name, Function<StaticArgument, StaticArgument> argument)
    {
        linearArguments.add(new ArgumentBranch(argument, name));
        return this;
    }

    @Override
    public ArgumentBranch staticArgument(@NotNull String name)
    {
        return staticArgument(name, null);
    }

    /**
     * The tree that matching continues into after this argument; the same tree on every call.
     * With no arguments left, the tree's {@link TreeBranch#noArgument()} runs.
     */
    public TreeBranch tree()
    {
        // Created on first call. Calling tree() even once, for example only to reach noArgument(),
        // makes isTree() true.
        if (tree == null)
        {
            tree = new TreeBranch(this);
        }
        return tree;
    }

    protected BaseArgument getArgument()
    {
        return argument;
    }

    protected List<ArgumentBranch> getLinearArguments()
    {
        return linearArguments;
    }

    protected boolean isTree()
    {
        return tree != null;
    }

    protected TreeBranch getTree()
    {
        return tree;
    }
}
