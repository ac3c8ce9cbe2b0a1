package org.bukkit.event;

/**
 * Заглушка (stand-in) слушателя событий.
 */
public interface Listener {
}
