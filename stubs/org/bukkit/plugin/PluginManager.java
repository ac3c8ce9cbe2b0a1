package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Заглушка (stand-in) менеджера плагинов: включает плагины и передаёт события методам
 * слушателей с {@link EventHandler}.
 */
public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /**
     * Ignores the plugin and runs handlers in registration order, unlike Bukkit, which orders them
     * by EventHandler priority.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.put(method, listener);
            }
        }
    }

    public void callEvent(Event event) {
        handlers.forEach((method, listener) -> {
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e.getCause());
                }
            }
        });
    }
}
