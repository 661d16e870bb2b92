package me.evmevik.enchanting.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.evmevik.enchanting.enums.EnchantType;
import me.evmevik.enchanting.util.ConfigParser;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Completes /enchant: the first argument from the subcommands and the configured aliases, the
 * second after remove from the config identifiers, which is what remove looks up.
 */
public class EnchantTabCompletor implements TabCompleter {

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args){
		List<String> options = new ArrayList<String>();
		if (args.length == 1){
			options.addAll(Arrays.asList("all", "natural", "random", "remove"));
			options.addAll(ConfigParser.enchantments().getInputToStandardMap().keySet());
		}
		else if (args.length == 2 && args[0].equalsIgnoreCase("remove")){
			for (EnchantType type : EnchantType.values()){
				options.add(type.getConfigIdentifier());
			}
		}
		List<String> matches = new ArrayList<String>();
		String typed = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
		for (String option : options){
			if (option.toLowerCase().startsWith(typed)){
				matches.add(option);
			}
		}
		Collections.sort(matches);
		return matches;
	}

}
