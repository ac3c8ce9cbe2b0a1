package ru.pelririx.hspec.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Поддержка HEX-цветов в тексте.
 */
public class HexSupport {
    private static final Pattern HEX_PATTERN = Pattern.compile("&#([0-9a-fA-F]{6})"); // Паттерн &#RRGGBB

    /**
     * Заменяет каждый &#RRGGBB на §x§R§R§G§G§B§B, который читает сериализатор с '§'.
     *
     * @param text Текст с уже переведёнными &-кодами.
     * @return Текст с HEX-цветами в формате '§'.
     */
    public static String format(String text) {
        Matcher matcher = HEX_PATTERN.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            StringBuilder color = new StringBuilder("§x");
            for (char digit : matcher.group(1).toLowerCase().toCharArray()) {
                color.append('§').append(digit);
            }
            matcher.appendReplacement(result, color.toString());
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
