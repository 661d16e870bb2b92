// Stand-in for the Bukkit API: static access to the running server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
	private static Server server;

	private Bukkit(){}

	public static Server getServer(){
		return server;
	}

	public static void setServer(Server running){
		server = running;
	}

	public static CommandSender getConsoleSender(){
		return server.getConsoleSender();
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine){
		return server.dispatchCommand(sender, commandLine);
	}
}
