/*
 * Feeds the plugin text lines through the stub Server and compares all printed output exactly;
 * each line is a player name with an action or slash command, or a wait of some ticks. Each test
 * begins with no config file and a fresh server, where op sets the spawn at world 9 70 9.
 */
package dev.tormero.sepd_donutspawn;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.*;

public class Sepd_DonutSpawnTest {

    private static final Path CONFIG = Path.of("plugins/Sepd_DonutSpawn/config.yml");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void start() throws Exception {
        Files.deleteIfExists(CONFIG);
        // Capturing output lets check compare exactly what players and the console were sent.
        System.setOut(new PrintStream(out, true));
        server = new Server();
        check("[op] No spawn set.\n[op] Spawn set.\n", "op op", "op /spawn", "op move world 9 70 9", "op /setspawn");
    }

    @After
    public void removeConfig() throws Exception {
        Files.delete(CONFIG);
    }

    private void check(String printed, String... lines) {
        for (String line : lines) {
            server.run(line);
        }
        assertEquals(printed, out.toString());
        // Clearing after each check means the next check sees only its own lines.
        out.reset();
    }

    @Test
    public void enable() throws Exception {
        server = new Server();
        check("[ann] Sent to spawn.\n", "ann join");
    }

    @Test
    public void setSpawn() {
        check("[ann] No permission.\n", "ann /setspawn");
    }

    @Test
    public void spawn() {
        check("[ann] 3...\n[ann] 2...\n[ann] 1...\n[ann] Teleported.\n", "ann /spawn", "ann /spawn", "wait 60");
    }

    @Test
    public void cancel() {
        check("[ann] Teleport cancelled.\n[ann] 3...\n", "ann /spawn", "ann move world .35 64 .35", "ann move world .36 64 .36", "wait 30",
                "ann /spawn", "wait 10");
    }

    @Test
    public void death() {
        // Expects a death without a bed spawn to hide the message and send the player to spawn a
        // tick later, but not when a bed is set.
        check("[ann] Sent to spawn.\n[ann] Sent to spawn.\nann died\n", "ann join", "ann die", "wait 1", "ann bed", "ann die", "wait 1");
    }

    @Test
    public void respawn() {
        check("[ann] Sent to spawn.\n[ann] Sent to spawn.\n", "ann join", "ann respawn", "wait 1");
    }

    @Test
    public void firstJoin() {
        check("[ann] Sent to spawn.\n", "ann join", "ann join");
    }

    @Test
    public void reloadSpawn() throws Exception {
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("Reloaded", "Hop"));
        check("[ann] No permission.\n[op] Hop.\n", "ann /reloadspawn", "op /reloadspawn");
    }

    @Test
    public void console() {
        check("[console] Players only.\n", "console /spawn");
    }

    @Test
    public void disable() {
        server.run("ann /spawn");
        server.stop();
        // Stopping the plugin is expected to leave the counts but drop the teleport.
        check("[ann] 3...\n[ann] 2...\n[ann] 1...\n", "wait 60");
    }
}
