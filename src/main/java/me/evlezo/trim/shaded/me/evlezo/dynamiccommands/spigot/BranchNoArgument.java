package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

/**
 * Something that can be executed when no arguments remain.
 */
public interface BranchNoArgument
{
    /** The executor used when no arguments remain. */
    ExecuteBranch noArgument();
}
