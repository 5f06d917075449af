package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot.event;

import me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot.RanCommand;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

/**
 * This event class is provided as convenience for the end-user developer to handle exceptions that were caused by commands being
 * executed.
 */
public class UncaughtCommandExceptionEvent extends Event
{
    /**
     * The exception and command are fixed at construction; listeners can only change whether the
     * exception is printed.
     */
    private final Exception exception;
    private final RanCommand command;
    /**
     * Defaults to true, so the stack trace is printed unless a listener turns it off through
     * printException(false).
     */
    private boolean print = true;

    public UncaughtCommandExceptionEvent(Exception exception, RanCommand command)
    {
        this.exception = exception;
        this.command = command;
    }

    /**
     * Get the exception that was caught.
     * @return the caught exception
     */
    public Exception exception()
    {
        return exception;
    }

    /**
     * Get the {@link RanCommand command} from where the exception originates.
     * @return the command the exception originates from
     */
    public RanCommand command()
    {
        return command;
    }

    /**
     * Returns whether the exception is printed in the log.
     * @return whether to print the stack trace of the {@link #exception()}
     */
    public boolean printsException()
    {
        return print;
    }

    /**
     * Set whether the exception should be printed into the log.
     * @param printException should the exception be printed into the log
     */
    public void printException(boolean printException)
    {
        this.print = printException;
    }

    // standard event class setup below
    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Bukkit looks up this static getHandlerList method by reflection when registering listeners,
     * so it must stay public and static and return the same list as getHandlers.
     */
    public static HandlerList getHandlerList() { return HANDLERS; }

    @NotNull
    @Override
    public HandlerList getHandlers() { return HANDLERS; }
}
