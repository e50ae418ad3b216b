// Stand-in for the Bukkit API: where a player looks, in degrees.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {

	float yaw, pitch;

	// The unit vector of yaw and pitch; pitch -90 looks straight up.
	public Vector getDirection() {
		double yaw = Math.toRadians(this.yaw), pitch = Math.toRadians(this.pitch);
		return new Vector(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}
}
