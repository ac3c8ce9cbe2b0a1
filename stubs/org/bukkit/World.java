package org.bukkit;

import standin.Receiver;

/**
 * Заглушка (stand-in) мира: эффекты и частицы только печатаются.
 */
public class World extends Receiver {

    public World(String name) {
        super(name);
    }

    public void playEffect(Location location, Effect effect, int data) {
        receive("effect", effect + " data " + data + " at " + location);
    }

    /**
     * The offsets and extra are ignored; only the type, count and location are recorded.
     */
    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        receive("particle", particle + " x" + count + " at " + location);
    }
}
