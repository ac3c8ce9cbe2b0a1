package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Заглушка (stand-in) планировщика: задача выполняется, когда сервер продвинулся на её тики.
 */
public class BukkitScheduler {
    private record Task(long dueTick, Runnable runnable) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTask(Plugin plugin, Runnable task) {
        runTaskLater(plugin, task, 1);
    }

    /**
     * Returns no task handle, unlike Bukkit, which returns a cancellable BukkitTask.
     */
    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(1, delay), task));
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            List<Task> due = tasks.stream().filter(task -> task.dueTick() <= currentTick).toList();
            tasks.removeAll(due);
            due.forEach(task -> task.runnable().run());
        }
    }
}
