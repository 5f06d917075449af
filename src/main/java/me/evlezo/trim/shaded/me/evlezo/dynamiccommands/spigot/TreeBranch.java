/*
 * Represents one level of a command tree: an ordered list of argument branches plus an execute
 * branch used when no further word follows. The argument methods append a new branch and return
 * it, so calls can chain deeper. parseUsage later fills usage and help.
 */
package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class TreeBranch implements BranchArgument, BranchNoArgument
{
    private final List<ArgumentBranch> branches = new ArrayList<>();
    private final ExecuteBranch executeBranch = new ExecuteBranch();

    /**
     * Stays empty until parseUsage runs for this tree.
     */
    protected List<String> help = new ArrayList<>();
    protected String usage = "";

    protected List<ArgumentBranch> getBranches()
    {
        return branches;
    }

    protected ExecuteBranch getExecuteBranch()
    {
        return executeBranch;
    }

    protected List<String> getHelp()
    {
        return help;
    }

    protected String getUsage()
    {
        return usage;
    }

    protected TreeBranch()
    {
    }

    protected TreeBranch(ArgumentBranch argumentBranch)
    {
    }

    @Override
    public ArgumentBranch argument(@NotNull String name, Function<InputArgument, InputArgument> argument)
    {
        ArgumentBranch branch = new ArgumentBranch(name, argument);
        this.branches.add(branch);
        return branch;
    }

    @Override
    public ArgumentBranch argument(@NotNull String name)
    {
        return argument(name, null);
    }

    @Override
    public ArgumentBranch staticArgument(@NotNull String name, Function<StaticArgument, StaticArgument> argument)
    {
        // The name and the function come in reverse order compared with argument, which selects
        // the other ArgumentBranch constructor.
        ArgumentBranch branch = new ArgumentBranch(argument, name);
        this.branches.add(branch);
        return branch;
    }

    @Override
    public ArgumentBranch staticArgument(@NotNull String name)
    {
        return staticArgument(name, null);
    }

    @Override
    public ExecuteBranch noArgument()
    {
        // Returns the same execute branch on every call, so settings made on it apply to this
        // level.
        return executeBranch;
    }
}
