// Stand-in for the Bukkit API: an item with its type and enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
	private final Material type;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

	public ItemStack(Material type){
		this.type = type;
	}

	public Material getType(){
		return type;
	}

	/**
	 * Returns a copy, so the caller may remove enchantments while going through it.
	 */
	public Map<Enchantment, Integer> getEnchantments(){
		return new LinkedHashMap<Enchantment, Integer>(enchantments);
	}

	/**
	 * Throws IllegalArgumentException for a level outside 1 to the enchantment's max.
	 */
	public void addEnchantment(Enchantment enchantment, int level){
		if (level < 1 || level > enchantment.getMaxLevel()){
			throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level
					+ ", bounds are 1 to " + enchantment.getMaxLevel() + ")");
		}
		addUnsafeEnchantment(enchantment, level);
	}

	public void addEnchantments(Map<Enchantment, Integer> enchantments){
		for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) addEnchantment(entry.getKey(), entry.getValue());
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level){
		enchantments.put(enchantment, level);
	}

	public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments){
		this.enchantments.putAll(enchantments);
	}

	public int removeEnchantment(Enchantment enchantment){
		Integer level = enchantments.remove(enchantment);
		return level == null ? 0 : level;
	}

	@Override
	public String toString(){
		return type + " " + enchantments;
	}
}
