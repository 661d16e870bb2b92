/*
 * Signals that command input matched no enchantment id or alias, and keeps that input for
 * messages.
 */
package me.evmevik.enchanting.util;

public class NoSuchEnchantmentException extends Exception {
	
	private static final long serialVersionUID = 1L;
	private String input;
	
	public String getInputted(){
		return input;
	}
	
	public NoSuchEnchantmentException(String commandInput){
		this.input = commandInput;
	}

}
