// Stand-in for the Bukkit API: a velocity or direction.
package org.bukkit.util;

public class Vector {

	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public String toString() {
		return "(" + round(x) + ", " + round(y) + ", " + round(z) + ")";
	}

	// to hundredths, so that rounding noise reads as 0
	private static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}
}
