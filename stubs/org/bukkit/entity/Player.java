package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/**
 * Заглушка (stand-in) игрока: права задаются при входе, всё полученное печатается и запоминается.
 */
public class Player extends CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final Set<String> permissions;
    private final Location location;
    private final Set<BossBar> shownBossBars = new HashSet<>();

    public Player(String name, Set<String> permissions, Location location) {
        super(name);
        this.permissions = permissions;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /**
     * Only names given at join count, unlike Bukkit, where operator status and permission defaults
     * also grant permissions.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public Location getLocation() {
        return location;
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        receive("sound", sound + " volume " + volume + " pitch " + pitch + " at " + location);
    }

    @Override
    public void sendActionBar(Component message) {
        receive("action bar", text(message));
    }

    @Override
    public void showTitle(Title title) {
        receive("title", text(title.title()) + " && " + text(title.subtitle()));
    }

    @Override
    public void showBossBar(BossBar bar) {
        shownBossBars.add(bar);
        receive("boss bar shown", text(bar.name()) + " " + bar.color() + " " + bar.overlay() + " " + bar.progress());
    }

    @Override
    public void hideBossBar(BossBar bar) {
        if (shownBossBars.remove(bar)) {
            receive("boss bar hidden", text(bar.name()));
        }
    }
}
