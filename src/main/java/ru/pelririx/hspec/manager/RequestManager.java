/*
 * Records requests by player name, so a repeated name replaces the earlier entry.
 */
package ru.pelririx.hspec.manager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class RequestManager {

        private final Map<String, Player> activeRequests = new HashMap<>();

        public void addRequest(String playerName, Player player) {
            activeRequests.put(playerName, player);
        }

    }
