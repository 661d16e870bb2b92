/*
 * Answers the plugin's information command. With no arguments, or with two or more, it prints the
 * version and, for players only, a list of commands with hover tooltips. With exactly one argument
 * it runs a reload or a manual update check when the sender holds the matching permission. Reload
 * goes through the plugin's reloadAE, which disables and re-enables it. Update goes through the
 * utility object the plugin creates when it is enabled.
 */
package me.evmevik.enchanting.commands;

import me.evmevik.enchanting.ArcaneEnchants;
import me.evmevik.enchanting.util.FancyMessage;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

public class Information implements CommandExecutor {
	
	private ArcaneEnchants ae;
	
	public Information(ArcaneEnchants ae){
		this.ae = ae;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Passes when the command is arcaneenchants, or when it was typed with the label ae.
		if(cmd.getName().equalsIgnoreCase("arcaneenchants") || label.equalsIgnoreCase("ae")){
			// Any argument count other than one shows the info screen, so "/arcaneenchants a b"
			// prints the same as "/arcaneenchants".
			if (args.length == 0 || args.length >= 2) {
				sender.sendMessage(ChatColor.DARK_GREEN + "v" + ae.getDescription().getVersion() + " - " + ChatColor.GREEN + "Developed by example_dev");
				if(sender instanceof Player){
					final Player player = (Player) sender;
					player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "All Commands:");
					sender.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Hover over each command to see their usage!");
					player.sendMessage(ChatColor.STRIKETHROUGH + "                 ");
						new FancyMessage("/enchant [all/natural/random/remove/{ench}] [data]").color(ChatColor.YELLOW)
						.tooltip(ChatColor.BLUE + "Enchants an item").send(player);
					player.sendMessage(ChatColor.STRIKETHROUGH + "                 ");
						new FancyMessage("/enchants").color(ChatColor.YELLOW)
						.tooltip(ChatColor.BLUE + "Lists all the available enchants.").send(player);
					player.sendMessage(ChatColor.STRIKETHROUGH + "                 ");
						new FancyMessage("/arcaneenchants").color(ChatColor.YELLOW)
						.tooltip(ChatColor.BLUE + "About the plugin").send(player);
					player.sendMessage(ChatColor.STRIKETHROUGH + "                 ");
				}
				return true;
			} 
			else {
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("reload")) {
						// A sender without the permission falls through to return false, so Bukkit
						// shows the command's usage instead of a denial.
						if (sender.hasPermission(new Permission("arcaneenchants.reload"))) {
							ae.reloadAE();
							sender.sendMessage(ChatColor.LIGHT_PURPLE + "Reloaded!");
							return true;
						}
					}
					else if(args[0].equalsIgnoreCase("update")){
						if(sender.hasPermission(new Permission("arcaneenchants.update"))){
							ae.getUtil().updateManually(sender, System.currentTimeMillis());
							return true;
						}
					}
					else {
						// Only an unrecognised single argument reaches this message, and the
						// method still returns false below.
						sender.sendMessage(ChatColor.WHITE + "No permission to execute given command.");
					}
				}
			}
		}
		return false;
	}

}
