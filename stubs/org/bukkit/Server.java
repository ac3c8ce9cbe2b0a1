package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.audience.ForwardingAudience;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Заглушка (stand-in) сервера: игроки онлайн, плагины, планировщик и консоль. Сообщение серверу
 * доходит до каждого игрока и до консоли.
 */
public class Server implements ForwardingAudience {
    private final List<Player> players = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Thread mainThread = Thread.currentThread();

    public void join(Player player) {
        players.add(player);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players);
    }

    /**
     * Matches names case-sensitively, unlike Bukkit, whose exact lookup ignores case.
     */
    public Player getPlayerExact(String name) {
        return players.stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    /**
     * Команд здесь нет: отправитель получает строку команды. Как и сервер, команду принимает
     * только главный поток.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (Thread.currentThread() != mainThread) {
            throw new IllegalStateException("Asynchronous command dispatch!");
        }
        sender.receive("command", commandLine);
        return true;
    }

    @Override
    public Iterable<? extends Audience> audiences() {
        List<Audience> audiences = new ArrayList<>(players);
        audiences.add(console);
        return audiences;
    }
}
