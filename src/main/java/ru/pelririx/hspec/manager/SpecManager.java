/*
 * Handles one spec request. A player on cooldown gets the cooldown actions with the seconds left.
 * Otherwise the request is recorded and every other online player holding hspec.notify gets the
 * announcement actions. The requester then gets the success actions and a new cooldown, or the
 * denied actions if nobody was notified.
 */
package ru.pelririx.hspec.manager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.pelririx.hspec.actions.ActionExecutor;
import ru.pelririx.hspec.config.Config;

public class SpecManager {
    private final CooldownManager cooldownManager;
    private final RequestManager requestManager;
    private final ActionExecutor actionExecutor;
    private final Config config;

    public SpecManager(CooldownManager cooldownManager,
                       RequestManager requestManager,
                       ActionExecutor actionExecutor,
                       Config config) {
        this.cooldownManager = cooldownManager;
        this.requestManager = requestManager;
        this.actionExecutor = actionExecutor;
        this.config = config;
    }

    public void handleSpecRequest(Player player) {
        // Блок 1: Проверка кулдауна
        if (cooldownManager.hasCooldown(player)) {
            // The fourth argument carries the remaining seconds, and the last one is fixed text in
            // place of a requester name.
            actionExecutor.execute(
                    player,
                    config.getActions_cooldown(),
                    player.getLocation(),
                    (int) cooldownManager.getCooldownTimeLeft(player),
                    "отсутствует"
            );
            return;
        }

        // Блок 2: Добавление запроса
        requestManager.addRequest(player.getName(), player);

        // Блок 3: Отправка уведомлений
        boolean messageSent = false;
        String executorName = player.getName();

        // The requester is skipped even when they hold hspec.notify, so their own permission
        // cannot count as a delivered announcement.
        for (Player moderator : Bukkit.getOnlinePlayers()) {
            if (moderator.hasPermission("hspec.notify") && !moderator.equals(player)) {
                actionExecutor.execute(
                        moderator,
                        config.getActions_announcement(),
                        moderator.getLocation(),
                        0,
                        executorName
                );
                // One notified player is enough to count the request as delivered.
                messageSent = true;
            }
        }

        // Блок 4: Итоговые действия
        if (messageSent) {
            actionExecutor.execute(
                    player,
                    config.getActions_successfully(),
                    player.getLocation(),
                    0,
                    executorName
            );
            // The cooldown starts only after a delivered request; with the default of 60, the
            // expiry is set 60000 ms ahead.
            cooldownManager.setCooldown(player, config.getSettings_cooldown());
        } else {
            // A denied request sets no cooldown, so the player can retry at once.
            actionExecutor.execute(
                    player,
                    config.getActions_denied(),
                    player.getLocation(),
                    0,
                    executorName
            );
        }
    }
}
