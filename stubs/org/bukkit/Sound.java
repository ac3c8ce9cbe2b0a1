package org.bukkit;

/**
 * Заглушка (stand-in): несколько настоящих имён, которые берут config.yml и тесты.
 */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_VILLAGER_NO
}
