// Stand-in for the Bukkit API: loads a configuration from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class YamlConfiguration extends FileConfiguration {
	/**
	 * A missing file gives an empty configuration; one that can't be read is logged and gives one too.
	 */
	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.exists()) config.load(file);
		} catch (IOException | RuntimeException e){
			Logger.getLogger("Server").severe("Cannot load " + file + ": " + e);
		}
		return config;
	}
}
