// Stand-in for the Bukkit API: a world, implemented by the stand-in server.
package org.bukkit;

public interface World {
	void playEffect(Location location, Effect effect, int data);
}
