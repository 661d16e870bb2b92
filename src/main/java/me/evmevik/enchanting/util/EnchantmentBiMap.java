/*
 * Holds configured enchantment aliases in two directions: each standard config identifier to its
 * trimmed alias array, and each trimmed alias back to its identifier. ConfigParser fills one
 * instance per lookup by calling addInput once for each EnchantType and then reads the
 * alias-to-identifier map.
 */
package me.evmevik.enchanting.util;

import com.google.common.collect.Maps;

import java.util.Map;

public class EnchantmentBiMap {
	
	/* HOW THE INPUT IS STORED:
	 * 
	 * +--------------------------------------------------------------------------------+
	 * | KEY                       VALUES                                               |
	 * | {overall_protection}  --> {[protection,prot,feather_falling_4], [blue_shield]} |
	 * | {fire_protection}     --> {[fire_protection]}                                  |
	 * | ...                                                                            |
	 * |                                                                                |
	 * | KEY                       VALUE                                                |
	 * | protection                overall_protection                                   |
	 * | prot                      overall_protection                                   |
	 * | feather_falling_4         overall_protection                                   |
	 * | blue_shield               overall_protection                                   |
	 * | fire_protection           fire_protection                                      |
	 * | ...                                                                            |
	 * +--------------------------------------------------------------------------------+
	 * 
	 * 
	 */

	private Map<String, String[]> standardToInput;
	/**
	 * One entry per alias; it serves the lookup from user input to a config identifier.
	 */
	private Map<String, String> inputToStandard;

	/**
	 * The expected count sizes both maps; ConfigParser passes the number of EnchantType constants.
	 */
	public EnchantmentBiMap(int expected) {
		standardToInput = Maps.newHashMapWithExpectedSize(expected);
		inputToStandard = Maps.newHashMapWithExpectedSize(expected);
	}
	
	/**
	 * Returns the live map, so changes made by callers show up in this object.
	 */
	public Map<String, String[]> getStandardToInputMap(){
		return standardToInput;
	}
	
	public Map<String, String> getInputToStandardMap(){
		return inputToStandard;
	}
	
	/**
	 * Aliases are trimmed in both maps, so " prot" in the config matches input "prot". If the same
	 * alias is listed under two identifiers, the later call wins in the reverse map, while both
	 * arrays keep it.
	 */
	public void addInput(String reference, String[] aliases){
		standardToInput.put(reference, StringUtil.trim(aliases));
		for (String alias : aliases) inputToStandard.put(alias.trim(),reference);
	}
	
}
