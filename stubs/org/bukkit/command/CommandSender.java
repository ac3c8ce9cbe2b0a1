package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import standin.Receiver;

/**
 * Заглушка (stand-in) отправителя команд сервера.
 */
public abstract class CommandSender extends Receiver implements Audience {

    protected CommandSender(String name) {
        super(name);
    }

    /**
     * Records and prints it; nothing reaches chat.
     */
    @Override
    public void sendMessage(Component message) {
        receive("message", text(message));
    }
}
