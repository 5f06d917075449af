/*
 * Example: a plug-in that uses the library, on the stand-in server of stubs/. Each line read from
 * standard input is dispatched as the console typing it; a line that begins with "?" prints the tab
 * completions for the rest of the line.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot.Command;
import me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot.DynamicCommands;
import me.evlezo.trim.shaded.me.evlezo.dynamiccommands.spigot.TypeParser;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import standin.StandInServer;

/**
 * The library calls only getServer and getName here: register reaches the command map through
 * getServer and passes getName to it as the fallback prefix.
 */
public class ShopPlugin implements Plugin
{
    /**
     * The fruit argument of shop buy accepts these constants and stores the constant itself in the
     * arguments map.
     */
    enum Fruit
    {
        APPLE, PEAR, BANANA
    }

    private final Server server;

    ShopPlugin(Server server)
    {
        this.server = server;
    }

    @Override
    public Server getServer()
    {
        return server;
    }

    @Override
    public String getName()
    {
        return "Shop";
    }

    /** What the plug-in does when the server enables it. */
    void onEnable()
    {
        // confirmType decides whether a word fits, fromInput converts it once matched, and
        // suggestions feed tab completion; only unsigned digit strings pass, so "-3" or "3.5" is
        // refused before parseInt runs.
        DynamicCommands commands = new DynamicCommands(this).parser(Integer.class, new TypeParser<Integer>()
            .confirmType((details, input) -> input.matches("[0-9]+"))
            .fromInput((details, input) -> Integer.parseInt(input))
            .suggestions((details, input) -> List.of("1", "16", "64")));

        Command shop = new Command("shop", "store").flag("receipt", "r");
        shop.staticArgument("list").executes(details -> details.sender().sendMessage("We sell apple, pear and banana."));
        // Each argument call appends to this one branch and returns it, so executes applies only
        // after buy, fruit and amount all match: "shop buy pear 3 -r" prints "Bought 3 PEAR,
        // receipt printed."
        shop.staticArgument("buy")
            .argument("fruit", argument -> argument.accepts(Fruit.class))
            .argument("amount", argument -> argument.accepts(Integer.class))
            .executes(details -> details.sender().sendMessage("Bought " + details.arguments().get("amount") + " "
                + details.arguments().get("fruit") + (details.flags().contains("receipt") ? ", receipt printed." : ".")));
        // register builds the ParsedCommand from the tree as it stands, so the branches must be
        // added first.
        commands.register(shop);
    }

    public static void main(String[] args) throws IOException
    {
        StandInServer server = new StandInServer();
        new ShopPlugin(server).onEnable();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine())
        {
            if (line.startsWith("?"))
            {
                System.out.println(server.tabComplete(server.getConsoleSender(), line.substring(1)));
            }
            else if (!server.dispatch(server.getConsoleSender(), line))
            {
                // ServerCommand.execute returns true even for wrong usage or a refused sender, so
                // a line that reaches shop never prints this.
                System.out.println("Unknown command.");
            }
        }
    }
}
