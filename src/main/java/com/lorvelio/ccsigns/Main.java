/*
 * Plugin entry point. On enable it prepares the Settings config, registers the BungeeCord outgoing
 * channel, loads dependencies, sets up Redis, registers the sign listeners and the "signs"
 * command, and builds the channels. About a second later it subscribes to the configured channels
 * and asks each one for "updating_games". connect sends a player to another server through that
 * BungeeCord channel.
 */
package com.lorvelio.ccsigns;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.lorvelio.ccsigns.Channels.ChannelsManager;
import com.lorvelio.ccsigns.Configurations.ConfigCreator;
import com.lorvelio.ccsigns.Configurations.ConfigUtils;
import com.lorvelio.ccsigns.Events.EventSignAddRemove;
import com.lorvelio.ccsigns.Events.EventSignInteract;
import com.lorvelio.ccsigns.Events.RedisEvents;
import com.lorvelio.ccsigns.utils.Commands;
import com.lorvelio.ccsigns.utils.DependManager;
import com.lorvelio.ccsigns.utils.Redis;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main instance;
    private ConfigUtils configUtils;
    private ChannelsManager channelsManager;
    private Redis redis;
    private RedisEvents redisEvents;
    private String gameChannel;

    /**
     * Runs before onEnable. The manager is only created here; initChannels waits until the config
     * exists. getInstance works from this point on.
     */
    public Main() {
        this.channelsManager = new ChannelsManager(this);
        instance = this;
        configUtils = new ConfigUtils();
    }


    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Must come first, because every later getConfig call reads this Settings file.
        ConfigCreator.get().setup(this, "Settings");
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        new DependManager(this).loadDepends();

        this.redis = new Redis(this);
        // setupJedis is called again later, with the channel names, inside the delayed task.
        this.redis.setupJedis();

        getServer().getPluginManager().registerEvents(new EventSignAddRemove(this), this);
        getServer().getPluginManager().registerEvents(new EventSignInteract(this), this);

        // Reads "Channels" and the "Signs.<channel>" lists, so it depends on the config setup
        // above.
        this.getChannelsManager().initChannels();

        List<String> channels = getConfigUtils().getConfig(this, "Settings").getStringList("Channels");


        // The same names feed the log line and the delayed subscription.
        String[] array = channels.toArray(new String[channels.size()]);

        Bukkit.getLogger().log(Level.INFO, String.join(", ", array));

        Bukkit.getPluginCommand("signs").setExecutor(new Commands());


        // Runs asynchronously 20 ticks (about one second) later, then publishes "updating_games"
        // on every configured channel.
        Bukkit.getScheduler().scheduleAsyncDelayedTask(this, () -> {
            redis.setupJedis(array);
            for (String channel : channels) {
                redis.sendMessage(channel, "updating_games");
            }

        }, 20);

        // gameChannel is set only when exactly one channel is configured; otherwise it stays null.
        if (channels.size() == 1) {
            this.gameChannel = channels.get(0);
        }

        super.onEnable();
    }

    @Override
    public void onDisable() {
        if (this.redisEvents != null) {
            this.redisEvents.unsubscribe();
        }
        this.redis.close();
        super.onDisable();
    }


    public ConfigUtils getConfigUtils() {
        return configUtils;
    }

    /**
     * Sends the BungeeCord "Connect" plugin message with the target server name; it relies on the
     * outgoing channel registered in onEnable.
     */
    public void connect(Player p, String server) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        out.writeUTF("Connect");
        out.writeUTF(server);
        p.sendPluginMessage(this, "BungeeCord", out.toByteArray());
    }



    private String c(String c) {
        return ChatColor.translateAlternateColorCodes('&', c);
    }

    public ChannelsManager getChannelsManager() {
        return channelsManager;
    }

    public String getGameChannel() {
        return gameChannel;
    }

    public Redis getRedis() {
        return redis;
    }
}
