// Stand-in for the Bukkit API: runs tasks for plugins, implemented by the stand-in server. A tick is 50 ms.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
	void runTaskAsynchronously(JavaPlugin plugin, Runnable task);

	void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delayTicks, long periodTicks);
}
