package ru.pelririx.hspec.actions;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

import ru.pelririx.hspec.config.Config;
import ru.pelririx.hspec.utils.HexSupport;

/**
 * Класс для выполнения различных действий, связанных с взаимодействием с игроками
 * и миром. Включает в себя функционал для отправки сообщений, воспроизведения эффектов,
 * работы с боссбарами, заголовками и другими игровыми элементами.
 */
public class ActionExecutor {
    private final Config config; // Ссылка на конфигурацию
    private final Map<UUID, BossBar> activeBossBars = new HashMap<>(); // Активные боссбары
    private static final Pattern HOVER_PATTERN = Pattern.compile(
            "\\[HoverText:(cmd|suggest|url) (.*?), text: (.*?)]" // Паттерн для парсинга кликабельного текста
    );
    private static final LegacyComponentSerializer SERIALIZER =
            LegacyComponentSerializer.legacySection(); // Сериализатор для преобразования текста

    public ActionExecutor(Config config) {
        this.config = config;
    }

    /**
     * Выполняет список действий.
     *
     * @param player        Игрок, для которого выполняются действия.
     * @param actions       Список действий для выполнения.
     * @param location      Позиция, где должно выполниться действие.
     * @param time          Значение для плейсхолдера {time}.
     * @param executorName  Имя исполнителя.
     */
    public void execute(Player player, List<String> actions, Location location, int time, String executorName) {
        for (String action : actions) {
            // The type is the text before the first space. Everything after it, trimmed, becomes
            // the content, so an action with no space gets an empty content.
            String type = action.split(" ", 2)[0]; // Определяем тип действия
            String actionContent = action.length() > type.length()
                    ? action.substring(type.length()).trim() // Извлекаем содержимое действия
                    : "";

            // Подставляем динамические плейсхолдеры
            actionContent = actionContent
                    .replace("{time}", String.valueOf(time))
                    .replace("{executor}", executorName)
                    .replace("{player}", player.getName());

            // Получаем действие из фабрики
            Action actionHandler = ActionFactory.getAction(type);
            // An unknown type is only logged; the remaining actions in the list still run.
            if (actionHandler != null) {
                actionHandler.execute(this, player, actionContent, location, config);
            } else {
                Bukkit.getLogger().warning("Неизвестный тип действия: " + action);
            }
        }
    }

