// Stand-in for the Bukkit API: the base of a plugin, set up by the stand-in server before it is enabled.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private Server server;
	private PluginLoader loader;
	private PluginDescriptionFile description;
	private File file;
	private File dataFolder;
	private FileConfiguration config;
	private final List<PluginCommand> commands = new ArrayList<PluginCommand>();

	@SuppressWarnings("unchecked")
	public final void init(Server server, PluginLoader loader, PluginDescriptionFile description, File file, File dataFolder){
		this.server = server;
		this.loader = loader;
		this.description = description;
		this.file = file;
		this.dataFolder = dataFolder;
		dataFolder.mkdirs();
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()){
			Object aliases = entry.getValue().get("aliases");
			commands.add(new PluginCommand(entry.getKey(), (String) entry.getValue().get("usage"),
					aliases == null ? Collections.<String>emptyList() : (List<String>) aliases));
		}
	}

	public void onEnable(){}

	public void onDisable(){}

	/**
	 * Loaded on first use from config.yml in the data folder, with the jar's config.yml as defaults.
	 */
	public FileConfiguration getConfig(){
		if (config == null){
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			try (InputStream in = getClass().getResourceAsStream("/config.yml")){
				if (in != null) config.addDefaults(new Yaml().<Map<String, Object>>load(in));
			} catch (IOException e){
				getLogger().severe("Cannot read the default config.yml: " + e);
			}
		}
		return config;
	}

	/**
	 * Drops the loaded config, so that the next getConfig reads config.yml again.
	 */
	public void reloadConfig(){
		config = null;
	}

	public void saveConfig(){
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e){
			getLogger().severe("Could not save config to " + dataFolder + ": " + e);
		}
	}

	/**
	 * Finds a command of this plugin by its name or one of its aliases.
	 */
	public PluginCommand getCommand(String name){
		for (PluginCommand command : commands){
			if (command.getName().equalsIgnoreCase(name) || command.getAliases().contains(name.toLowerCase())) return command;
		}
		return null;
	}

	public PluginDescriptionFile getDescription(){
		return description;
	}

	public Server getServer(){
		return server;
	}

	public PluginLoader getPluginLoader(){
		return loader;
	}

	public Logger getLogger(){
		return Logger.getLogger(description.getName());
	}

	public File getDataFolder(){
		return dataFolder;
	}

	protected File getFile(){
		return file;
	}
}
