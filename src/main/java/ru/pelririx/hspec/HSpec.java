/*
 * Starts the plugin: saveDefaultConfig writes the bundled config.yml when none exists, and Config
 * loads it. One ActionExecutor and one SpecManager, with fresh cooldown and request managers, are
 * then built and handed to the chat listener, which is the plugin's only entry point.
 */
package ru.pelririx.hspec;

import org.bukkit.plugin.java.JavaPlugin;

import ru.pelririx.hspec.actions.ActionExecutor;
import ru.pelririx.hspec.config.Config;
import ru.pelririx.hspec.listeners.ChatListener;
import ru.pelririx.hspec.manager.CooldownManager;
import ru.pelririx.hspec.manager.RequestManager;
import ru.pelririx.hspec.manager.SpecManager;

/**
 * Главный класс плагина: создаёт конфигурацию и менеджеры и регистрирует слушатель чата.
 */
public final class HSpec extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
        Config config = new Config(this);
        config.init();

        ActionExecutor actionExecutor = new ActionExecutor(config);
        SpecManager specManager = new SpecManager(new CooldownManager(), new RequestManager(), actionExecutor, config);
        getServer().getPluginManager().registerEvents(new ChatListener(specManager, config), this);
    }
}
