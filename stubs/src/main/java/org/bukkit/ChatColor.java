// Stand-in for the Bukkit API: the colour codes that the plug-in uses.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), AQUA('b'), GREEN('a'), RED('c'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
