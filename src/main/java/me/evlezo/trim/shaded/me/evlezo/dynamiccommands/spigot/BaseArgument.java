package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * What every argument has: a name, a permission and a condition.
 */
public abstract class BaseArgument
{
    /**
     * Also the key under which the matched value appears in CommandDetails.arguments(), e.g.
     * buy=BUY.
     */
    protected final String name;
    /**
     * Empty when no permission is needed.
     */
    protected String permission = "";
    /**
     * Null until onlyIf sets it.
     */
    protected Function<CommandDetails, Boolean> onlyIf;

    protected BaseArgument(String name)
    {
        this.name = name;
    }

    /** Sets the permission that this argument needs. */
    public abstract BaseArgument permission(@NotNull String permission);

    /** Sets the condition under which this argument applies. */
    public abstract BaseArgument onlyIf(@NotNull Function<CommandDetails, Boolean> condition);

    /** How this argument shows in usage. */
    protected abstract String getFormat();

    protected String getName()
    {
        return name;
    }

    protected String getPermission()
    {
        return permission;
    }
}
