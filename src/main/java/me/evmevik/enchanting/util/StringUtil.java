/*
 * Static helpers for chat messages and for trimming strings, with a private constructor so that no
 * instance can be made. The message helpers add ChatColor codes in front of fixed text.
 */
package me.evmevik.enchanting.util;

import org.bukkit.ChatColor;

public final class StringUtil {
	
	private StringUtil(){}
	
	public static String getNoPermissionMessage(){
		return ChatColor.WHITE + "No permission to execute given command.";
	}
	
	public static String[] getInvalidArgsMessage(String correct){
		String[] strings = {ChatColor.RED + "Invalid arguments.", ChatColor.GRAY + "Try: /" + correct};
		return strings;
	}
	
	public static String getNoSelection(){
		return ChatColor.DARK_RED + "Nothing is selected!";
	}
	
	/**
	 * Returns a new array and leaves the input alone; a null element would throw.
	 */
	public static String[] trim(String[] init){
		String[] out = new String[init.length];
		for (int i = 0; i < init.length; i ++){
			out[i] = init[i].trim();
		}
		return out;
	}

}
