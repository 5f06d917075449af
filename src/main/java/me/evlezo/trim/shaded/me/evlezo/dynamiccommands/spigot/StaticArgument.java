/*
 * Represents a literal word in a command tree, matched ignoring case during parsing; its setters
 * return this type so calls can chain.
 */
package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class StaticArgument extends BaseArgument
{
    protected StaticArgument(String name)
    {
        super(name);
    }

    @Override
    public StaticArgument permission(@NotNull String permission)
    {
        this.permission = permission;
        return this;
    }

    @Override
    public StaticArgument onlyIf(@NotNull Function<CommandDetails, Boolean> condition)
    {
        this.onlyIf = condition;
        return this;
    }

    /**
     * Usage shows the literal name itself rather than a placeholder.
     */
    @Override
    protected String getFormat()
    {
        return name;
    }
}
