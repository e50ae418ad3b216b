// Stand-in for the Bukkit API: players and a few animals for the server to spawn.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, PIG, COW, SHEEP
}
