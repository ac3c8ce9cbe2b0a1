/*
 * Reads the plugin's settings from config.yml in the plugin's data folder into public fields,
 * which other code reads through the getters. init must run before any getter is used, because
 * until then the lists are null and the cooldown is 0. Calling init again re-reads the file and
 * replaces every field.
 */
package ru.pelririx.hspec.config;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Config {

    private final JavaPlugin plugin;
    public Config(JavaPlugin plugin){
        this.plugin = plugin;
    }

    /**
     * One list of action lines for each outcome of a request: on cooldown, announcement to
     * notified players, success, and denial.
     */
    public List<String> actions_cooldown, actions_announcement, actions_successfully, actions_denied;
    public int settings_cooldown;
    public List<String> settings_chatSpecTriggers;

    public void init(){

        File configFile = new File(plugin.getDataFolder(), "config.yml");
        // If the file is absent, the configuration is empty, so every lookup below falls back to
        // its default.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);

        // The cooldown is in seconds and is 60 when the key is missing.
        this.settings_cooldown = config.getInt("settings.cooldown", 60);
        // A missing key yields an empty list, which leaves chat triggers inactive.
        this.settings_chatSpecTriggers = config.getStringList("settings.chatSpecTriggers");

        this.actions_cooldown = config.getStringList("actions.cooldown");
        this.actions_announcement = config.getStringList("actions.announcement");
        this.actions_successfully = config.getStringList("actions.successfully");
        this.actions_denied = config.getStringList("actions.denied");

    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public List<String> getActions_cooldown() {
        return actions_cooldown;
    }

    public List<String> getActions_announcement() {
        return actions_announcement;
    }

    public List<String> getActions_successfully() {
        return actions_successfully;
    }

    public List<String> getActions_denied() {
        return actions_denied;
    }

    public int getSettings_cooldown() {
        return settings_cooldown;
    }

    public List<String> getSettings_chatSpecTriggers() {
        return settings_chatSpecTriggers;
    }
}
