package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/**
 * Заглушка (stand-in) плагина PlaceholderAPI: знает один плейсхолдер, %player_name%.
 */
public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }
}
