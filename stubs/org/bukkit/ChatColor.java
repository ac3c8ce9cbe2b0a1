package org.bukkit;

/**
 * Заглушка (stand-in) цветовых кодов сервера.
 */
public final class ChatColor {
    private static final String CODES = "0123456789abcdefklmnorx";

    private ChatColor() {
    }

    /**
     * Символ altColorChar перед кодом цвета или формата становится '§', код - строчным.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char code = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(code) >= 0) {
                chars[i] = '\u00A7';
                chars[i + 1] = code;
            }
        }
        return new String(chars);
    }
}
