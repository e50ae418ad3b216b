// Stand-in for the Bukkit API: static access to the one running stand-in server.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	public static CommandSender getConsoleSender() {
		return server;
	}

	public static void broadcastMessage(String message) {
		for (Player p : getOnlinePlayers())
			p.sendMessage(message);
		server.sendMessage(message);
	}

	/**
	 * Returns List<Player> in this stub; Bukkit declares Collection<? extends Player>.
	 */
	public static List<Player> getOnlinePlayers() {
		List<Player> players = new ArrayList<>();
		for (Entity e : server.entities.values())
			if (e instanceof Player)
				players.add((Player) e);
		return players;
	}
}
