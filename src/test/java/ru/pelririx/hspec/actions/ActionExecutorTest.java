/*
 * Checks each action kind ActionExecutor runs from actions.successfully by reading what the
 * recording players, console and world received after one chat request. The request helper
 * rewrites config.yml and starts a new Console, so each case gets a fresh server with freshly
 * joined Mod and Steve. The cases cover text with hover and click parts, sounds, tick-timed boss
 * bars, commands, world effects, logged bad lines and PlaceholderAPI.
 */
package ru.pelririx.hspec.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.pelririx.hspec.HSpecTest;
import standin.Console;

/**
 * Действия из actions.successfully выполняются для Steve, когда он вызывает модератора Mod.
 */
class ActionExecutorTest {

    @TempDir
    Path plugins;

    private Console console;
    private Player moderator;
    private Player steve;

    private void request(boolean placeholderApi, String... actions) throws Exception {
        // Actions are joined into a single-quoted YAML flow list, so an action containing a single
        // quote would not parse.
        console = HSpecTest.start(plugins, "settings:\n  chatSpecTriggers: [spec]\nactions:\n"
                + "  announcement: ['[MESSAGE] {player} {executor} {time}']\n"
                + "  successfully: ['" + String.join("', '", actions) + "']\n", placeholderApi);
        moderator = HSpecTest.join(console, "Mod hspec.notify");
        steve = HSpecTest.join(console, "Steve hspec.usage.chat");
        console.run("chat Steve spec");
    }

    @Test
    void textActionsReachTheirReceivers() throws Exception {
        // [TITLE] splits its text at && into title and subtitle, and [BROADCAST] reaches every
        // player and the console, as the lists below require.
        request(false,
                "[MESSAGE] &#12AB34Hex &lbold [HoverText:cmd /tp {executor}, text: &aTeleport]",
                "[message] Site [HoverText:url https://example.org/?a=1&b=2, text: Open]",
                "[MESSAGE] Hi [HoverText:suggest /msg Mod, text: Reply]",
                "[BROADCAST] &eAll [HoverText:cmd /a&b, text: Hi]",
                "[TITLE] &6Top&&back &fSub",
                "[ACTIONBAR] &#ABCDEFBar");

        // Hex colours come out lower-cased and [message] works in lower case. Each cut-out
        // HoverText part leaves an extra space, and cmd, url and suggest map to run_command,
        // open_url and suggest_command.
        assertEquals(List.of(
                "Steve message: &#12ab34Hex &lbold  [hover: &aTeleport] [click: run_command /tp Steve]",
                "Steve message: Site  [hover: Open] [click: open_url https://example.org/?a=1&b=2]",
                "Steve message: Hi  [hover: Reply] [click: suggest_command /msg Mod]",
                "Steve message: &eAll  [hover: Hi] [click: run_command /a&b]",
                "Steve title: &6Top && back &fSub",
                "Steve action bar: &#abcdefBar"), steve.received);
        // In the announcement, {player} is the notified moderator, {executor} the requester and
        // {time} 0.
        assertEquals(List.of("Mod message: Mod Steve 0", "Mod message: &eAll  [hover: Hi] [click: run_command /a&b]"), moderator.received);
        assertEquals(List.of("CONSOLE message: &eAll  [hover: Hi] [click: run_command /a&b]"), Bukkit.getConsoleSender().received);
    }

