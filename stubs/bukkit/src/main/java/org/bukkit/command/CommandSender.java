// Stand-in for the Bukkit API: whoever runs a command.
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	default void sendMessage(String[] messages){
		for (String message : messages) sendMessage(message);
	}

	boolean hasPermission(String name);

	default boolean hasPermission(Permission permission){
		return hasPermission(permission.getName());
	}
}
