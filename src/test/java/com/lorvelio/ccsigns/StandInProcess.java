package com.lorvelio.ccsigns;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bukkit.configuration.file.YamlConfiguration;

import redis.clients.jedis.Jedis;

/**
 * Runs the stand-in server with the plug-in in a process of its own, as the start command does,
 * types console lines and reads its console.
 */
final class StandInProcess implements AutoCloseable {
    private final Path folder;
    private final Process process;
    private final Writer console;
    /**
     * StringBuffer, since the reader thread appends while the test thread searches.
     */
    private final StringBuffer output = new StringBuffer();
    /**
     * Offset of the newline that ends the last match; each await searches from here on.
     */
    private int seen;

    StandInProcess(Path folder) throws IOException {
        this.folder = folder;
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "standin.StandInServer", folder.toString())
                .redirectErrorStream(true).start();
        console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    output.append(line).append('\n');
                }
            } catch (IOException e) {
                output.append(e);
            }
        });
        // Daemon, so a process that is never closed does not keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    void send(String... lines) throws IOException {
        for (String line : lines) {
            console.write(line + "\n");
        }
        console.flush();
    }

    /** Waits for text in the console after what the last await found, and gives the console up to its line's end. */
    String await(String text) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            int at = output.indexOf(text, seen);
            if (at >= 0) {
                int start = seen;
                seen = output.indexOf("\n", at);
                // Gives everything from the previous match on, so callers can also check what came
                // before the match.
                return output.substring(start, seen);
            }
        }
        // fail always throws; the return only satisfies the compiler.
        return fail("Not seen: " + text + "\nin:\n" + output.substring(seen));
    }

    /** The console after what the last await found. */
    String unread() {
        return output.substring(seen);
    }

    List<String> savedSigns() {
        return YamlConfiguration.loadConfiguration(folder.resolve("plugins/CCSigns/Settings.yml").toFile()).getStringList("Signs.games");
    }

    /** Types stop and gives the exit code. */
    int stop() throws Exception {
        send("stop");
        // If the process has not ended within 20 seconds, exitValue throws
        // IllegalThreadStateException.
        process.waitFor(20, TimeUnit.SECONDS);
        return process.exitValue();
    }

    static void publish(String channel, String message) {
        try (Jedis jedis = new Jedis("localhost", 6379)) {
            jedis.publish(channel, message);
        }
    }

    @Override
    public void close() {
        process.destroyForcibly();
    }
}
