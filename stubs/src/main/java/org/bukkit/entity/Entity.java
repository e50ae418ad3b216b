// Stand-in for the Bukkit API: an entity that can carry one passenger and be thrown.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public class Entity {

	private final String name;
	private final EntityType type;
	private Entity vehicle, passenger;
	private Vector velocity = new Vector(0, 0, 0);
	private float fallDistance;

	public Entity(String name, EntityType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public EntityType getType() {
		return type;
	}

	public Entity getVehicle() {
		return vehicle;
	}

	public Entity getPassenger() {
		return passenger;
	}

	/**
	 * Returns nothing in this stub; Bukkit's setPassenger and eject each return a boolean.
	 */
	public void setPassenger(Entity passenger) {
		eject();
		this.passenger = passenger;
		passenger.vehicle = this;
	}

	public void eject() {
		if (passenger != null)
			passenger.vehicle = null;
		passenger = null;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public void setFallDistance(float fallDistance) {
		this.fallDistance = fallDistance;
	}

	// What the server's "show" prints.
	public String toString() {
		return name + " vehicle " + (vehicle == null ? "none" : vehicle.name) + ", passenger " + (passenger == null ? "none" : passenger.name)
				+ ", velocity " + velocity + ", fall distance " + fallDistance;
	}
}
