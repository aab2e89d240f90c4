/*
 * Plain stand-in for a Paper server, not the real one: it enables the plug-in that plugin.yml names, plays one
 * online player and the console, and turns each line of standard input into a command, a click or an NPC click
 * (the README lists the lines).
 */
package standin;

import de.oliver.fancynpcs.api.Npc;
import de.oliver.fancynpcs.api.NpcData;
import de.oliver.fancynpcs.api.actions.ActionTrigger;
import de.oliver.fancynpcs.api.events.NpcInteractEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {

    private final File folder;
    private final boolean fancyNpcs;
    private final PrintStream out;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final Sender console = new Sender("console");
    private final StandInPlayer player = new StandInPlayer();
    private JavaPlugin plugin;

    public StandInServer(File folder, boolean fancyNpcs, PrintStream out) {
        this.folder = folder;
        this.fancyNpcs = fancyNpcs;
        this.out = out;
    }

    /** Arguments: the server folder (default: the current one), and --no-fancynpcs to run without FancyNpcs. */
    public static void main(String[] args) throws Exception {
        List<String> words = new ArrayList<>(List.of(args));
        boolean fancyNpcs = !words.remove("--no-fancynpcs");
        new StandInServer(new File(words.isEmpty() ? "." : words.get(0)), fancyNpcs, System.out)
                .run(new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Enables the plug-in, carries out each line until "stop" or the end of input, then disables it. */
    public void run(BufferedReader in) throws Exception {
        Map<String, Object> descriptor = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) descriptor.get("name");
        // Only each command's name is registered. Its aliases and permission in plugin.yml are
        // ignored, so unlike Paper an alias is unknown and no permission check runs before the
        // executor.
        for (Object command : ((Map<?, ?>) descriptor.get("commands")).keySet()) {
            commands.put(command.toString(), new PluginCommand());
        }
        ((Map<?, ?>) descriptor.get("permissions")).forEach((permission, properties) ->
                permissionDefaults.put(permission.toString(), String.valueOf(((Map<?, ?>) properties).get("default"))));
        Bukkit.setServer(this);
        out.println("[INFO] Enabling " + name + (fancyNpcs ? " (FancyNpcs is installed)" : " (no FancyNpcs)"));
        plugin = (JavaPlugin) Class.forName((String) descriptor.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), logger(name));
        plugin.onEnable();

        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.isBlank()) continue;
            try {
                handle(line.stripLeading());
            } catch (Exception e) {
                out.println("[ERROR] " + line + ": " + e);
                e.printStackTrace(out);
            }
        }
        plugin.onDisable();
        out.println("[INFO] Disabled " + name);
    }

    private void handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "console" -> dispatch(console, line.trim().substring("console".length()));
            case "tab" -> tab(line.substring("tab".length()).stripLeading());
            case "op", "deop" -> player.op = words[0].equals("op");
            case "give" -> player.inventory.addItem(item(words));
            case "cursor" -> player.cursor = item(words);
            case "click" -> click(Integer.parseInt(words[1]));
            case "npc" -> {
                if (!fancyNpcs) {
                    out.println("FancyNpcs is not on this server");
                    return;
                }
                boolean left = words.length > 2 && words[2].equals("left");
                callEvent(new NpcInteractEvent(new Npc(new NpcData(words[1])), player,
                        left ? ActionTrigger.LEFT_CLICK : ActionTrigger.RIGHT_CLICK));
            }
            case "view" -> {
                if (player.open == null) {
                    out.println("No window is open");
                    return;
                }
                out.println("Window: " + plain(player.open.title));
                print(player.open.items);
            }
            case "inv" -> {
                out.println("Cursor: " + describe(player.cursor));
                print(player.inventory.getContents());
            }
            case "recipes" -> printRecipes();
            default -> {
                if (line.startsWith("/")) dispatch(player, line.substring(1));
                else out.println("Unknown line: " + line);
            }
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage(Component.text("Unknown command"));
            return;
        }
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Prints the completions for the last word; a trailing space completes an empty word. */
    private void tab(String commandLine) {
        String[] words = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        // With no tab completer Bukkit offers online player names; here nothing is printed after
        // "[tab]".
        if (command == null || command.getTabCompleter() == null || words.length < 2) {
            out.println("[tab]");
            return;
        }
        List<String> offered = command.getTabCompleter().onTabComplete(player, command, words[0],
                Arrays.copyOfRange(words, 1, words.length));
        out.println("[tab] " + String.join(" ", offered));
    }

    private void click(int slot) throws Exception {
        Window window = player.open;
        if (window == null || slot < 0 || slot >= window.items.length) {
            out.println("No such slot in an open window: " + slot);
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(player, window, slot);
        callEvent(event);
        // Unless a listener cancelled it, the cursor and the slot swap, as in the game.
        if (!event.isCancelled()) {
            // The game would merge a held stack into a slot holding the same item; here the two
            // are always swapped.
            ItemStack held = player.cursor;
            player.cursor = window.items[slot];
            window.items[slot] = held;
        }
    }

    /**
     * A handler's exception propagates out of the line here and skips later handlers, whereas
     * Bukkit logs it and goes on to the next handler.
     */
    private void callEvent(Object event) throws Exception {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                handler.getValue().invoke(handler.getKey(), event);
            }
        }
    }

    private static ItemStack item(String[] words) {
        return new ItemStack(Material.valueOf(words[1].toUpperCase()), words.length > 2 ? Integer.parseInt(words[2]) : 1);
    }

    private void printRecipes() {
        if (recipes.isEmpty()) out.println("No recipes");
        for (Recipe recipe : recipes.values()) {
            StringBuilder text = new StringBuilder(recipe.getKey().toString());
            if (recipe instanceof ShapedRecipe shaped) {
                text.append(" shaped");
                for (String row : shaped.getShape()) text.append(" [").append(row).append(']');
                shaped.getChoiceMap().forEach((letter, choice) ->
                        text.append(' ').append(letter).append('=').append(describe(choice)));
            } else if (recipe instanceof ShapelessRecipe shapeless) {
                text.append(" shapeless");
                for (RecipeChoice choice : shapeless.getChoiceList()) text.append(' ').append(describe(choice));
            }
            out.println(text.append(" -> ").append(describe(recipe.getResult())));
        }
    }

    private void print(ItemStack[] items) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) out.println("  " + i + ": " + describe(items[i]));
        }
    }

    private static String describe(RecipeChoice choice) {
        return describe(((RecipeChoice.ExactChoice) choice).getItemStack());
    }

    private static String describe(ItemStack item) {
        if (item == null) return "empty";
        ItemMeta meta = item.getItemMeta();
        String text = item.getType() + " x" + item.getAmount();
        if (meta.displayName() != null) text += " \"" + plain(meta.displayName()) + "\"";
        if (meta.lore() != null) {
            text += " [" + meta.lore().stream().map(StandInServer::plain).collect(Collectors.joining(" | ")) + "]";
        }
        return text;
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace(out);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /**
     * Any size is accepted here, while Bukkit throws IllegalArgumentException for a chest size
     * that is not a multiple of 9 between 9 and 54.
     */
    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new Window(owner, size, title);
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    @Override
    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // getMethods finds only public methods, while Bukkit also registers non-public
        // @EventHandler methods declared on the listener's class and rejects a parameter that is
        // not an event.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        // Bukkit would also return this server's own plug-in by its name; here every name but
        // FancyNpcs gives null.
        return fancyNpcs && name.equals("FancyNpcs") ? () -> "FancyNpcs" : null;
    }

    /** A command sender whose messages are printed as "[name] text". */
    private class Sender implements CommandSender {

        private final String name;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(Component message) {
            out.println("[" + name + "] " + plain(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    }

    /** The one online player; without op only the permissions whose default is true. */
    private final class StandInPlayer extends Sender implements Player {

        private boolean op = true;
        private ItemStack cursor;
        private final PlayerWindow inventory = new PlayerWindow();
        private Window open;

        StandInPlayer() {
            super("player");
        }

        @Override
        public boolean hasPermission(String permission) {
            // An op gets every permission here, even those whose default is false or "not op",
            // which Bukkit denies to ops; a non-op never gets "not op" ones.
            return op || "true".equals(permissionDefaults.get(permission));
        }

        @Override
        public PlayerInventory getInventory() {
            return inventory;
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            // Bukkit fires an InventoryOpenEvent that can cancel the opening; here the window
            // simply becomes the open one.
            open = (Window) inventory;
            return new InventoryView() {
            };
        }

        @Override
        public void closeInventory() {
            open = null;
        }
    }

    private static class Window implements Inventory {

        private final InventoryHolder holder;
        private final Component title;
        private final ItemStack[] items;

        Window(InventoryHolder holder, int size, Component title) {
            this.holder = holder;
            this.title = title;
            this.items = new ItemStack[size];
        }

        @Override
        public int getSize() {
            return items.length;
        }

        @Override
        public ItemStack getItem(int index) {
            return items[index];
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item == null ? null : item.clone();
        }

        @Override
        public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
            HashMap<Integer, ItemStack> leftOver = new HashMap<>();
            for (int i = 0; i < added.length; i++) {
                // Each item goes whole into the first empty slot; Bukkit first tops up partial
                // stacks of a similar item and splits by maximum stack size.
                int free = Arrays.asList(items).indexOf(null);
                if (free < 0) leftOver.put(i, added[i]);
                else setItem(free, added[i]);
            }
            return leftOver;
        }

        @Override
        public ItemStack[] getContents() {
            return items.clone();
        }

        @Override
        public InventoryHolder getHolder() {
            return holder;
        }
    }

    /** The player's own 36 slots. */
    private static final class PlayerWindow extends Window implements PlayerInventory {

        PlayerWindow() {
            super(null, 36, null);
        }
    }
}
