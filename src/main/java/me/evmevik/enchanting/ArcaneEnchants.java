package me.evmevik.enchanting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.evmevik.enchanting.commands.EnchantTabCompletor;
import me.evmevik.enchanting.commands.Information;
import me.evmevik.enchanting.commands.ListEnchants;
import me.evmevik.enchanting.commands.MainEnchants;
import me.evmevik.enchanting.enums.EnchantSideEffect;
import me.evmevik.enchanting.util.ExternalUtilities;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.java.JavaPlugin;

public class ArcaneEnchants extends JavaPlugin {

	public static ArcaneEnchants instance;
	
	private ExternalUtilities util;
	private List<EnchantSideEffect> effects = new ArrayList<EnchantSideEffect>();
	
	/**
	 * Returns the enchant side effects currently in use.
	 */
	public List<EnchantSideEffect> getActiveEffects(){
		// The same list instance is cleared and refilled by setupEffects, so callers see later
		// changes.
		return this.effects;
	}
	
	public ExternalUtilities getUtil(){
		return util;
	}
	
	/**
	 * Sets up new enchant side effects.
	 */
	public void setupEffects(){
		// Cleared first so that running this again, as onEnable does after a reload, does not add
		// an effect twice.
		effects.clear();
		if(shouldPlayEffect("ender")){
			effects.add(EnchantSideEffect.ENDER);
		}
		if(shouldPlayEffect("potion")){
			effects.add(EnchantSideEffect.POTION);
		}
	}
	
	/**
	 * Returns true if the config has a certain enchant side-effect enabled.
	 * 
	 * @param effect
	 */
	public boolean shouldPlayEffect(String effect){
		// A key missing from both the file and the bundled defaults reads as false.
		return this.getConfig().getBoolean("effect." + effect);
	}
	
	public void onDisable(){
		this.saveConfig();
		this.util.close();
	}
	
	public void onEnable(){
		// Set before anything else so the static getConfiguration works for code called during
		// startup.
		instance = this;
	    // Copying defaults and then saving writes any keys missing from the file on disk.
	    this.getConfig().options().copyDefaults(true);
	    this.saveConfig();
	    MainEnchants main = new MainEnchants(this);
		this.getCommand("enchant").setExecutor(main);
		main.init();
		this.getCommand("enchant").setTabCompleter(new EnchantTabCompletor());
		this.getCommand("enchants").setExecutor(new ListEnchants());
		this.getCommand("arcaneenchants").setExecutor(new Information(this));
		setupEffects();
		this.getLogger().info("Loaded enchantments successfully.");
		this.getLogger().info("Effects being used: " + effects);
		this.util = new ExternalUtilities().start(this);
	}
	
	/**
	 * Reloads the plugin.
	 */
	public void reloadAE(){
		this.reloadConfig();
		PluginLoader loader = this.getPluginLoader();
		// Disabling then enabling runs onDisable and onEnable again, so effects and commands are
		// rebuilt from the config just read from disk.
		loader.disablePlugin(this);
		loader.enablePlugin(this);
	}
	
	/**
	 * Returns the FileConfiguration of this instance.
	 */
	public static FileConfiguration getConfiguration(){
		return instance.getConfig();
	}
	
	public boolean useMetrics(){
		return this.getConfig().getBoolean("metrics");
	}
	
	public boolean useUpdater(){
		return this.getConfig().getBoolean("update.general");
	}
	
	public boolean shouldAutoDownload(){
		// Auto-download is turned off when the updater itself is disabled
		if(!this.useUpdater()){
			// This changes only the in-memory config; it reaches disk on the next saveConfig, such
			// as in onDisable.
			this.getConfig().set("update.auto-download", false);
		}
		return this.getConfig().getBoolean("update.auto-download");
	}
	
	/**
	 * Returns the JAR {@link File} of the plugin.
	 */
	public File getJavaFile(){
		return this.getFile();
	}
}
