package org.bukkit.event;

/**
 * Заглушка (stand-in) события сервера.
 */
public abstract class Event {
}
