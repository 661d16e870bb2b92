/*
 * Gives an item a random set of enchantments with random levels. The constructor snapshots every
 * registered enchantment into a list, getRandomEnchants draws entries and levels from it, and
 * enchant applies the drawn map to the item without validation and returns that map so the caller
 * can report it. Levels depend on the plugin's config "max".
 */
package me.evmevik.enchanting.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.evmevik.enchanting.ArcaneEnchants;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class RandomEnchant {

	private ArcaneEnchants ae;
	private List<Enchantment> enchants = new ArrayList<Enchantment>();
	
	public RandomEnchant(ArcaneEnchants ae) {
		this.ae = ae;
		// Snapshot of all registered enchantments taken when the object is built; the draws below
		// index into it.
		for (Enchantment e : Enchantment.values()){
			enchants.add(e);
		}
	}
	
	private Map<Enchantment, Integer> getRandomEnchants(){
		Map<Enchantment, Integer> randomized = new HashMap<Enchantment, Integer>();
		Random random = new Random();
		// The loop bound draws a fresh number on every pass, so the loop stops at the first pass
		// whose draw is not above i; zero enchantments is possible.
		for (int i=0; i<random.nextInt(Enchantment.values().length); i++){
			int index = random.nextInt(enchants.size());
			// Config "max" must be positive. With max 5, the draw is 0–4 plus 1, so levels range
			// from 1 to 5.
			int level = random.nextInt(ae.getConfig().getInt("max")) + 1;
			if (level < 1){
				level = 1;
			}
			// Drawing the same enchantment twice overwrites its level, so the map holds at most
			// one level per enchantment.
			randomized.put(enchants.get(index), level);
		}
		return randomized;
	}
	
	/**
	 * Applies the drawn map unsafely, so levels and item types are not checked, and returns the
	 * same map for the success message.
	 */
	public Map<Enchantment, Integer> enchant(ItemStack item){
		Map<Enchantment, Integer> map = this.getRandomEnchants();
		item.addUnsafeEnchantments(map);
		return map;
	}

}
