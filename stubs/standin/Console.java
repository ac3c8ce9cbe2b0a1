package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Заглушка (stand-in) консоли сервера Paper: загружает плагин по plugin.yml, как сервер, и читает
 * строки "join <имя> [право ...]", "chat <имя> <сообщение>", "tick <n>" до конца ввода.
 * Аргументы: папка плагинов (plugins) и --placeholderapi, чтобы PlaceholderAPI был включён.
 */
public final class Console {
    private final Server server = new Server();
    private final World world = new World("world");

    public Console(File pluginsFolder, boolean placeholderApi) throws ReflectiveOperationException {
        Bukkit.setServer(server);
        if (placeholderApi) {
            // An empty plugin registered under the name PlaceholderAPI is enough for
            // isPluginEnabled to report it, whereas a server loads the real plugin.
            enable(new JavaPlugin() { }, "PlaceholderAPI", pluginsFolder);
        }
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                Console.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        enable(plugin, description.getString("name"), pluginsFolder);
    }

    private void enable(JavaPlugin plugin, String name, File pluginsFolder) {
        plugin.init(name, new File(pluginsFolder, name));
        server.getPluginManager().enablePlugin(plugin);
    }

    public Server getServer() {
        return server;
    }

    public void run(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join" -> server.join(new Player(words[1],
                    Set.of(Arrays.copyOfRange(words, 2, words.length)), new Location(world, 0, 64, 0)));
            case "chat" -> chat(Objects.requireNonNull(server.getPlayerExact(words[1])), line.trim().split(" +", 3)[2]);
            case "tick" -> server.getScheduler().tick(Long.parseLong(words[1]));
            default -> throw new IllegalArgumentException(words[0]);
        }
    }

    /**
     * Событие чата вызывается, как и на сервере, не в главном потоке; если его не отменили,
     * строка чата уходит всем игрокам. Затем сервер проходит тик.
     */
    private void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        CompletableFuture.runAsync(() -> server.getPluginManager().callEvent(event)).join();
        if (!event.isCancelled()) {
            server.sendMessage(Component.text("<" + player.getName() + "> " + message));
        }
        // Each chat line advances the scheduler one tick, so tasks a handler schedules run before
        // the next input line, whereas a real server ticks on its own clock.
        server.getScheduler().tick(1);
    }

    public static void main(String[] args) throws Exception {
        String pluginsFolder = "plugins";
        boolean placeholderApi = false;
        for (String arg : args) {
            if (arg.equals("--placeholderapi")) {
                placeholderApi = true;
            } else {
                pluginsFolder = arg;
            }
        }
        Console console = new Console(new File(pluginsFolder), placeholderApi);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!line.isBlank()) {
                    console.run(line);
                }
            } catch (RuntimeException e) {
                System.out.println("Не понял: " + line + " (join <имя> [право ...], chat <имя> <сообщение>, tick <n>)");
            }
        }
    }
}
