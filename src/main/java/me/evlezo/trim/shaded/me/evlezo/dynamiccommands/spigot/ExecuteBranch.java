package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import java.util.function.Consumer;

/**
 * The end of a branch: what runs when a typed command matches it.
 */
public class ExecuteBranch
{
    /**
     * Null until executes() is called; hasConsumer() tells whether this branch can run.
     */
    private Consumer<CommandDetails> consumer;
    private boolean async;

    protected ExecuteBranch()
    {
    }

    /** Sets what runs when this branch matches. */
    public ExecuteBranch executes(Consumer<CommandDetails> consumer)
    {
        this.consumer = consumer;
        return this;
    }

    /** Runs this branch on the server's async scheduler instead of the dispatching thread. */
    public ExecuteBranch async()
    {
        // Only marks the branch. DynamicCommands does the scheduling.
        this.async = true;
        return this;
    }

    protected boolean hasConsumer()
    {
        return consumer != null;
    }

    protected boolean isAsync()
    {
        return async;
    }

    protected Consumer<CommandDetails> getConsumer()
    {
        return consumer;
    }
}
