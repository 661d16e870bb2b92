/*
 * Answers the /enchants command for senders with the list permission. Players get a fixed,
 * hand-written list of enchantment names grouped by item type. Any other sender gets a single
 * short line instead.
 */
package me.evmevik.enchanting.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ListEnchants implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender.hasPermission("arcaneenchants.list")) {
			// The label typed is checked, so the list is sent only when the command is invoked as
			// "enchants".
			if(label.equalsIgnoreCase("enchants")){
				if(sender instanceof Player){
					Player p = (Player) sender;
					p.sendMessage(ChatColor.DARK_GREEN + " Here is a list of all the enchantments!");
					p.sendMessage(ChatColor.DARK_AQUA + "Bows:" + ChatColor.BOLD + " " + ChatColor.YELLOW + "Power, Punch, Flame, Infinity");
					p.sendMessage(ChatColor.DARK_AQUA + "Swords:" + ChatColor.BOLD + " " + ChatColor.YELLOW + "Sharpness, Knockback, Fire Aspect, Bane of Arthopods, Smite, Looting");
					p.sendMessage(ChatColor.DARK_AQUA + "Armor:" + ChatColor.BOLD + " " + ChatColor.YELLOW
								+ "Blast Protection, Feather Falling, Protection, Fire Protection, "
								+ "Projectile Protection, Respiration, Aqua Affinity, Thorns");
					p.sendMessage(ChatColor.DARK_AQUA + "Tools:" + ChatColor.BOLD + " " + ChatColor.YELLOW + "Silk Touch, Fortune, Efficiency");
					p.sendMessage(ChatColor.DARK_AQUA + "Fishing Rods:" + ChatColor.BOLD + " " + ChatColor.YELLOW + "Luck of the Sea, Lure");
					p.sendMessage(ChatColor.DARK_AQUA + "ALL:" + ChatColor.BOLD + " " + ChatColor.YELLOW + "Unbreaking");
				}
				else if(!(sender instanceof Player)){
					sender.sendMessage(ChatColor.WHITE + " Can I trust you?");
				}
				// True is returned for player and console alike. When the permission or label
				// check fails, false makes Bukkit print the command's usage.
				return true;
			}
		}
		return false;
	}

}
