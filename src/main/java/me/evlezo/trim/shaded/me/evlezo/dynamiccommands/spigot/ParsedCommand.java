/*
 * Builds the usage line and help lines for a command tree when the command is created, then
 * exposes its labels and help. The constructor collects the label and aliases and runs parseUsage
 * on the command itself as the root tree. parseUsage looks only at branches without a permission,
 * writes its result into that tree's usage and help fields, and recurses into a subtree only when
 * a level has several public branches.
 */
package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A command that is virtually parsed and can be used to show help messages.
 */
public class ParsedCommand
{
    /**
     * Holds the label and the aliases; as a Set, an alias equal to the label is kept once.
     */
    private final Set<String> labels = new HashSet<>();
    private final Command command;

    protected ParsedCommand(Command command)
    {
        this.command = command;
        labels.add(command.getLabel());
        labels.addAll(command.getAliases());
        parseUsage("/" + command.getLabel(), command);
    }

    /** All labels under which this command can be executed. */
    public Set<String> labels()
    {
        return labels;
    }

    /** All lines of help information. */
    public List<String> help()
    {
        return command.help;
    }

    /**
     * Joins each argument's format with single spaces; an empty list gives an empty string.
     */
    private static String linearBranchUsage(List<ArgumentBranch> branches)
    {
        StringBuilder builder = new StringBuilder();
        for (ArgumentBranch innerBranch : branches)
        {
            builder.append(innerBranch.getArgument().getFormat()).append(" ");
        }
        return builder.toString().trim();
    }

    protected static void parseUsage(String prefix, TreeBranch treeBranch)
    {
        List<String> help = new ArrayList<>();
        StringBuilder usageBuilder = new StringBuilder().append(prefix).append(" ");

        List<ArgumentBranch> publicBranches = new ArrayList<>(treeBranch.getBranches());
        // Branches with a non-empty permission are left out of usage and help.
        publicBranches.removeIf(argumentBranch -> !argumentBranch.getArgument().getPermission().isEmpty());

        // One public branch puts its arguments inline, e.g. prefix "/home" with "set <name>" gives
        // "/home (set <name>)". The parentheses appear only when this level has its own consumer.
        if (publicBranches.size() == 1)
        {
            ArgumentBranch branch = publicBranches.get(0);
            if (treeBranch.getExecuteBranch().hasConsumer())
            {
                usageBuilder.append("(");
            }
            usageBuilder.append(linearBranchUsage(branch.getLinearArguments()));
            if (branch.isTree())
            {
                usageBuilder.append(" {...}");
            }
            if (treeBranch.getExecuteBranch().hasConsumer())
            {
                usageBuilder.append(")");
            }
            help.add(usageBuilder.toString().trim());
        } else if (publicBranches.size() > 1)
        {
            if (treeBranch.getExecuteBranch().hasConsumer())
            {
                usageBuilder.append("(");
            }
            usageBuilder.append("{...}");
            if (treeBranch.getExecuteBranch().hasConsumer())
            {
                usageBuilder.append(")");
            }
            for (ArgumentBranch publicBranch : publicBranches)
            {
                StringBuilder linearBranchBuilder = new StringBuilder();
                linearBranchBuilder.append(linearBranchUsage(publicBranch.getLinearArguments()));
                if (publicBranch.isTree())
                {
                    linearBranchBuilder.append(" {...}");
                    parseUsage(usageBuilder.toString().trim(), publicBranch.getTree());
                }
                help.add(prefix + " " + linearBranchBuilder);
            }
        }
        treeBranch.usage = usageBuilder.toString().trim();
        treeBranch.help = help;
    }
}
