/*
 * Handles the /enchant command for players, with the subcommands all, random, remove, natural, and
 * a named enchantment with a level. onCommand rejects non-player senders, picks the branch from
 * the first argument, checks the branch's permission with checkPermissions, and then changes the
 * item in the player's hand. Every successful change sends a message built by one of the success
 * overloads and plays the configured effects through playEffect. The level cap max is read from
 * config by init(), which must run before commands. The per-item-type level tables are filled by
 * initNatural() only when the natural branch runs.
 */
package me.evmevik.enchanting.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.evmevik.enchanting.ArcaneEnchants;
import me.evmevik.enchanting.enums.EnchantSideEffect;
import me.evmevik.enchanting.enums.EnchantType;
import me.evmevik.enchanting.util.ConfigParser;
import me.evmevik.enchanting.util.NoSuchEnchantmentException;
import me.evmevik.enchanting.util.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

public class MainEnchants implements CommandExecutor {
	
	/**
	 * Plugin instance that supplies the config values ("max", "radius", "potionid") and the active
	 * side effects; it is also handed to RandomEnchant.
	 */
	private ArcaneEnchants ae;
	/**
	 * Highest level the all and named-enchantment branches accept; it stays 0 until init() copies
	 * the config value.
	 */
	private int max;
	
	/**
	 * Fixed level tables for the natural branch, one per item family; initNatural() refills them
	 * on each use, and since put overwrites by key their contents never change between calls.
	 */
	private Map<Enchantment,Integer> swordenchants = new HashMap<Enchantment,Integer>();
	private Map<Enchantment,Integer> toolenchants = new HashMap<Enchantment,Integer>();
	private Map<Enchantment,Integer> bowenchants = new HashMap<Enchantment,Integer>();
	private Map<Enchantment,Integer> armorenchants = new HashMap<Enchantment,Integer>();
	private Map<Enchantment,Integer> fishingenchants = new HashMap<Enchantment,Integer>();
	
	public MainEnchants(ArcaneEnchants ae) {
		this.ae = ae;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		AEPermissions perms;
		
		if (!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + "Get out of here, Console!");
			return false;
		}
		