    /**
     * Отправляет сообщение игроку или всем игрокам.
     *
     * @param player Игрок для отправки или null для всех.
     * @param content Контент сообщения.
     */
    public void handleMessage(Player player, String content) {
        // With no player, the message is formatted separately for each online player so that their
        // own placeholder values apply.
        if (player == null) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                sendMessageToPlayer(p, content);
            }
        } else {
            sendMessageToPlayer(player, content);
        }
    }

    /**
     * Отправляет сообщение конкретному игроку.
     */
    private void sendMessageToPlayer(Player player, String content) {
        content = applyPlaceholders(content, player);
        Component message = parseHoverClickableText(content, player); // Обрабатываем текст с учётом интерактивных элементов
        player.sendMessage(message);
    }

    /**
     * Рассылает сообщение всем игрокам.
     */
    public void broadcastMessage(Player source, String raw) {
        // If source is null, PlaceholderAPI is skipped and only colour codes are translated. The
        // server-wide send reaches the console as well as players.
        String message = applyPlaceholders(raw, source);
        Component component = parseHoverClickableText(message, source); // Обрабатываем текст
        Bukkit.getServer().sendMessage(component);
    }

    /**
     * Парсит текст с поддержкой кликабельных и интерактивных элементов.
     * @param content Текст для обработки.
     * @param player Игрок, для которого выполняется парсинг.
     * @return Сформатированный текст с возможностью взаимодействия.
     */
    private Component parseHoverClickableText(String content, Player player) {
        // Only the first [HoverText:...] tag is handled, and its hover and click apply to the
        // whole message. The lazy groups end the value at the first ", text: " and the hover text
        // at the first "]". For example, "Go [HoverText:cmd spawn, text: Click] now" becomes "Go
        // now", which runs "spawn" on click and shows "Click" on hover.
        Matcher matcher = HOVER_PATTERN.matcher(content);

        if (matcher.find()) {
            String type = matcher.group(1).trim();
            String value = applyPlaceholders(matcher.group(2).trim(), player);
            String hoverTextRaw = matcher.group(3).trim();

            String baseText = content.substring(0, matcher.start()) + content.substring(matcher.end());

            // Определяем тип кликабельного действия
            ClickEvent clickEvent = switch (type.toLowerCase()) {
                case "suggest" -> ClickEvent.suggestCommand(value);
                case "url" -> ClickEvent.openUrl(value);
                // "cmd" lands here; the pattern only admits cmd, suggest and url, in lower case.
                default -> ClickEvent.runCommand(value);
            };

            // Преобразуем текст подсказки и базовый текст
            Component hoverText = SERIALIZER.deserialize(formatWithPlaceholders(hoverTextRaw, player));
            Component baseComponent = SERIALIZER.deserialize(formatWithPlaceholders(baseText, player));

            return baseComponent.hoverEvent(HoverEvent.showText(hoverText)).clickEvent(clickEvent);
        } else {
            return SERIALIZER.deserialize(formatWithPlaceholders(content, player));
        }
    }

    /**
     * Отправляет боссбар игроку или всем игрокам.
     *
     * @param player Игрок для отправки или null для всех.
     * @param raw Строка с параметрами боссбара.
     */
    public void sendBossBar(Player player, String raw) {
        // The online players are copied into a list before the loop runs.
        List<Player> targets = (player == null)
                ? new ArrayList<>(Bukkit.getOnlinePlayers())
                : List.of(player);

        for (Player target : targets) {
            String formatted = formatWithPlaceholders(raw, target);
            // The format is text;duration;color;overlay;progress. The limit of 5 means the
            // progress field keeps any further semicolons, which then fail to parse and fall back
            // to 1.0.
            String[] parts = formatted.split(";", 5);

            // A bad line skips only this target; the other targets are still processed.
            if (parts.length < 2) {
                Bukkit.getLogger().warning("Формат некорректен, корректный: Текст;Длительность;Цвет;Стиль");
                continue;
            }

            String text = parts[0].trim();
            long durationTicks;

            try {
                // The duration is in server ticks. For example, "Hello;100" shows a full purple
                // PROGRESS bar for about 5 seconds at 20 ticks per second.
                durationTicks = Long.parseLong(parts[1].trim()); // Парсим продолжительность боссбара
            } catch (NumberFormatException e) {
                Bukkit.getLogger().warning("Неверное время действия босс бара: " + parts[1].trim());
                continue;
            }

            // Устанавливаем значения по умолчанию
            BossBar.Color color = parts.length > 2 ? safeValueOfColor(parts[2].trim()) : BossBar.Color.PURPLE;
            BossBar.Overlay overlay = parts.length > 3 ? safeValueOfOverlay(parts[3].trim()) : BossBar.Overlay.PROGRESS;
            float progress = parts.length > 4 ? safeParseFloat(parts[4].trim()) : 1.0F;
            // Создаем боссбар
            BossBar bossBar = BossBar.bossBar(SERIALIZER.deserialize(text), progress, color, overlay);
            // Если у игрока уже есть активный боссбар, скрываем его
            if (activeBossBars.containsKey(target.getUniqueId())) {
                target.hideBossBar(activeBossBars.get(target.getUniqueId()));
            }
            // Сохраняем и показываем новый боссбар
            activeBossBars.put(target.getUniqueId(), bossBar);
            target.showBossBar(bossBar);

            // Убираем боссбар через указанный таймер
            Bukkit.getScheduler().runTaskLater(config.getPlugin(), () -> {
                // The task hides this exact bar instance, and drops it from the map only if no newer
                // bar has replaced it there.
                target.hideBossBar(bossBar);
                activeBossBars.remove(target.getUniqueId(), bossBar);
            }, durationTicks);
        }
    }

    /**
     * Проигрывает эффект на указанной локации.
     *
     * @param location Локация для эффекта.
     * @param effect Тип эффекта.
     */
    public void playEffect(Location location, String effect) {
        if (location != null && effect != null && !effect.isEmpty()) {
            try {
                // The name is upper-cased, so matching is case-insensitive; the effect data is
                // always 0.
                Effect effectEnum = Effect.valueOf(effect.toUpperCase());
                location.getWorld().playEffect(location, effectEnum, 0);
            } catch (IllegalArgumentException e) {
                Bukkit.getLogger().warning("Неизвестный эффект: " + effect);
            }
        } else {
            Bukkit.getLogger().warning("Локация или эффект неизвестны или отсутствуют!");
        }
    }

    /**
     * Отправляет звук игроку
     */
    public void handleSound(Player player, String content) {
        if (player == null) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                playSoundForPlayer(p, content);
            }
        } else {
            playSoundForPlayer(player, content);
        }
    }

    private void playSoundForPlayer(Player player, String content) {
        try {
            // The format is SOUND:volume:pitch, and missing values default to 1.0. The sound name
            // is not upper-cased, so it must match the constant exactly.
            String[] parts = content.split(":");
            Sound sound = Sound.valueOf(parts[0].trim());
            float volume = parts.length > 1 ? Float.parseFloat(parts[1].trim()) : 1.0F;
            float pitch = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 1.0F;
            player.playSound(player.getLocation(), sound, volume, pitch);
        } catch (Exception e) {
            Bukkit.getLogger().warning("Неизвестный звук или звуковые параметры: " + content);
        }
    }

    /**
     * Отправляет текст на строку действий.
     */
    public void handleActionBar(Player player, String content) {
        if (player == null) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                sendActionBarToPlayer(p, content);
            }
        } else {
            sendActionBarToPlayer(player, content);
        }
    }

    private void sendActionBarToPlayer(Player player, String content) {
        content = formatWithPlaceholders(content, player);
        Component component = SERIALIZER.deserialize(content);
        player.sendActionBar(component);
    }

    /**
     * Отправляет заголовок и подзаголовок игроку.
     */
    public void handleTitle(Player player, String content) {
        if (player == null) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                sendTitleToPlayer(p, content);
            }
        } else {
            sendTitleToPlayer(player, content);
        }
    }

    private void sendTitleToPlayer(Player player, String content) {
        // The format is "title&&subtitle", split before colour codes are translated, so a subtitle
        // may start with a letter or digit. Without "&&" the subtitle is empty. The timings are a
        // 0.5 s fade-in, 2 s stay and 1 s fade-out.
        String[] parts = content.split("&&");
        String title = parts.length > 0 ? formatWithPlaceholders(parts[0], player).trim() : "";
        String subtitle = parts.length > 1 ? formatWithPlaceholders(parts[1], player).trim() : "";
        player.showTitle(Title.title(
                SERIALIZER.deserialize(title),
                SERIALIZER.deserialize(subtitle),
                Title.Times.of(Duration.ofMillis(500), Duration.ofMillis(2000), Duration.ofMillis(1000))));
    }

    /**
     * Выполняет команду от имени консоли.
     */
    public void runConsoleCommand(Player player, String content) {
        content = formatWithPlaceholders(content, player);
        ConsoleCommandSender console = Bukkit.getConsoleSender();
        // The command runs with console permissions after placeholders are expanded.
        Bukkit.dispatchCommand(console, content);
    }

    /**
     * Применяет плейсхолдеры к тексту.
     */
    private String formatWithPlaceholders(String text, Player player) {
        // PlaceholderAPI runs first, so any & codes in its output are translated too. Hex
        // formatting runs last, on the already translated text.
        text = applyPlaceholders(text, player);
        text = ChatColor.translateAlternateColorCodes('&', text);
        text = HexSupport.format(text);
        return text;
    }

    /**
     * Применяет к тексту только плейсхолдеры PlaceholderAPI, без цветов: '&' в значении клика
     * (например, в ссылке) остаётся как есть. Цвета текста переводит parseHoverClickableText.
     */
    private String applyPlaceholders(String text, Player player) {
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI") && player != null) {
            text = PlaceholderAPI.setPlaceholders(player, text);
        }
        return text;
    }

    /**
     * Безопасное преобразование строки в цвет боссбара.
     */
    private static BossBar.Color safeValueOfColor(String name) {
        try {
            return BossBar.Color.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return BossBar.Color.PURPLE;
        }
    }

    /**
     * Безопасное преобразование строки в стиль боссбара.
     */
    private static BossBar.Overlay safeValueOfOverlay(String name) {
        try {
            return BossBar.Overlay.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return BossBar.Overlay.PROGRESS;
        }
    }

    /**
     * Преобразует строку в float с обработкой ошибок.
     */
    private static float safeParseFloat(String str) {
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return 1.0F;
        }
    }

    /**
     * Создает визуальные частицы на указанной локации.
     *
     * @param location Локация для воспроизведения частиц.
     * @param particle Тип частиц.
     */
    public void playParticle(Location location, String particle) {
        if (location != null && particle != null && !particle.isEmpty()) {
            try {
                // Unlike effects, the particle name is not upper-cased. It spawns 20 particles
                // with a 0.1 offset on each axis and 0.1 extra.
                Particle particleEnum = Particle.valueOf(particle);
                location.getWorld().spawnParticle(particleEnum, location, 20, 0.1, 0.1, 0.1, 0.1);
            } catch (IllegalArgumentException e) {
                Bukkit.getLogger().warning("Неизвестный партикл: " + particle);
            }
        } else {
            Bukkit.getLogger().warning("Локация или партиклы отсутствуют либо же неизвестны!");
        }
    }

    interface Action {
        void execute(ActionExecutor executor, Player player, String content, Location location, Config config);
    }

    static class ActionFactory {
        /**
         * Keys are upper case and getAction upper-cases its argument, so lookup is
         * case-insensitive. The map is filled once in the static block and never changed
         * afterwards.
         */
        private static final Map<String, Action> actions = new HashMap<>();

        static {
            // PARTICLE and EFFECT use the location and ignore the player.
            actions.put("[PARTICLE]", (executor, player, content, location, config) -> executor.playParticle(location, content));
            actions.put("[MESSAGE]", (executor, player, content, location, config) -> executor.handleMessage(player, content));
            actions.put("[SOUND]", (executor, player, content, location, config) -> executor.handleSound(player, content));
            actions.put("[TITLE]", (executor, player, content, location, config) -> executor.handleTitle(player, content));
            actions.put("[ACTIONBAR]", (executor, player, content, location, config) -> executor.handleActionBar(player, content));
            actions.put("[CONSOLE]", (executor, player, content, location, config) -> executor.runConsoleCommand(player, content));
            actions.put("[BROADCAST]", (executor, player, content, location, config) -> executor.broadcastMessage(player, content));
            actions.put("[BOSSBAR]", (executor, player, content, location, config) -> executor.sendBossBar(player, content));
            actions.put("[EFFECT]", (executor, player, content, location, config) -> executor.playEffect(location, content));
            // The command runs as the player, with that player's own permissions; a null player is
            // silently ignored.
            actions.put("[PLAYER]", (executor, player, content, location, config) -> {
                if (player != null) {
                    player.performCommand(content);
                }
            });
        }

        public static Action getAction(String key) {
            return actions.get(key.toUpperCase());
        }
    }
}
