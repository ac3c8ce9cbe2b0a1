/*
 * Keeps each player's cooldown expiry time in epoch milliseconds, keyed by UUID. Entries are only
 * overwritten, never removed.
 */
package ru.pelririx.hspec.manager;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;

public class CooldownManager {

    private final HashMap<UUID, Long> cooldowns = new HashMap<>();

    public boolean hasCooldown(Player player) {
        if (cooldowns.containsKey(player.getUniqueId())) {
            return getCooldownTimeLeft(player) > 0;
        }
        return false;
    }

    /**
     * Precondition: the player must have an entry, or unboxing the missing value throws.
     */
    public long getCooldownTimeLeft(Player player) {
        long now = System.currentTimeMillis();
        long expiry = cooldowns.get(player.getUniqueId());
        // Integer division truncates, so 1500 ms left gives 1 and 900 ms gives 0, which ends the
        // cooldown early.
        return (expiry - now) / 1000;
    }

    public void setCooldown(Player player, int cooldownSeconds) {
        cooldowns.put(player.getUniqueId(), System.currentTimeMillis() + (cooldownSeconds * 1000L));
    }

}
