// Stand-in for the Bukkit API: the server, implemented by the stand-in server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	BukkitScheduler getScheduler();

	CommandSender getConsoleSender();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	String getVersion();
}
