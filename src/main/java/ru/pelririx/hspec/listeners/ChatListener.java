package ru.pelririx.hspec.listeners;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import ru.pelririx.hspec.config.Config;
import ru.pelririx.hspec.manager.SpecManager;

public class ChatListener implements Listener {
    private final SpecManager specManager;
    private final Config config;

    public ChatListener(SpecManager specManager, Config config) {
        this.specManager = specManager;
        this.config = config;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // Both sides are lowercased, so a trigger matches in any case and anywhere in the message.
        // An empty trigger matches every message.
        String message = event.getMessage().toLowerCase();

        if (!player.hasPermission("hspec.usage.chat")) return;

        // Проверяем все возможные триггеры
        for (String trigger : config.getSettings_chatSpecTriggers()) {
            // The first matching trigger cancels the message and makes a single request. The event
            // runs off the main thread, so the request is handed to the main thread.
            if (message.contains(trigger.toLowerCase())) {
                event.setCancelled(true); // Отменяем само сообщение
                Bukkit.getScheduler().runTask(config.getPlugin(), () -> specManager.handleSpecRequest(player));
                return;
            }
        }
    }
}
