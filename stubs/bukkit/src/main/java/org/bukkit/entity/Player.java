// Stand-in for the Bukkit API: an online player, implemented by the stand-in server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface Player extends CommandSender {
	ItemStack getItemInHand();

	World getWorld();

	Location getLocation();
}
