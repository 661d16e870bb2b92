// Stand-in for the Bukkit API: enables and disables plugins.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginLoader {
	/**
	 * Unlike Bukkit, no enabled-state check or event.
	 */
	public void enablePlugin(JavaPlugin plugin){
		plugin.getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin){
		plugin.getLogger().info("Disabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
		plugin.onDisable();
	}
}
