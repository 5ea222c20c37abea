/*
 * Checks what Main sends to the console, players, world and log, and what it leaves in config.yml
 * on disk. Each test gets a fresh temporary folder and a new Server rooted there, so played
 * logins, ticks and files never carry over between tests. Log records from Main.logcuamca are
 * caught into logged by a filter that is set before loading, so records from enabling count, and
 * the filter is removed after each test.
 */
package me.obdevik.customwelcomemessages;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.Firework;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

// Drives Main as the stand-in server loads it, through the server's typed lines.
class MainTest {
    static final String TAG = "§6[CWM] ";
    @TempDir
    Path dir;
    Server server;
    Main plugin;
    List<String> console, logged = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        // The filter returns the result of add, which is true, so every record is still published
        // as well as recorded.
        Main.logcuamca.setFilter(r -> logged.add(r.getLevel() + " " + r.getMessage()));
        server = new Server(dir.toFile());
        // This is the console sender's own list, so later assertions see every message sent after
        // this point.
        console = server.console.received;
        plugin = (Main) server.load(getClass().getClassLoader());
    }

    @AfterEach
    void stop() {
        Main.logcuamca.setFilter(null);
    }

    void lines(String... lines) throws Exception {
        for (String line : lines)
            server.line(line);
    }

    Path file() {
        return dir.resolve("plugins/CustomWelcomeMessages/config.yml");
    }

    Map<String, Map<String, Object>> onDisk() throws Exception {
        return new Yaml().load(Files.readString(file()));
    }

    @Test
    void enableWritesEveryDefaultAndLogsTheBanner() throws Exception {
        assertEquals(new Yaml().load(getClass().getResourceAsStream("/config.yml")), (Object) onDisk());
        assertTrue(logged.containsAll(List.of("INFO =====[ CustomWelcomeMessages 1.0 ]=====", "INFO Your Bukkit Version: 1.0-standin")));
    }

    @Test
    void newPlayerIsWelcomedWithAFirework() throws Exception {
        // After 29 ticks only Alex's welcome has run. Steve logged in ten ticks later, so the
        // extra tick below brings his, and the world's second entity is his firework.
        lines("login Alex", "tick 10", "login Steve", "tick 19");
        assertEquals(List.of("§6Welcome, §aAlex§6!"), console);
        lines("tick 1");
        // Alex was online for both broadcasts, and broadcastMessage reaches players and the
        // console alike, so his list matches the console's.
        assertEquals(console, server.online.get("Alex").received);
        Firework firework = (Firework) server.world.entities.get(1);
        assertEquals(server.online.get("Steve").getLocation(), firework.location);
        assertEquals(1, firework.meta.power);
        assertEquals(List.of(new FireworkEffect(false, true, FireworkEffect.Type.BALL_LARGE,
                List.of(Color.GREEN, Color.RED), List.of(Color.AQUA, Color.YELLOW))), firework.meta.effects);
    }

    @Test
    void returningOrDeniedPlayersGetNoFirework() throws Exception {
        // Cy is never put online, Ann's first login denies cwm.broadcast, Bob's denies
        // cwm.fireworks and Ann's second counts as played before; only Bob and the returning Ann
        // are welcomed, and nothing is spawned.
        lines("login Cy banned", "login Ann -cwm.broadcast", "login Bob -cwm.fireworks", "login Ann", "tick 20");
        assertEquals(List.of("§6Welcome, §aBob§6!", "§6Welcome, §aAnn§6!"), console);
        assertEquals(List.of(), server.world.entities);
    }

    @Test
    void cwmScreensUsageAndPermissions() throws Exception {
        lines("cwm", "cwm help", "cwm foo", "login Ann");
        assertEquals("§6=====[ §bCustomWelcomeMessages 1.0§6 ]=====", console.get(0));
        assertEquals("§c/setwelcome <new-welcome-message>", console.get(12));
        assertEquals("/cwm [help|reload|disable]", console.get(17));
        // Ann is no operator, so each permission she has no set value for falls back to its
        // plugin.yml default, and all five commands must answer with the tagged denial.
        for (String command : List.of("cwm", "cwm help", "cwm reload", "cwm disable", "setwelcomemessage Hi"))
            lines("as Ann " + command);
        assertEquals(Collections.nCopies(5, TAG + "§cYou do not have permission to do that."), server.online.get("Ann").received);
    }

    @Test
    void reloadReadsTheEditedFileAndWritesMissingDefaultsBack() throws Exception {
        Files.writeString(file(), "Welcome-Messages:\n  Broadcast: '&eHello %player%'\n");
        lines("cwm reload", "login Ann", "tick 20");
        assertEquals(List.of(TAG + "§aConfig reloaded.", "§eHello Ann"), console);
        // Messages.Tag was missing from the written file, so finding it on disk shows that
        // defaults were saved back.
        assertEquals("&6[CWM] ", onDisk().get("Messages").get("Tag"));
        Files.writeString(file(), "Fireworks:\n  Power: 3\n");
        plugin.ayarlarYenile();
        assertEquals(3, plugin.config.getInt("Fireworks.Power"));
    }

    @Test
    void disableStopsWelcomesAndCommands() throws Exception {
        lines("login Ann", "cwm disable", "tick 20", "login Bob", "tick 20", "cwm");
        assertEquals(List.of(TAG + "§cCustomWelcomeMessages is now disabled.",
                "cwm: CustomWelcomeMessages is disabled"), console);
    }

    @Test
    void setWelcomeMessageStoresTheRawWords() throws Exception {
        lines("setwelcome Hi &a%player%", "login Ann", "tick 20", "setwelcomemessage");
        // Each word is stored with a trailing space, so the message ends in one.
        assertEquals("Hi &a%player% ", onDisk().get("Welcome-Messages").get("Broadcast"));
        assertEquals(List.of(TAG + "§aWelcome message set by CONSOLE. Preview:", "Hi §aCONSOLE ", "Hi §aAnn ",
                TAG + "§cPlease enter a welcome message."), console);
    }

    @Test
    void unsavableConfigIsLoggedAndDefaultsServe() throws Exception {
        // A plain file where the plugin folder was makes any save of config.yml fail, yet the
        // welcome still uses the bundled default text.
        Files.delete(file());
        Files.delete(file().getParent());
        Files.createFile(file().getParent());
        lines("login Ann", "tick 20");
        assertTrue(logged.contains("SEVERE " + TAG + "Config can not be saved!"));
        assertEquals(List.of("§6Welcome, §aAnn§6!"), console);
    }
}