    @Test
    void soundBossBarCommandsAndWorldEffects() throws Exception {
        // A SOUND without volume and pitch gets 1.0 and 1.0. A BOSSBAR with only text and ticks is
        // purple, PROGRESS and full, and colour names ignore case.
        request(false,
                "[SOUND] ENTITY_VILLAGER_NO:0.5:2",
                "[SOUND] ENTITY_EXPERIENCE_ORB_PICKUP",
                "[BOSSBAR] First;20",
                "[BOSSBAR] &cSecond;40;red;NOTCHED_10;0.5",
                "[CONSOLE] say {player}",
                "[PLAYER] spawn",
                "[PARTICLE] HEART",
                "[EFFECT] smoke");
        // The actions ran on the chat's own first tick, so after 39 more ticks Second, lasting 40,
        // is still shown while First, lasting 20, is already hidden.
        console.run("tick 39");
        List<String> beforeTicks = List.copyOf(steve.received);
        console.run("tick 1");

        assertEquals(List.of(
                "Steve sound: ENTITY_VILLAGER_NO volume 0.5 pitch 2.0 at world 0.0 64.0 0.0",
                "Steve sound: ENTITY_EXPERIENCE_ORB_PICKUP volume 1.0 pitch 1.0 at world 0.0 64.0 0.0",
                "Steve boss bar shown: First PURPLE PROGRESS 1.0",
                "Steve boss bar hidden: First",
                "Steve boss bar shown: &cSecond RED NOTCHED_10 0.5",
                "Steve command: spawn"), beforeTicks);
        assertEquals("Steve boss bar hidden: &cSecond", steve.received.get(6));
        // dispatchCommand accepts only the main thread, so passing here shows that CONSOLE and
        // PLAYER actions run from the scheduler, not from the async chat handler.
        assertEquals(List.of("CONSOLE command: say Steve"), Bukkit.getConsoleSender().received);
        // Particles come 20 at a time at the player's location, and the effect name smoke matches
        // SMOKE with data 0.
        assertEquals(List.of("world particle: HEART x20 at world 0.0 64.0 0.0",
                "world effect: SMOKE data 0 at world 0.0 64.0 0.0"), steve.getLocation().getWorld().received);
    }

    @Test
    void olderBossBarTimerLeavesTheNewerOneToBeReplaced() throws Exception {
        console = HSpecTest.start(plugins, "settings:\n  cooldown: 0\n  chatSpecTriggers: [spec]\n"
                + "actions:\n  successfully: ['[BOSSBAR] Bar;20']\n", false);
        HSpecTest.join(console, "Mod hspec.notify");
        steve = HSpecTest.join(console, "Steve hspec.usage.chat");
        // With cooldown 0 and the chat's own ticks, the three requests act on ticks 1, 7 and 23,
        // and the first bar's 20-tick timer falls at 21, between the second and the third.
        for (String line : List.of("chat Steve spec", "tick 5", "chat Steve spec", "tick 15", "chat Steve spec")) {
            console.run(line);
        }

        String shown = "Steve boss bar shown: Bar PURPLE PROGRESS 1.0";
        String hidden = "Steve boss bar hidden: Bar";
        // Each later bar follows a hidden line, so the earlier bar is gone before the new one
        // shows, and the last bar is still up at tick 23.
        assertEquals(List.of(shown, hidden, shown, hidden, shown), steve.received);
    }

    @Test
    void badLinesAreLoggedAndTheRestRuns() throws Exception {
        List<String> warnings = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The root logger receives records that other loggers pass up, and removing the handler in
        // finally keeps later tests unaffected.
        Logger.getLogger("").addHandler(handler);
        try {
            // Each bad line yields one warning and is skipped, and the final valid line still
            // runs; a BOSSBAR without ; and one with non-numeric ticks get different warnings.
            request(false, "[SOUND] NO_SUCH_SOUND", "[BOSSBAR] No ticks", "[BOSSBAR] Bad;soon",
                    "[PARTICLE] NOPE", "[EFFECT] nope", "[JUMP] high", "[MESSAGE] still here");
        } finally {
            Logger.getLogger("").removeHandler(handler);
        }

        assertEquals(List.of("Steve message: still here"), steve.received);
        assertEquals(List.of(
                "Неизвестный звук или звуковые параметры: NO_SUCH_SOUND",
                "Формат некорректен, корректный: Текст;Длительность;Цвет;Стиль",
                "Неверное время действия босс бара: soon",
                "Неизвестный партикл: NOPE",
                "Неизвестный эффект: nope",
                "Неизвестный тип действия: [JUMP] high"), warnings);
    }

    @Test
    void placeholderApiFillsOnlyWhenEnabled() throws Exception {
        // Without PlaceholderAPI, %player_name% stays literal while the braces are still filled,
        // and for Steve's own actions both names are Steve.
        request(false, "[MESSAGE] {player} {executor} {time} %player_name%");
        assertEquals(List.of("Steve message: Steve Steve 0 %player_name%"), steve.received);

        // This starts a second Console in the same folder with PlaceholderAPI enabled, and its new
        // Steve gets only the filled name.
        request(true, "[MESSAGE] %player_name%");
        assertEquals(List.of("Steve message: Steve"), steve.received);
    }
}
