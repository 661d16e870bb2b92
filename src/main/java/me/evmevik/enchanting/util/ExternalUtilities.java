/*
 * Starts optional metrics and update checks for the plugin, and handles the update command. start
 * sends metrics on the calling thread and runs the update check on an asynchronous Bukkit task.
 * Each update path first builds an Updater with NO_DOWNLOAD to check for a newer version; only on
 * SUCCESS does it build a second Updater with NO_VERSION_CHECK to fetch the file. The updater
 * field keeps the checking instance, and close clears both references.
 */
package me.evmevik.enchanting.util;

import java.io.IOException;

import me.evmevik.enchanting.ArcaneEnchants;
import me.evmevik.enchanting.external.Metrics;
import me.evmevik.enchanting.external.Updater;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ExternalUtilities {
	
	private Updater updater;
	private Metrics metrics;
	
	public ExternalUtilities(){};
	
	/**
	 * Returns this so that a caller can construct and start the helper in one expression.
	 */
	public ExternalUtilities start(final ArcaneEnchants plugin){
		metrics(plugin);
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable(){
			@Override
			public void run(){
				update(plugin);
			}
		});
		return this;
	}
	
	/**
	 * An IOException from Metrics is logged and skipped, so plugin startup goes on without
	 * metrics.
	 */
	public void metrics(ArcaneEnchants plugin){
		if (plugin.useMetrics()){
			try {
				this.metrics = new Metrics(ArcaneEnchants.instance);
				metrics.start();
				plugin.getLogger().info("Began metrics.");
			} catch (IOException e) {
				plugin.getLogger().severe("Ignored metrics due to complications.");
			}
		}
		else {
			plugin.getLogger().info("Opted out of using metrics.");
		}
	}
	
	/**
	 * Runs on the asynchronous task from start; the version name in the logs comes from the
	 * checking Updater and not from the downloading one.
	 */
	public void update(ArcaneEnchants plugin){
		if (plugin.useUpdater()){
			this.updater = new Updater(
				plugin, 
				54699, 
				plugin.getJavaFile(), 
				Updater.UpdateType.NO_DOWNLOAD, 
				true
			);
			if (updater.getResult() == Updater.UpdateResult.SUCCESS) {
				if (plugin.shouldAutoDownload()) {
					new Updater(
						plugin, 
						54699,
						plugin.getJavaFile(), 
						Updater.UpdateType.NO_VERSION_CHECK, 
						true
					);
					plugin.getLogger().info("Automatically downloaded latest version: " + updater.getLatestName());
				} else {
					plugin.getLogger().warning("An updated version was found: " + updater.getLatestName());
					plugin.getLogger().warning("To download it, use the command: /arcaneenchants update");
				}
			} 
			else {
				plugin.getLogger().info("No update was found.");
				plugin.getLogger().info("Your version [" + plugin.getDescription().getVersion() + "] is current!");
			}
		} 
		else {
			plugin.getLogger().warning("Disabled auto and manual updating.");
		}
	}
	
	public void close(){
		metrics = null;
		updater = null;
	};
	
	/**
	 * Runs on the caller's thread and reports back to the sender; timestamp must be a
	 * System.currentTimeMillis value, so that the elapsed time it prints comes out right.
	 */
	public void updateManually(CommandSender sender, long timestamp){
		sender.sendMessage(ChatColor.LIGHT_PURPLE + "Fetching update ...");
		ArcaneEnchants plugin = ArcaneEnchants.instance;
		if (plugin.useUpdater()) {
			this.updater = new Updater(
				plugin, 
				54699, 
				plugin.getJavaFile(), 
				Updater.UpdateType.NO_DOWNLOAD, 
				true
			);
			if (updater.getResult() == Updater.UpdateResult.SUCCESS) {
				sender.sendMessage(ChatColor.YELLOW + "Downloading: " + updater.getLatestName());
				new Updater(
					plugin, 
					54699, 
					plugin.getJavaFile(), 
					Updater.UpdateType.NO_VERSION_CHECK, 
					true
				);
				sender.sendMessage("Update took: " + ChatColor.GRAY + (System.currentTimeMillis()-timestamp) + " milliseconds.");
			} 
			else {
				sender.sendMessage("Arcane Enchants is current with ver. " + plugin.getDescription().getVersion());
			}
		}
		else {
			sender.sendMessage("To update, enable the config node \"update.general\".");
		}
	}

}
