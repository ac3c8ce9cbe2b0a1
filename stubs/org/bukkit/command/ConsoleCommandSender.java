package org.bukkit.command;

/**
 * Заглушка (stand-in) консоли сервера.
 */
public class ConsoleCommandSender extends CommandSender {

    public ConsoleCommandSender() {
        super("CONSOLE");
    }
}
