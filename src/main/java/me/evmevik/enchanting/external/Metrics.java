package me.evmevik.enchanting.external;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reports the plugin's use to the stats server every 15 minutes, unless opted out in
 * plugins/PluginMetrics/config.yml. The server's host is the system property metrics.host.
 */
public class Metrics {
	
	private final JavaPlugin plugin;
	private final YamlConfiguration config;
	
	/**
	 * Loads the settings file, or writes it with a new guid; throws IOException when it can't.
	 */
	public Metrics(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
		File file = new File(new File(plugin.getDataFolder().getParentFile(), "PluginMetrics"), "config.yml");
		config = YamlConfiguration.loadConfiguration(file);
		config.addDefault("opt-out", false);
		config.addDefault("guid", UUID.randomUUID().toString());
		config.options().copyDefaults(true);
		config.save(file);
	}
	
	/**
	 * Returns false when opted out; otherwise reports at once and then every 15 minutes.
	 */
	public boolean start(){
		if (config.getBoolean("opt-out")) return false;
		plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, new Runnable(){
			@Override
			public void run(){
				try {
					post();
				} catch (IOException e){
					plugin.getLogger().warning("[Metrics] The report failed: " + e);
				}
			}
		}, 0, 15 * 60 * 20);
		return true;
	}
	
	private void post() throws IOException {
		JsonObject report = new JsonObject();
		report.addProperty("guid", config.getString("guid"));
		report.addProperty("plugin_version", plugin.getDescription().getVersion());
		report.addProperty("server_version", plugin.getServer().getVersion());
		String host = System.getProperty("metrics.host", "http://report.mcstats.org");
		HttpURLConnection connection = (HttpURLConnection) new URL(host + "/plugin/" + plugin.getDescription().getName()).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = connection.getOutputStream()){
			out.write(report.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (connection.getResponseCode() != 200){
			throw new IOException("the stats server answered " + connection.getResponseCode());
		}
	}

}
