// Stand-in of a Bukkit server: one world, a tick scheduler, events and commands, and the loading of
// one plug-in through its plugin.yml. What it prints is kept in log, without colour codes.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final BukkitScheduler scheduler = new BukkitScheduler();
    final Map<String, Player> players = new LinkedHashMap<>();
    public final List<String> log = new ArrayList<>();
    public final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final World world = new World(this, "world");
    private final File folder;
    private final PrintStream out;
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
        loadAround(0, 0);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<World> getWorlds() {
        return List.of(world);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public void print(String line) {
        String plain = line.replaceAll("\u00a7.", "");
        out.println(plain);
        log.add(plain);
    }

    /** Reads plugin.yml through the loader, creates its main class, registers its commands, enables it. */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Object declared = description.getOrDefault("commands", Map.of());
        for (Object command : ((Map<?, ?>) declared).keySet()) {
            commands.put((String) command, new PluginCommand());
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
            .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        plugin.onEnable();
    }

    public void stop() {
        // Only onDisable is called. Bukkit's plugin manager also cancels the plug-in's scheduled
        // tasks and unregisters its listeners when disabling it, so here any task the plug-in
        // leaves behind stays pending.
        plugin.onDisable();
    }

    public Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    public Player join(String name, int x, int z, String... permissions) {
        Player player = new Player(this, name, new Location(world, x, 64, z), Set.of(permissions));
        players.put(name, player);
        world.entities.add(player);
        loadAround(x, z);
        // This event carries no player, unlike Bukkit's, which holds the player who joined.
        pluginManager.callEvent(new PlayerJoinEvent());
        return player;
    }

    public void quit(String name) {
        Player player = player(name);
        // As with join, the event holds no player here, while Bukkit's quit event names the
        // leaving player.
        pluginManager.callEvent(new PlayerQuitEvent());
        players.remove(name);
        world.removeEntity(player);
    }

    /** The sender types /LINE. */
    public void run(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command /" + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** The player clicks a raw slot of his open view; unless the click is cancelled, he takes the item. */
    public void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            throw new IllegalArgumentException(player.getName() + " has no inventory open");
        }
        Inventory top = view.getTopInventory();
        ItemStack item = slot >= 0 && slot < top.getSize() ? top.getItem(slot) : null;
        InventoryClickEvent event = new InventoryClickEvent(view, slot, item);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && item != null) {
            top.setItem(slot, null);
        }
    }

    public void drop(int count, int x, int z) {
        spawn(count, new Location(world, x, 64, z), Item::new);
    }

    public void mob(int count, int x, int z) {
        spawn(count, new Location(world, x, 64, z), location -> new Entity(location, false));
    }

    public void chest(int x, int z) {
        Chunk chunk = new Location(world, x, 64, z).getChunk();
        world.tileEntities.computeIfAbsent(chunk, key -> new ArrayList<>()).add(new BlockState());
    }

    /** Ticks pass: every entity ages, then the tasks that are due run. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            for (Entity entity : world.entities) {
                entity.setTicksLived(entity.getTicksLived() + 1);
            }
            scheduler.tick();
        }
    }

    public void status() {
        long items = world.getEntitiesByClass(Item.class).size();
        long people = world.getPlayers().size();
        print(world.getName() + ": " + world.loaded.size() + " chunks, " + items + " items, "
            + (world.entities.size() - items - people) + " other entities, " + people + " players");
        for (Player player : players.values()) {
            if (player.getOpenInventory() != null) {
                print(player.getName() + " has open: " + player.getOpenInventory().getTitle());
            }
        }
    }

    private void spawn(int count, Location location, Function<Location, Entity> entity) {
        location.getChunk();
        for (int i = 0; i < count; i++) {
            world.entities.add(entity.apply(location));
        }
    }

    /** Loads the chunks within two of the one holding block (x, z). */
    private void loadAround(int x, int z) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                world.loadChunk((x >> 4) + dx, (z >> 4) + dz);
            }
        }
    }
}
