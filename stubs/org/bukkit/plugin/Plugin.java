package org.bukkit.plugin;

/**
 * Заглушка (stand-in) плагина.
 */
public interface Plugin {

    String getName();

    boolean isEnabled();
}
