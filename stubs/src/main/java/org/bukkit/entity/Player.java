// Stand-in for the Bukkit API: a player online at the stand-in server.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {

	private final List<String> permissions;
	private final Location location = new Location();

	// "op" in the list holds every permission.
	public Player(String name, List<String> permissions) {
		super(name, EntityType.PLAYER);
		this.permissions = permissions;
	}

	public Location getLocation() {
		return location;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains("op") || permissions.contains(permission);
	}

	// The console shows what each player gets, after the player's name.
	public void sendMessage(String message) {
		Bukkit.getConsoleSender().sendMessage(getName() + ": " + message);
	}
}
