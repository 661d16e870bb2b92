/*
 * Turns user input into a Bukkit Enchantment, either by numeric id or by a configured alias. The
 * config keys of EnchantType hold comma-separated alias lists that are loaded into an
 * EnchantmentBiMap.
 */
package me.evmevik.enchanting.util;

import me.evmevik.enchanting.ArcaneEnchants;
import me.evmevik.enchanting.enums.EnchantType;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;

public class ConfigParser {
	
	/**
	 * Read once when the class loads, so ArcaneEnchants.instance must already be set by then.
	 */
	private static FileConfiguration config = ArcaneEnchants.instance.getConfig();
	
	/**
	 * Builds a new map from the config on each call; every config identifier must be present as a
	 * comma-separated string for split to work.
	 */
	public static EnchantmentBiMap enchantments(){
		EnchantmentBiMap created = new EnchantmentBiMap(EnchantType.values().length);
		for (EnchantType type : EnchantType.values()){
			String input = config.getString(type.getConfigIdentifier());
			created.addInput(type.getConfigIdentifier(), input.split(","));
		}
		return created;
	}
	
	public static Enchantment getEnchantment(String commandInput) throws NoSuchEnchantmentException {
		// Numeric input is an enchantment id; anything else is looked up among the configured aliases
		try {
			int id = Integer.parseInt(commandInput);
			EnchantType type = EnchantType.fromId(id);
			if (type == null) throw new NoSuchEnchantmentException(commandInput);
			return type.getEnchantment();
		}
		catch (NumberFormatException nfe){
			// Example: "prot" maps to "overall_protection", which fromName turns into PROTECTION.
			EnchantmentBiMap loaded = enchantments();
			String name = loaded.getInputToStandardMap().get(commandInput);
			if (name == null) throw new NoSuchEnchantmentException(commandInput);
			EnchantType type = EnchantType.fromName(name);
			if (type == null) throw new NoSuchEnchantmentException(commandInput);
			return type.getEnchantment();
		}
	}

}
