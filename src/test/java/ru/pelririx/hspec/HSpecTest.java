/*
 * Runs the whole plugin end to end through Console. Each test writes or omits config.yml in a
 * temporary plugins folder, joins players with permission lists, sends chat lines and compares
 * what each player recorded. The start and join helpers are shared with the action tests, and
 * together these cases fix trigger matching, who is notified, cooldowns, denial and defaults.
 */
package ru.pelririx.hspec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Плагин включается так же, как его включает консоль-заглушка, и получает строки консоли.
 */
public class HSpecTest {
    /**
     * Each action is a single MESSAGE whose text names its branch, so the received lines show
     * which branch ran, and the cooldown is 30 seconds.
     */
    private static final String CONFIG = """
            settings:
              cooldown: 30
              chatSpecTriggers: [spec, помогите]
            actions:
              cooldown: ["[MESSAGE] cooldown {time}"]
              announcement: ["[MESSAGE] announcement {executor}"]
              successfully: ["[MESSAGE] successfully"]
              denied: ["[MESSAGE] denied"]
            """;

    @TempDir
    Path plugins;

    /**
     * Пишет config.yml (null - файла нет) и включает плагин.
     */
    public static Console start(Path plugins, String config, boolean placeholderApi) throws Exception {
        if (config != null) {
            // The folder must be the one Console derives from the plugin name, or the plugin would
            // not read this file.
            Files.createDirectories(plugins.resolve("hSpec"));
            Files.writeString(plugins.resolve("hSpec/config.yml"), config);
        }
        return new Console(plugins.toFile(), placeholderApi);
    }

    public static Player join(Console console, String nameAndPermissions) {
        console.run("join " + nameAndPermissions);
        // The first word is the player name, and the remaining words become that player's
        // permissions.
        return console.getServer().getPlayerExact(nameAndPermissions.split(" ")[0]);
    }

    @Test
    void startWritesDefaultConfigAndListensToChat() throws Exception {
        Console console = start(plugins, null, false);
        Player moderator = join(console, "Mod hspec.notify");
        Player steve = join(console, "Steve hspec.usage.chat");

        // Upper case inside a longer line still triggers under the bundled config, as the
        // assertions below require.
        console.run("chat Steve мне нужен СПЕК");

        assertTrue(Files.readString(plugins.resolve("hSpec/config.yml")).contains("chatSpecTriggers"));
        assertTrue(moderator.received.get(0).matches("Mod message: .*Steve.*"), moderator.received.toString());
        assertEquals(List.of("Steve message: &aМодераторы уведомлены."), steve.received);
    }

    @Test
    void triggerNotifiesEveryOtherModerator() throws Exception {
        Console console = start(plugins, CONFIG, false);
        Player first = join(console, "Mod1 hspec.notify");
        Player second = join(console, "Mod2 hspec.notify");
        Player steve = join(console, "Steve hspec.usage.chat hspec.notify");
        Player bob = join(console, "Bob");

        console.run("chat Steve ну SPEC же");

        // Steve holds hspec.notify yet gets only the successfully line, so the requester is left
        // out of the announcement; Bob, lacking the permission, gets nothing, not even the chat
        // line, so a request cancels it.
        assertEquals(List.of("Mod1 message: announcement Steve"), first.received);
        assertEquals(List.of("Mod2 message: announcement Steve"), second.received);
        assertEquals(List.of("Steve message: successfully"), steve.received);
        assertEquals(List.of(), bob.received);
    }

    @Test
    void deniedWithoutModeratorStartsNoCooldown() throws Exception {
        Console console = start(plugins, CONFIG, false);
        Player steve = join(console, "Steve hspec.usage.chat hspec.notify");
        join(console, "Bob");

        // With no other notify holder online both tries are denied, and the second is not a
        // cooldown reply, so a denial starts no cooldown.
        console.run("chat Steve помогите");
        console.run("chat Steve помогите");

        assertEquals(List.of("Steve message: denied", "Steve message: denied"), steve.received);
    }

    @Test
    void repeatWithinCooldownGetsTimeLeft() throws Exception {
        Console console = start(plugins, CONFIG, false);
        Player moderator = join(console, "Mod hspec.notify");
        Player steve = join(console, "Steve hspec.usage.chat");

        console.run("chat Steve spec");
        console.run("chat Steve spec");

        assertEquals(1, moderator.received.size());
        // {time} is the whole seconds left of the 30 and may already read 29, hence the pattern.
        assertTrue(steve.received.get(1).matches("Steve message: cooldown (29|30)"), steve.received.toString());
    }

    @Test
    void messageWithoutTriggerOrPermissionGoesThrough() throws Exception {
        Console console = start(plugins, CONFIG, false);
        Player moderator = join(console, "Mod hspec.notify");
        join(console, "Steve hspec.usage.chat");
        join(console, "Bob");

        console.run("chat Steve привет всем");
        console.run("chat Bob spec");

        // A line without a trigger, and a trigger from Bob, who lacks hspec.usage.chat, are left
        // uncancelled and broadcast as <name> text.
        assertEquals(List.of("Mod message: <Steve> привет всем", "Mod message: <Bob> spec"), moderator.received);
    }

    @Test
    void missingKeysGiveDefaults() throws Exception {
        // With no settings.cooldown the wait is 60 seconds, and with no announcement or
        // successfully actions the first request sends nothing to anyone.
        Console console = start(plugins, """
                settings:
                  chatSpecTriggers: [spec]
                actions:
                  cooldown: ["[MESSAGE] {time}"]
                """, false);
        Player moderator = join(console, "Mod hspec.notify");
        Player steve = join(console, "Steve hspec.usage.chat");

        console.run("chat Steve spec");
        console.run("chat Steve spec");

        assertEquals(List.of(), moderator.received);
        assertEquals(1, steve.received.size());
        assertTrue(steve.received.get(0).matches("Steve message: (59|60)"), steve.received.toString());
    }
}
