// Stand-in for the Bukkit API: a command from plugin.yml, handed to its executor and tab completer.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String name, String usage, List<String> aliases){
		super(name, usage, aliases);
	}

	public void setExecutor(CommandExecutor executor){
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter completer){
		this.completer = completer;
	}

	/**
	 * Sends the usage, with its &lt;command&gt; replaced by the label, when the executor returns false.
	 */
	@Override
	public boolean execute(CommandSender sender, String label, String[] args){
		boolean done = executor.onCommand(sender, this, label, args);
		if (!done && getUsage() != null){
			sender.sendMessage(getUsage().replace("<command>", label).split("\n"));
		}
		return done;
	}

	public List<String> tabComplete(CommandSender sender, String alias, String[] args){
		return completer == null ? null : completer.onTabComplete(sender, this, alias, args);
	}
}
