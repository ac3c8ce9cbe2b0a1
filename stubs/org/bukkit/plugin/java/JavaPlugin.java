package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/**
 * Заглушка (stand-in) плагина на Java: имя и папку данных даёт сервер перед включением.
 */
public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private boolean enabled;

    public final void init(String name, File dataFolder) {
        this.name = name;
        this.dataFolder = dataFolder;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            // Disabling calls no onDisable here, unlike Bukkit.
            if (enabled) {
                onEnable();
            }
        }
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /**
     * Копирует config.yml плагина в папку данных, если его там нет.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        // A jar without config.yml fails with a NullPointerException from Files.copy here, whereas
        // Bukkit throws IllegalArgumentException.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }
}
