// Stand-in for the Bukkit API: the visual effects a world can play.
package org.bukkit;

public enum Effect {
	ENDER_SIGNAL, POTION_BREAK;
}