		Player p = ((Player) sender);
		if (cmd.getName().equalsIgnoreCase("enchant")){
					
			// A bare /enchant only prints the two accepted forms.
			if (args.length == 0){
				
				// No Arguments
				p.sendMessage(StringUtil.getInvalidArgsMessage("enchant [ench/all/natural/random] (level)"));
				p.sendMessage(ChatColor.GRAY + "Or: /enchant [remove] (enchantment)");
				return false;
			}
			
			// Applies the enchantment of every EnchantType to the held item, at max when no level
			// is given or at the given level from 1 to max.
			if (args[0].equalsIgnoreCase("all")){
				
				// Command is /enchant all
				perms = this.checkPermissions(p, "arcaneenchants.enchant.all");
				
				switch (perms){
					case PERMISSIONS_TRUE:
						ItemStack hand = p.getItemInHand();
						Material h = hand.getType();
						if (hand != null){
							if (h == Material.AIR){
								p.sendMessage(ChatColor.DARK_RED + "Nothing is selected!");
							}
							if (h != Material.AIR){
								// With no level argument each enchantment gets the current max,
								// e.g. 10 if config "max" is 10.
								if (args.length == 1){
									List<Enchantment> es = new ArrayList<Enchantment>();
									for (EnchantType type : EnchantType.values()){
										hand.addUnsafeEnchantment(type.getEnchantment(), max);
										es.add(type.getEnchantment());
									}
									p.sendMessage(success(p, es));
									playEffect(p);
								}
								else if (args.length == 2){
									try{
										// Zero and negative levels are refused like any
										// unrecognized level, and levels above max as in the
										// single-enchantment form.
										int level = Integer.parseInt(args[1]);
										if (level < 1){
											throw new NumberFormatException(args[1]);
										}
										if (level > max){
											p.sendMessage(ChatColor.AQUA + "Input number exceeds maximum value.");
											// This break leaves the whole permission switch, so
											// the method returns true with nothing applied.
											break;
										}
										List<Enchantment> es = new ArrayList<Enchantment>();
										for (EnchantType type : EnchantType.values()){
											hand.addUnsafeEnchantment(type.getEnchantment(), level);
											es.add(type.getEnchantment());
										}
										p.sendMessage(success(p, es));
										playEffect(p);
									}
									catch (NumberFormatException nfe){
										p.sendMessage(StringUtil.getInvalidArgsMessage("enchant [all] (level)"));
										p.sendMessage(ChatColor.GRAY + "The following argument is not recognized: " + ChatColor.AQUA + args[1]);
									}
								}
								else{
									p.sendMessage(StringUtil.getInvalidArgsMessage("enchant [all] (level)"));
								}
							}
						}
						break;
					case PERMISSIONS_NONE:
						p.sendMessage(StringUtil.getNoPermissionMessage());
						break;
					default:
						break;
				}
				return true;
			}
			
			// Command is /enchant random
			if (args[0].equalsIgnoreCase("random")){
				perms = this.checkPermissions(p, "arcaneenchants.enchant.random");
				
				switch (perms){
					case PERMISSIONS_TRUE:
						// Existing enchantments are cleared first so the item ends up with only
						// the random set; this runs before the empty-hand check below.
						Map<Enchantment, Integer> enchants = p.getItemInHand().getEnchantments();
						for (Enchantment e : enchants.keySet()){
							p.getItemInHand().removeEnchantment(e);
						}
						if (p.getItemInHand() != null && p.getItemInHand().getType() != Material.AIR){
							// A new RandomEnchant is built per command, so its enchantment list is
							// re-read from Enchantment.values() each time.
							RandomEnchant mechanism = new RandomEnchant(ae);
							Map<Enchantment, Integer> eMap = mechanism.enchant(p.getItemInHand());
							p.sendMessage(success(p, eMap));
							playEffect(p);
						}
						else{
							p.sendMessage(ChatColor.DARK_RED + "Nothing is selected!");
						}
						break;
					case PERMISSIONS_NONE:
						p.sendMessage(StringUtil.getNoPermissionMessage());
						break;
					default:
						break;
				}
				
				return true;
			}
			
			if (args[0].equalsIgnoreCase("remove")){
				perms = this.checkPermissions(p, "arcaneenchants.enchant.remove");
				
				switch (perms){
					case PERMISSIONS_TRUE:
						ItemStack hand = p.getItemInHand();
						if (hand != null && hand.getType() != Material.AIR){
							if (hand.getEnchantments() == null){
								p.sendMessage(ChatColor.DARK_RED + "No enchantments to remove.");
								return false;
							}
							Map<Enchantment, Integer> enchants = hand.getEnchantments();
							Set<Enchantment> eList = enchants.keySet();
							// With a name, only that one enchantment is removed and the message is
							// sent even if the item did not carry it; without a name every
							// enchantment is stripped.
							if (args.length > 1){
								EnchantType type = EnchantType.fromName(args[1]);
								if (type == null){
									p.sendMessage(ChatColor.DARK_RED + "Invalid enchantment name: " + ChatColor.RED + args[1]);
									return false;
								}
								Enchantment enchantmentToRemove = type.getEnchantment();
								for (Enchantment e : eList){
									// Enchantments are compared by reference against the constant
									// that EnchantType.fromName resolved.
									if (e == enchantmentToRemove){
										hand.removeEnchantment(e);
									}
								}
								p.sendMessage(ChatColor.AQUA + "You removed " + ChatColor.GOLD + enchantmentToRemove + ChatColor.AQUA + ".");
							}
							else {
								for (Enchantment e : eList){
									hand.removeEnchantment(e);
								}
								p.sendMessage(ChatColor.AQUA + "You removed all enchantments.");
							}
							playEffect(p);
						}
						else {
							p.sendMessage(StringUtil.getNoSelection());
						}
						break;
					case PERMISSIONS_NONE:
						p.sendMessage(StringUtil.getNoPermissionMessage());
						break;
					default:
						break;
				}
				
				return true;
				
			}
						
			// Command is /enchant natural
			if (args[0].equalsIgnoreCase("natural")){
				perms = this.checkPermissions(p, "arcaneenchants.enchant.natural");
				
				switch (perms){
					case PERMISSIONS_TRUE:
						// Fills the level tables before the item type is matched below.
						this.initNatural();
						
						ItemStack hand = p.getItemInHand();
						Material h = hand.getType();
						
						// Fishing rods go through the checked addEnchantments, while swords, bows,
						// armor and tools use the unsafe form that skips item and level
						// validation.
						if (h == Material.FISHING_ROD){
							hand.addEnchantments(fishingenchants);
							p.sendMessage(success(p, fishingenchants));
							playEffect(p);
						}
						else if (h == Material.GOLD_SWORD || h == Material.DIAMOND_SWORD || h == Material.STONE_SWORD || h == Material.WOOD_SWORD || h == Material.IRON_SWORD){
							hand.addUnsafeEnchantments(swordenchants);
							p.sendMessage(success(p, swordenchants));
							playEffect(p);
						}
						else if (h == Material.BOW){
							hand.addUnsafeEnchantments(bowenchants);
							p.sendMessage(success(p, bowenchants));
							playEffect(p);
						}
						else if (h == Material.DIAMOND_HELMET || h == Material.DIAMOND_CHESTPLATE || h == Material.DIAMOND_LEGGINGS || h == Material.DIAMOND_BOOTS){
							hand.addUnsafeEnchantments(armorenchants);
							p.sendMessage(success(p, armorenchants));
							playEffect(p);
						}
						else if (h == Material.IRON_HELMET || h == Material.IRON_CHESTPLATE || h == Material.IRON_LEGGINGS || h == Material.IRON_BOOTS){
							hand.addUnsafeEnchantments(armorenchants);
							p.sendMessage(success(p, armorenchants));
							playEffect(p);
						}
						else if (h == Material.GOLD_HELMET || h == Material.GOLD_CHESTPLATE || h == Material.GOLD_LEGGINGS || h == Material.GOLD_BOOTS){
							hand.addUnsafeEnchantments(armorenchants);
							p.sendMessage(success(p, armorenchants));
							playEffect(p);
						}
						else if (h == Material.LEATHER_HELMET || h == Material.LEATHER_CHESTPLATE || h == Material.LEATHER_LEGGINGS || h == Material.LEATHER_BOOTS){
							hand.addUnsafeEnchantments(armorenchants);
							p.sendMessage(success(p, armorenchants));
							playEffect(p);
						}
						else if (h == Material.CHAINMAIL_HELMET || h == Material.CHAINMAIL_CHESTPLATE || h == Material.CHAINMAIL_LEGGINGS || h == Material.CHAINMAIL_BOOTS){
							hand.addUnsafeEnchantments(armorenchants);
							p.sendMessage(success(p, armorenchants));
							playEffect(p);
						}
						else if (h == Material.DIAMOND_AXE || h == Material.DIAMOND_PICKAXE || h == Material.DIAMOND_SPADE){
							hand.addUnsafeEnchantments(toolenchants);
							p.sendMessage(success(p, toolenchants));
							playEffect(p);
						}
						else if (h == Material.IRON_AXE || h == Material.IRON_PICKAXE || h == Material.IRON_SPADE){
							hand.addUnsafeEnchantments(toolenchants);
							p.sendMessage(success(p, toolenchants));
							playEffect(p);
						}
						else if (h == Material.GOLD_AXE || h == Material.GOLD_PICKAXE || h == Material.GOLD_SPADE){
							hand.addUnsafeEnchantments(toolenchants);
							p.sendMessage(success(p, toolenchants));
							playEffect(p);
						}
						else if (h == Material.STONE_AXE || h == Material.STONE_PICKAXE || h == Material.STONE_SPADE){
							hand.addUnsafeEnchantments(toolenchants);
							p.sendMessage(success(p, toolenchants));
							playEffect(p);
						}
						else if (h == Material.WOOD_AXE || h == Material.WOOD_PICKAXE || h == Material.WOOD_SPADE){
							hand.addUnsafeEnchantments(toolenchants);
							p.sendMessage(success(p, toolenchants));
							playEffect(p);
						}
						else if (h == Material.SHEARS){
							hand.addEnchantment(Enchantment.SILK_TOUCH, 1);
							p.sendMessage(success(p, toolenchants));
							playEffect(p);
						}
						else if (h == Material.AIR){
							p.sendMessage(StringUtil.getNoSelection());
						}
						else {
							p.sendMessage(ChatColor.DARK_RED + "Failed to naturally enchant: " + ChatColor.BOLD + h.name());
						}

						break;
					case PERMISSIONS_NONE:
						p.sendMessage(StringUtil.getNoPermissionMessage());
						break;
					default:
						break;
				}
				
				return true;
			}
			
			// Command is /enchant [ench] (level)
			try{
				// Unknown names throw NoSuchEnchantmentException, which is caught at the end and
				// answered with the usage message; the name is resolved before the argument count
				// is checked.
				Enchantment enchant = ConfigParser.getEnchantment(args[0]);
				if (args.length < 2){
					p.sendMessage(ChatColor.DARK_RED + "Specify the enchantment level.");
					return false;
				}
				
				if (args.length > 2){
					p.sendMessage(StringUtil.getInvalidArgsMessage("enchant [ench] (level)"));
					return false;
				}
				
				// Zero and negative numbers are not recognized. The upper bound is checked against
				// max below.
				if (isInteger(args[1]) && Integer.parseInt(args[1]) > 0){
					int level = Integer.parseInt(args[1]);
					ItemStack hand = p.getItemInHand();
					if (hand != null && hand.getType() != Material.AIR){
						// The permission node is built from the typed name, e.g. "/enchant
						// Sharpness 3" checks "arcaneenchants.enchant.sharpness", after the level
						// and held item have been validated.
						perms = this.checkPermissions(p, "arcaneenchants.enchant." + args[0].toLowerCase());
						
						switch (perms){
							case PERMISSIONS_TRUE:
								// The cap is checked only after permission, so a player without
								// permission sees the permission message even for an oversized
								// level.
								if (level <= max){
									hand.addUnsafeEnchantment(enchant, level);
									p.sendMessage(success(p, enchant));
									// The active effects play here with the "radius" data, and
									// again through playEffect(). A refused level plays none.
									for (EnchantSideEffect aee : this.ae.getActiveEffects()){
										p.getWorld().playEffect(p.getLocation(), aee.getEffect(), ae.getConfig().getInt("radius"));
									}
									playEffect(p);
								}
								else {
									p.sendMessage(ChatColor.AQUA + "Input number exceeds maximum value.");
								}
								break;
							case PERMISSIONS_NONE:
								p.sendMessage(StringUtil.getNoPermissionMessage());
								break;
							default:
								break;
						}
					}
					else {
						p.sendMessage(ChatColor.DARK_RED + "Nothing is selected!");
					}
				}
				else {
					p.sendMessage(ChatColor.BLUE + args[1] + ChatColor.DARK_RED + " is not recognized!");
				}
				
				return true;
			}
			catch (NoSuchEnchantmentException e){
				p.sendMessage(StringUtil.getInvalidArgsMessage("enchant [ench] (level)"));
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Plays every active side effect at the player: POTION is placed three blocks above with
	 * config "potionid" as its data, and all others at the player's feet with config "radius" as
	 * their data.
	 */
	private void playEffect(Player p){

		for (EnchantSideEffect aee : ae.getActiveEffects()){
			if (aee == EnchantSideEffect.POTION){
				p.getWorld().playEffect(p.getLocation().add(0, 3, 0), aee.getEffect(), ae.getConfig().getInt("potionid"));
			}
			else {
				p.getWorld().playEffect(p.getLocation(), aee.getEffect(), ae.getConfig().getInt("radius"));
			}
		}
	}
	
	/**
	 * Builds the broadcast-style message for a single enchantment, printing "Nothing?" when null
	 * is passed.
	 */
	private String success(Player p, Enchantment enchantment){
		String newString;
		if (enchantment == null){
			newString = ChatColor.GOLD + p.getName() + ChatColor.AQUA + " enchanted an item with: " + ChatColor.GRAY + "Nothing?";
		}
		else{
			newString = ChatColor.GOLD + p.getName() + ChatColor.AQUA + " enchanted an item with: " + ChatColor.GRAY + enchantment.getName();
		}
		return newString;
	}
	
	/**
	 * Joins names with commas and an "and" before the last, e.g. [A, B, C] gives "A, B, and C" and
	 * [A, B] gives "A, and B"; positions come from indexOf, so the first occurrence decides where
	 * a name falls.
	 */
	private String success(Player p, List<Enchantment> list){
		String enchants = "";
		for (Enchantment e : list){
			if (list.indexOf(e) == 0){
				enchants = enchants + e.getName();
			}
			else if (list.indexOf(e) == list.size() - 1){
				enchants = enchants + ", and " + e.getName();
			}
			else {
				enchants = enchants + ", " + e.getName();
			}
		}
		
		String newString;
		if (enchants.equalsIgnoreCase("") || enchants == null){
			newString = ChatColor.GOLD + p.getName() + ChatColor.AQUA + " enchanted an item with: " + ChatColor.GRAY + "Nothing?";
		}
		else{
			newString = ChatColor.GOLD + p.getName() + ChatColor.AQUA + " enchanted an item with: " + ChatColor.GRAY + enchants;
		}
		return newString;
	}
	
	/**
	 * Same formatting as the list overload, using the map's keys in HashMap iteration order, so
	 * the printed order is not fixed; an empty map prints "Nothing?".
	 */
	private String success(Player p, Map<Enchantment, Integer> es){
		List<Enchantment> list = new ArrayList<Enchantment>();
		String enchants = "";
		
		for (Enchantment e : es.keySet()){
			list.add(e);
		}
		
		for (Enchantment e : list){
			if (list.indexOf(e) == 0){
				enchants = enchants + e.getName();
			}
			else if (list.indexOf(e) == list.size() - 1){
				enchants = enchants + ", and " + e.getName();
			}
			else {
				enchants = enchants + ", " + e.getName();
			}
		}
		
		String newString;
		if (enchants.equalsIgnoreCase("") || enchants == null){
			newString = ChatColor.GOLD + p.getName() + ChatColor.AQUA + " enchanted an item with: " + ChatColor.GRAY + "Nothing?";
		}
		else{
			newString = ChatColor.GOLD + p.getName() + ChatColor.AQUA + " enchanted an item with: " + ChatColor.GRAY + enchants;
		}
		return newString;
	}
	
	/**
	 * Outcome of checkPermissions; every branch switches on it and ignores any other value through
	 * its default case.
	 */
	private enum AEPermissions {
		PERMISSIONS_TRUE, PERMISSIONS_NONE;
	}

	/**
	 * Grants access when the player holds either the specific node or the parent node
	 * "arcaneenchants.enchant"; only when both are missing is PERMISSIONS_NONE returned.
	 */
	public AEPermissions checkPermissions(Player p, String permissionName){
		Permission perm = new Permission(permissionName);
		Permission parent = new Permission("arcaneenchants.enchant");
		if (!p.hasPermission(perm) && !p.hasPermission(parent)){
			return AEPermissions.PERMISSIONS_NONE;
		}
		else {
			perm.addParent(parent, true);
			return AEPermissions.PERMISSIONS_TRUE;
		}
	}
	
	/**
	 * True only for text Integer.parseInt accepts, so out-of-range numbers such as "3000000000"
	 * count as not an integer and get the "not recognized" message.
	 */
	private boolean isInteger(String s){
		try{
			Integer.parseInt(s);
			return true;
		}
		catch (NumberFormatException nfe){
			return false;
		}
	}
	
	/**
	 * Must be called before commands are handled; it reads config "max" once, so later config
	 * changes need another call.
	 */
	public void init(){
		this.max = ae.getConfig().getInt("max");
	}
	
	/**
	 * Rebuilds all five level tables; the natural branch calls it before matching the held item.
	 */
	private void initNatural(){
		designateSwordEnchants();
		designateToolEnchants();
		designateBowEnchants();
		designateArmorEnchants();
		designateFishingEnchants();
	}
	
	/**
	 * Sword table: damage enchantments at 5, Unbreaking and Looting at 3, Fire Aspect and
	 * Knockback at 2.
	 */
	private void designateSwordEnchants(){
		swordenchants.put(Enchantment.DAMAGE_ALL, 5);
		swordenchants.put(Enchantment.DAMAGE_ARTHROPODS, 5);
		swordenchants.put(Enchantment.DAMAGE_UNDEAD, 5);
		swordenchants.put(Enchantment.DURABILITY, 3);
		swordenchants.put(Enchantment.FIRE_ASPECT, 2);
		swordenchants.put(Enchantment.KNOCKBACK, 2);
		swordenchants.put(Enchantment.LOOT_BONUS_MOBS, 3);
	}
	
	/**
	 * Tool table shared by axes, pickaxes and spades; the shears branch reports this table in its
	 * message.
	 */
	private void designateToolEnchants(){
		toolenchants.put(Enchantment.DIG_SPEED, 5);
		toolenchants.put(Enchantment.DURABILITY, 3);
		toolenchants.put(Enchantment.LOOT_BONUS_BLOCKS, 3);
		toolenchants.put(Enchantment.SILK_TOUCH, 1);
	}
	
	private void designateBowEnchants(){
		bowenchants.put(Enchantment.ARROW_DAMAGE, 5);
		bowenchants.put(Enchantment.ARROW_FIRE, 1);
		bowenchants.put(Enchantment.ARROW_INFINITE, 1);
		bowenchants.put(Enchantment.ARROW_KNOCKBACK, 2);
		bowenchants.put(Enchantment.DURABILITY, 3);
	}
	
	/**
	 * Armor table applied to every armor material; it is the same for helmets, chestplates,
	 * leggings and boots.
	 */
	private void designateArmorEnchants(){
		armorenchants.put(Enchantment.DURABILITY, 3);
		armorenchants.put(Enchantment.OXYGEN, 3);
		armorenchants.put(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
		armorenchants.put(Enchantment.PROTECTION_EXPLOSIONS, 4);
		armorenchants.put(Enchantment.PROTECTION_FALL, 4);
		armorenchants.put(Enchantment.PROTECTION_FIRE, 4);
		armorenchants.put(Enchantment.PROTECTION_PROJECTILE, 4);
		armorenchants.put(Enchantment.THORNS, 3);
		armorenchants.put(Enchantment.WATER_WORKER, 1);
	}
	
	private void designateFishingEnchants(){
		fishingenchants.put(Enchantment.LURE, 3);
		fishingenchants.put(Enchantment.LUCK, 3);
	}
		
}
