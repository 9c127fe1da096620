package com.lorvelio.ccsigns.utils;

import com.lorvelio.ccsigns.Events.RedisEvents;
import com.lorvelio.ccsigns.Main;

import org.bukkit.Bukkit;
import org.bukkit.configuration.Configuration;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

/**
 * The Jedis pool on the Redis server from the Redis section of Settings, and the RedisEvents
 * subscription to the channels.
 */
public class Redis {

    private Main plugin;
    private JedisPool pool;
    private RedisEvents redisEvents;

    public Redis(Main plugin) {
        this.plugin = plugin;
    }

    public void setupJedis() {
        Configuration config = plugin.getConfigUtils().getConfig(plugin, "Settings");
        String password = config.getString("Redis.Password");
        // A missing Redis.Port gives 0 from getInt. An absent or empty password connects without
        // AUTH.
        this.pool = new JedisPool(new JedisPoolConfig(), config.getString("Redis.Host"), config.getInt("Redis.Port"),
                Protocol.DEFAULT_TIMEOUT, password == null || password.isEmpty() ? null : password);
    }

    /**
     * Subscribes on a thread of its own, since subscribe blocks, and returns once Redis has
     * confirmed the subscription, so that messages sent after this call are heard.
     */
    public void setupJedis(String[] channels) {
        this.redisEvents = new RedisEvents(plugin);
        Thread thread = new Thread(() -> {
            // The subscribing connection stays out of the pool until subscribe returns.
            try (Jedis jedis = pool.getResource()) {
                jedis.subscribe(redisEvents, channels);
            } catch (Exception e) {
                Bukkit.getLogger().severe("Redis subscription ended: " + e);
            }
        }, "Redis subscriber");
        // Daemon, so this thread does not keep the JVM alive at shutdown.
        thread.setDaemon(true);
        thread.start();
        // Also stops waiting when the thread has died, e.g. after a failed connection, so startup
        // does not hang.
        while (thread.isAlive() && !redisEvents.isSubscribed()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Borrows one pooled connection per message and returns it when the try block ends.
     */
    public void sendMessage(String channel, String message) {
        try (Jedis jedis = pool.getResource()) {
            jedis.publish(channel, message);
        }
    }

    public void close() {
        // Unsubscribing makes subscribe return, which ends the subscriber thread.
        if (redisEvents != null && redisEvents.isSubscribed()) {
            redisEvents.unsubscribe();
        }
        // Requires setupJedis() to have run; before that, pool is null.
        pool.close();
    }
}
