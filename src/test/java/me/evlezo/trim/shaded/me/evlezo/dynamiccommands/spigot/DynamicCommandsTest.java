/*
 * Tests the library end to end through StandInServer, with a Plugin that returns that server. Each
 * test registers commands, dispatches or tab-completes typed lines, then checks two lists. The
 * sender appends every message it is sent to messages, and each executor given as ran::add appends
 * its CommandDetails to ran. Synchronous branches run during dispatch, so both lists are filled
 * when it returns; only the async test waits on a future.
 */
package me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot.event.UncaughtCommandExceptionEvent;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class DynamicCommandsTest
{
    enum Fruit
    {
        APPLE, PEAR, BANANA
    }

    private final StandInServer server = new StandInServer();
    private final Plugin plugin = new Plugin()
    {
        @Override
        public Server getServer()
        {
            return server;
        }

        @Override
        public String getName()
        {
            return "Test";
        }
    };
    private final List<String> messages = new ArrayList<>();
    /**
     * CommandSender declares only sendMessage, so a method reference builds one; the console and
     * player senders in wrongSenderIsRefused are built the same way.
     */
    private final CommandSender sender = messages::add;
    private final List<CommandDetails> ran = new ArrayList<>();
    /**
     * Added before any command is registered, so arguments accepting Integer.class find a parser;
     * String needs none here because the DynamicCommands constructor adds it.
     */
    private final DynamicCommands commands = new DynamicCommands(plugin).parser(Integer.class, new TypeParser<Integer>()
        .confirmType((details, input) -> input.matches("[0-9]+"))
        .fromInput((details, input) -> Integer.parseInt(input))
        .suggestions((details, input) -> List.of("1", "16", "64")));

    /** shop: buy <fruit> <amount> | list | mail {<to> <text...> | nothing} | secret, flag --verbose (-v). */
    private void registerShop()
    {
        Command shop = new Command("shop", "store").flag("verbose", "v");
        shop.staticArgument("buy")
            .argument("fruit", argument -> argument.accepts(Fruit.class))
            .argument("amount", argument -> argument.accepts(Integer.class))
            .executes(ran::add);
        shop.staticArgument("list").executes(ran::add);
        // Both tree() calls return the same tree, so the to/text branch and the noArgument
        // executor hang off one mail word: "shop mail" alone gives {mail=mail}.
        ArgumentBranch mail = shop.staticArgument("mail");
        mail.tree().argument("to", argument -> argument.accepts("Alex", "Sam"))
            .argument("text", InputArgument::greedy)
            .executes(ran::add);
        mail.tree().noArgument().executes(ran::add);
        // Completion still offers secret, but the help lines of the usage test leave this branch
        // out.
        shop.staticArgument("secret", argument -> argument.permission("shop.secret")).executes(ran::add);
        commands.register(shop);
    }

    @Test
    void registeredCommandIsReachedByLabelAliasAndPrefix()
    {
        registerShop();
        assertTrue(server.dispatch(sender, "shop list"));
        assertTrue(server.dispatch(sender, "STORE list"));
        assertTrue(server.dispatch(sender, "test:shop list"));
        // label() keeps the label as typed, with its case and the plugin-name prefix, while
        // parsed().labels() holds just the main label and alias.
        assertEquals(List.of("shop", "STORE", "test:shop"), ran.stream().map(CommandDetails::label).toList());
        assertEquals(Set.of("shop", "store"), ran.get(0).parsed().labels());
    }

    @Test
    void matchingBranchGetsConvertedArgumentsAndFlags()
    {
        registerShop();
        // The static word matches in any case but is stored as typed (buy=BUY), the fruit as its
        // constant (PEAR), and -v leaves the arguments to become flag verbose.
        server.dispatch(sender, "shop BUY pear 3 -v");
        // sam is stored as the accepted spelling Sam; the greedy text keeps the double space and
        // the undeclared -x, while --verbose still becomes a flag.
        server.dispatch(sender, "shop mail sam hello  there --verbose -x");
        server.dispatch(sender, "shop mail");

        assertEquals(3, ran.size(), String.valueOf(messages));
        assertSame(sender, ran.get(0).sender());
        assertEquals("{buy=BUY, fruit=PEAR, amount=3}", ran.get(0).arguments().toString());
        assertEquals(3, ran.get(0).arguments().get("amount"));
        assertEquals(Set.of("verbose"), ran.get(0).flags());
        // The undeclared -x stays an argument, taken by the greedy text.
        assertEquals("{mail=mail, to=Sam, text=hello  there -x}", ran.get(1).arguments().toString());
        assertEquals(Set.of("verbose"), ran.get(1).flags());
        assertEquals("{mail=mail}", ran.get(2).arguments().toString());
    }

    @Test
    void wrongUsageAnswersInvalidArgumentAndHelpLines()
    {
        registerShop();
        // One line per visible branch, with the mail tree shortened to {...} and secret absent.
        String help = "Usage: \n /shop buy <fruit> <amount>\n /shop list\n /shop mail {...}";

        server.dispatch(sender, "shop buy pear many");
        // The parser's message is sent before the usage, so many, refused by the Integer
        // confirmType, yields two messages.
        assertEquals(List.of("Invalid argument 'many'. Accepts any integer.", help), messages);

        messages.clear();
        // shop has no noArgument executor, so only the usage is sent, with no parser message.
        server.dispatch(sender, "shop");
        assertEquals(List.of(help), messages);
        assertTrue(ran.isEmpty());
    }

    @Test
    void singleBranchUsageLeavesPermissionedBranchesOut()
    {
        Command kit = new Command("kit");
        kit.noArgument().executes(ran::add);
        kit.staticArgument("give").argument("player").executes(ran::add);
        kit.argument("code", argument -> argument.permission("kit.admin")).executes(ran::add);
        kit.argument("name", argument -> argument.permission("kit.admin")).executes(ran::add);
        commands.register(kit);

        // Only the branches without a permission, bare kit and give <player>, make up this single
        // help line, and the usage then stays on one line.
        assertEquals(List.of("/kit (give <player>)"), kit.getParsed().help());
        // "code" and "name" both match: several matches are wrong usage.
        server.dispatch(sender, "kit x");
        assertEquals(List.of("Usage: /kit (give <player>)"), messages);
        assertTrue(ran.isEmpty());
    }

    @Test
    void failedWordEndsItsBranch()
    {
        Command shop = new Command("shop");
        shop.staticArgument("buy").argument("item").executes(ran::add);
        shop.staticArgument("sell").argument("item").executes(ran::add);
        commands.register(shop);

        // buy fails at its first word, so sell is the single match and no message is sent.
        server.dispatch(sender, "shop sell apple");
        assertEquals(List.of(), messages);
        assertEquals("{sell=sell, item=apple}", ran.get(0).arguments().toString());
    }

    @Test
    void wrongSenderIsRefused()
    {
        Command fly = new Command("fly").requires(Player.class);
        fly.noArgument().executes(ran::add);
        commands.register(fly);

        ConsoleCommandSender console = messages::add;
        // A ConsoleCommandSender is not a Player, so the command is refused using the simple class
        // name and the executor never runs.
        server.dispatch(console, "fly");
        assertEquals(List.of("Only a Player can use this command."), messages);
        assertTrue(ran.isEmpty());

        Player player = messages::add;
        server.dispatch(player, "fly");
        assertSame(player, ran.get(0).sender());
    }

    @Test
    void asyncBranchRunsOffTheDispatchingThread() throws Exception
    {
        CompletableFuture<Thread> thread = new CompletableFuture<>();
        Command save = new Command("save");
        // The future records the thread the executor ran on; the five-second wait makes the test
        // fail instead of hanging if it never runs.
        save.noArgument().executes(details -> thread.complete(Thread.currentThread())).async();
        commands.register(save);

        server.dispatch(sender, "save");
        assertNotSame(Thread.currentThread(), thread.get(5, TimeUnit.SECONDS));
    }

    @Test
    void uncaughtExceptionIsCalledAsEvent()
    {
        List<UncaughtCommandExceptionEvent> events = new ArrayList<>();
        // An array, so the anonymous listener reads a value the test changes between the two
        // dispatches.
        boolean[] print = {true};
        server.registerEvents(new Listener()
        {
            @EventHandler
            void onException(UncaughtCommandExceptionEvent event)
            {
                events.add(event);
                event.printException(print[0]);
            }
        }, plugin);
        Command fail = new Command("fail");
        fail.noArgument().executes(details ->
        {
            throw new IllegalStateException("boom");
        });
        commands.register(fail);

        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // printStackTrace writes to System.err, so a buffer replaces it and finally restores it
        // even when an assertion fails.
        System.setErr(new PrintStream(printed, true));
        try
        {
            server.dispatch(sender, "fail");
            assertTrue(printed.toString().contains("IllegalStateException: boom"));
            printed.reset();
            print[0] = false;
            server.dispatch(sender, "fail");
            assertEquals("", printed.toString());
        }
        finally
        {
            System.setErr(err);
        }
        assertEquals(2, events.size());
        assertEquals("boom", events.get(0).exception().getMessage());
        assertEquals("fail", events.get(0).command().label());
    }

    @Test
    void tabCompletionOffersWhatThePositionAccepts()
    {
        registerShop();
        assertEquals(List.of("buy", "list", "mail", "secret"), server.tabComplete(sender, "shop "));
        assertEquals(List.of("buy"), server.tabComplete(sender, "shop B"));
        // "an" lies inside banana but not at its start, and 6 lies inside 16 and 64 but not 1, so
        // a suggestion is kept when it contains the typed text; enum constants come in lower case.
        assertEquals(List.of("banana"), server.tabComplete(sender, "shop buy an"));
        assertEquals(List.of("16", "64"), server.tabComplete(sender, "shop buy pear 6"));
        assertEquals(List.of("Sam"), server.tabComplete(sender, "store mail s"));
        // list takes nothing after it, so nothing is offered.
        assertEquals(List.of(), server.tabComplete(sender, "shop list "));
    }
}
