package org.bukkit;

/**
 * Заглушка (stand-in): несколько настоящих имён, которые берут config.yml и тесты.
 */
public enum Effect {
    MOBSPAWNER_FLAMES, SMOKE, ENDER_SIGNAL
}
