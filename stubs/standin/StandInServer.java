// Stand-in for a Bukkit server and the BungeeCord proxy (stubs/): loads the plug-in named in plugin.yml as a server
// does and takes player actions from its console. See the README for its console lines.
package standin;

import com.lorvelio.ccsigns.Enums.GameStates;
import com.lorvelio.ccsigns.Enums.PacketType;
import com.lorvelio.ccsigns.Servers.Game;
import com.lorvelio.ccsigns.utils.SignsAPI;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * A single object plays server, plugin manager, messenger and scheduler, and one loop on the main
 * thread runs the plug-in's enable and disable, console lines and sync tasks in due order.
 */
public class StandInServer implements Server, PluginManager, Messenger, BukkitScheduler {
    private static final long TICK_MILLIS = 50;

    private final DelayQueue<Task> mainThread = new DelayQueue<>();
    private final AtomicInteger taskIds = new AtomicInteger();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Set<String> outgoingChannels = ConcurrentHashMap.newKeySet();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final StandInWorld world;
    private JavaPlugin plugin;
    private boolean running = true;

    public StandInServer(File folder) throws Exception {
        folder.mkdirs();
        this.world = new StandInWorld(new File(folder, "world.txt"));
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Object declared = description.get("commands");
        if (declared instanceof Map) {
            for (Object name : ((Map<?, ?>) declared).keySet()) {
                commands.put(name.toString(), new PluginCommand(name.toString()));
            }
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
    }

    /** The server folder is the first argument; console lines come from standard input. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "run"));
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    String command = line;
                    server.scheduleSyncDelayedTask(null, () -> server.console(command));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            server.scheduleSyncDelayedTask(null, () -> server.console("stop"));
        }, "Console");
        console.setDaemon(true);
        console.start();
        server.run();
        System.exit(0);
    }

    /** The main thread: enables the plug-in, then runs console lines and sync tasks until stop. */
    public void run() throws Exception {
        runSafely(plugin::onEnable);
        System.out.println("Done: the plug-in is enabled");
        while (running) {
            runSafely(mainThread.take().task);
        }
        runSafely(plugin::onDisable);
        world.save();
        System.out.println("Stopped");
    }

    private static void runSafely(Runnable task) {
        try {
            task.run();
        } catch (Throwable e) {
            e.printStackTrace(System.out);
        }
    }

    void console(String line) {
        String[] args = line.trim().split(" +");
        switch (args[0]) {
            case "op":
                player(args[1]).op = true;
                System.out.println("Made " + args[1] + " a server operator");
                return;
            case "sign": {
                StandInWorld.StandInBlock block = block(args);
                block.setType("wall".equals(args[5]) ? Material.WALL_SIGN : Material.SIGN_POST);
                String[] lines = {"", "", "", ""};
                System.arraycopy(args, 6, lines, 0, Math.min(4, args.length - 6));
                SignChangeEvent event = new SignChangeEvent(block, player(args[1]), lines);
                callEvent(event);
                Sign sign = (Sign) block.getState();
                for (int i = 0; i < 4; i++) {
                    sign.setLine(i, event.getLine(i));
                }
                sign.update();
                return;
            }
            case "click":
                callEvent(new PlayerInteractEvent(player(args[1]), Action.RIGHT_CLICK_BLOCK, block(args)));
                return;
            case "break": {
                StandInWorld.StandInBlock block = block(args);
                callEvent(new BlockBreakEvent(block, player(args[1])));
                // The block always turns to air after the event, because events here cannot be
                // cancelled; in Bukkit a cancelled break leaves the block standing.
                block.setType(Material.AIR);
                System.out.println("Broke the block at " + args[2] + "," + args[3] + "," + args[4]);
                return;
            }
            case "cmd": {
                PluginCommand command = commands.get(args[2]);
                if (command == null) {
                    System.out.println("Unknown command: " + args[2]);
                } else {
                    command.execute(player(args[1]), args[2], Arrays.copyOfRange(args, 3, args.length));
                }
                return;
            }
            case "game": {
                // The minigame plug-in's part on a game server: game SERVER TYPE ONLINE MAX STATE MAP.
                String online = args[3] + ";" + args[4];
                if (SignsAPI.game == null) {
                    SignsAPI.game = new Game(args[1], args[5], args[6], online);
                } else {
                    SignsAPI.game.setPlayers(online);
                    SignsAPI.game.setStatus(args[5]);
                    SignsAPI.game.setMapName(args[6]);
                }
                SignsAPI.sendPacket(PacketType.valueOf(args[2]), args[1], args[3], args[4], GameStates.valueOf(args[5]), args[6]);
                return;
            }
            case "stop":
                running = false;
                return;
            default:
                System.out.println("Unknown console line: " + line);
        }
    }

    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name, StandInPlayer::new);
    }

    private StandInWorld.StandInBlock block(String[] args) {
        return world.getBlockAt(Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
    }

    /** Hands the event to each registered handler whose parameter type it is, as a server does. */
    private void callEvent(Event event) {
        handlers.forEach((method, listener) -> {
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName());
                    e.getCause().printStackTrace(System.out);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only the public methods from getMethods are taken, in no priority order and whatever the
        // plugin's state, unlike Bukkit, which also takes private handlers, sorts them by priority
        // and refuses a plugin that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.put(method, listener);
            }
        }
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(task, delay);
        mainThread.add(scheduled);
        return scheduled.id;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 0);
    }

    @Override
    public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(delay * TICK_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            runSafely(task);
        }, "Async task");
        thread.setDaemon(true);
        thread.start();
        return taskIds.incrementAndGet();
    }

    @Override
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoingChannels.add(channel);
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Messenger getMessenger() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /** A task for the main thread, due after its delay in ticks; tasks due together run in the order given. */
    private class Task implements Delayed {
        final Runnable task;
        final int id = taskIds.incrementAndGet();
        final long due;

        Task(Runnable task, long delay) {
            this.task = task;
            this.due = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(delay * TICK_MILLIS);
        }

        @Override
        public long getDelay(TimeUnit unit) {
            return unit.convert(due - System.nanoTime(), TimeUnit.NANOSECONDS);
        }

        @Override
        public int compareTo(Delayed other) {
            Task task = (Task) other;
            return due != task.due ? Long.compare(due, task.due) : Integer.compare(id, task.id);
        }
    }

    private class StandInPlayer implements Player {
        private final String name;
        private boolean op;

        StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[to " + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Every permission goes to ops and to no one else, whereas Bukkit applies permission
            // defaults and attachments.
            return op;
        }

        @Override
        public String getName() {
            return name;
        }

        /** Prints the UTF strings that the BungeeCord proxy reads from the message. */
        @Override
        public void sendPluginMessage(Plugin source, String channel, byte[] message) {
            // An unregistered channel throws IllegalArgumentException here, where Bukkit throws
            // its own channel exception, and the message is printed, not sent to a client.
            if (!outgoingChannels.contains(channel)) {
                throw new IllegalArgumentException("Attempted to send a plugin message on the unregistered channel " + channel);
            }
            List<String> read = new ArrayList<>();
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
                while (in.available() > 0) {
                    read.add(in.readUTF());
                }
            } catch (Exception e) {
                read.add("(unreadable: " + e + ")");
            }
            System.out.println("[" + channel + " from " + name + "] " + String.join(" ", read));
        }
    }
}
