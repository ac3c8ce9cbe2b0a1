package standin;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Заглушка (stand-in): общий получатель заглушек игрока, консоли и мира. Каждая полученная вещь
 * печатается одной строкой "имя вид: текст" и запоминается, чтобы тест мог её прочитать.
 */
public abstract class Receiver {
    private static final LegacyComponentSerializer AMPERSAND =
            LegacyComponentSerializer.builder().character('&').hexColors().build();

    public final List<String> received = new ArrayList<>();
    private final String name;

    protected Receiver(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void receive(String kind, String text) {
        String line = name + " " + kind + ": " + text;
        received.add(line);
        System.out.println(line);
    }

    /**
     * Текст компонента в форме с '&' и его подсказка и клик, если они есть.
     */
    protected static String text(Component component) {
        String text = AMPERSAND.serialize(component);
        HoverEvent<?> hover = component.hoverEvent();
        if (hover != null && hover.value() instanceof Component hoverText) {
            text += " [hover: " + AMPERSAND.serialize(hoverText) + "]";
        }
        ClickEvent click = component.clickEvent();
        if (click != null) {
            text += " [click: " + click.action() + " " + click.value() + "]";
        }
        return text;
    }
}
