/*
 * Links each supported enchantment to its config key and its Bukkit Enchantment, and offers
 * reverse lookups by key or by numeric id. A static block fills two shared lookup maps from
 * values() once the class loads. Both lookups return null when nothing matches, so callers must
 * check.
 */
package me.evmevik.enchanting.enums;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public enum EnchantType {
	
	//Protection
	PROTECTION("overall_protection", Enchantment.PROTECTION_ENVIRONMENTAL), 
	FIRE_PROTECTION("fire_protection", Enchantment.PROTECTION_FIRE), 
	BLAST_PROTECTION("blast_protection", Enchantment.PROTECTION_EXPLOSIONS),
	PROJECTILE_PROTECTION("projectile_protection", Enchantment.PROTECTION_PROJECTILE), 
	RESPIRATION("respiration", Enchantment.OXYGEN), 
	THORNS("thorns", Enchantment.THORNS), 
	AQUA_AFFINITY("aqua_affinity", Enchantment.WATER_WORKER), 
	
	//Weapon
	SHARPNESS("sharpness", Enchantment.DAMAGE_ALL), 
	SMITE("smite", Enchantment.DAMAGE_UNDEAD), 
	BANE_OF_ARTHROPODS("bane_of_arthropods", Enchantment.DAMAGE_ARTHROPODS), 
	KNOCKBACK("knockback", Enchantment.KNOCKBACK), 
	FIRE_ASPECT("fire_aspect", Enchantment.FIRE_ASPECT), 
	LOOTING("looting", Enchantment.LOOT_BONUS_MOBS), 
	
	//Bow
	POWER("power", Enchantment.ARROW_DAMAGE), 
	PUNCH("punch", Enchantment.ARROW_KNOCKBACK), 
	FLAME("flame", Enchantment.ARROW_FIRE), 
	INFINITY("infinity", Enchantment.ARROW_INFINITE), 
	
	//Digging
	EFFICIENCY("efficiency", Enchantment.DIG_SPEED), 
	SILK_TOUCH("silk_touch", Enchantment.SILK_TOUCH), 
	UNBREAKING("unbreaking", Enchantment.DURABILITY), 
	FORTUNE("fortune", Enchantment.LOOT_BONUS_BLOCKS),  
	
	//Fishing
	LURE("lure", Enchantment.LURE), 
	LUCK_OF_THE_SEA("luck_of_the_sea", Enchantment.LUCK);

	private String config;
	private Enchantment enchantment;
	
	/**
	 * Keyed by config identifier, such as "overall_protection"; the keys are matched exactly, so
	 * case and spacing must agree.
	 */
	private static Map<String, EnchantType> ENCHANT_NAMES = Maps.newHashMap();
	/**
	 * Keyed by the Bukkit numeric id of each constant's enchantment; if two constants shared an
	 * id, the later one would replace the earlier.
	 */
	private static Map<Integer, EnchantType> ENCHANT_IDS = Maps.newHashMap();
	
	static {
		for (EnchantType type : EnchantType.values()) {
			ENCHANT_NAMES.put(type.getConfigIdentifier(), type);
			ENCHANT_IDS.put(type.getEnchantment().getId(), type);
		}
	}
	
	EnchantType(String config, Enchantment enchantment){
		this.config = config;
		this.enchantment = enchantment;
	}
	
	public String getConfigIdentifier(){
		return config;
	}
	
	@SuppressWarnings("deprecation")
	public Enchantment getEnchantment(){
		return enchantment;
	}
	
	/**
	 * Returns null for any name that is not a config identifier, including aliases such as "prot".
	 */
	public static EnchantType fromName(String name){
		return ENCHANT_NAMES.get(name);
	}
	
	/**
	 * Returns null for ids that no constant here covers.
	 */
	public static EnchantType fromId(int id){
		return ENCHANT_IDS.get(id);
	}

}
