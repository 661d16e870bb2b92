package me.evmevik.enchanting.util;

import com.google.gson.JsonObject;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * One JSON chat component with a hover tooltip, sent to a player with the server's tellraw command.
 */
public class FancyMessage {
	
	private JsonObject json = new JsonObject();
	
	public FancyMessage(String text){
		json.addProperty("text", text);
	}
	
	public FancyMessage color(ChatColor color){
		json.addProperty("color", color.name().toLowerCase());
		return this;
	}
	
	public FancyMessage tooltip(String text){
		JsonObject hover = new JsonObject();
		hover.addProperty("action", "show_text");
		hover.addProperty("value", text);
		json.add("hoverEvent", hover);
		return this;
	}
	
	public void send(Player player){
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + player.getName() + " " + json);
	}

}
