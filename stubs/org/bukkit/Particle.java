package org.bukkit;

/**
 * Заглушка (stand-in): несколько настоящих имён, которые берут config.yml и тесты.
 */
public enum Particle {
    FLAME, HEART, END_ROD
}
