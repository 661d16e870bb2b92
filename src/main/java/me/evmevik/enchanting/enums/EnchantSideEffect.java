package me.evmevik.enchanting.enums;

import org.bukkit.Effect;

/**
 * Each constant maps to a fixed Bukkit effect.
 */
public enum EnchantSideEffect {
	
	ENDER(Effect.ENDER_SIGNAL), 
	POTION(Effect.POTION_BREAK);
	
	private Effect effect;
	
	EnchantSideEffect(Effect effect){
		this.effect = effect;
	}
	
	/**
	 * Returns the effect stored for this constant.
	 */
	public Effect getEffect(){
		return effect;
	}

}
