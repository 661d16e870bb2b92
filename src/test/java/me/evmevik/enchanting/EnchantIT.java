/*
 * Drives the enchanting commands end to end: each test starts a server in a new temporary folder
 * through StandIn, optionally with a plugin config, types lines into it, stops it and searches the
 * output. Slash lines are answered to the player, the others to the console. hands.get(i) is the
 * item printed after the (i+1)th player command, and split(text).length - 1 counts how often the
 * text occurs.
 */
package me.evmevik.enchanting;

import static me.evmevik.enchanting.StandIn.hands;
import static me.evmevik.enchanting.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * /enchant, its tab completion, /enchants, and the start and stop of the plugin in the stand-in server.
 */
class EnchantIT {

	@Test
	void startWritesTheDefaultConfigAndLogs() throws Exception {
		// Stopping at once still lets the plugin load; the given max: 3 must survive while the
		// missing defaults are written around it.
		StandIn server = StandIn.start("max: 3\n");
		String out = server.stop();
		assertTrue(out.contains("[ArcaneEnchants] Loaded enchantments successfully."), out);
		assertTrue(out.contains("[ArcaneEnchants] Effects being used: [ENDER, POTION]"), out);
		String config = new String(Files.readAllBytes(server.dir.resolve("plugins/ArcaneEnchants/config.yml")));
		assertTrue(config.contains("max: 3"), config);
		assertTrue(config.contains("sharpness: sharpness, sharp") && config.contains("  auto-download: false"), config);
	}

	@Test
	void stopSavesTheConfig() throws Exception {
		StandIn server = StandIn.start(null);
		// Waiting until the server is ready means the file is deleted after loading, so the file
		// found after stop can only come from saving on shutdown.
		server.await("Done;");
		Path config = server.dir.resolve("plugins/ArcaneEnchants/config.yml");
		Files.delete(config);
		server.stop();
		assertTrue(new String(Files.readAllBytes(config)).contains("potionid: 8194"));
	}

	@Test
	void allAtMaxOrAtTheGivenLevel() throws Exception {
		// The four player commands give hands 0 to 3: no level, level 3, the unknown word x, and
		// an empty hand after holding air.
		String out = run(null, "hold diamond_sword", "/enchant all", "/enchant all 3", "/enchant all x", "hold air", "/enchant all");
		List<String> hands = hands(out);
		// All 23 enchantments land on the sword; without a level sharpness is at 5 and no entry is
		// at 3.
		assertEquals(23, hands.get(0).split("Enchantment\\[").length - 1, hands.get(0));
		assertTrue(hands.get(0).contains("Enchantment[16, DAMAGE_ALL]=5") && !hands.get(0).contains("=3"), hands.get(0));
		assertTrue(hands.get(1).contains("Enchantment[62, LURE]=3") && !hands.get(1).contains("=5"), hands.get(1));
		assertTrue(out.contains("enchanted an item with: PROTECTION_ENVIRONMENTAL, PROTECTION_FIRE,"), out);
		assertTrue(out.contains("The following argument is not recognized: x"), out);
		assertTrue(out.contains("[Steve] Nothing is selected!"), out);
	}

	@Test
	void randomReplacesTheEnchantmentsWithLevelsUpToMax() throws Exception {
		String out = run(null, "hold bow", "/enchant all", "/enchant random");
		String hand = hands(out).get(1);
		assertTrue(hand.split("Enchantment\\[").length - 1 < 23, hand);
		// The whole line must be the item and entries with levels from 1 to 5, the default max.
		assertTrue(hand.matches("Hand: BOW \\{(Enchantment\\[\\d+, \\w+\\]=[1-5](, )?)*\\}"), hand);
	}

	@Test
	void removeOneByIdentifierOrAll() throws Exception {
		// sharpness is the config identifier and is removed, while the alias sharp is refused, the
		// same split the tab completer makes after remove; a bare remove clears the item.
		String out = run(null, "hold iron_axe", "/enchant all", "/enchant remove sharpness", "/enchant remove sharp", "/enchant remove");
		List<String> hands = hands(out);
		assertTrue(out.contains("You removed Enchantment[16, DAMAGE_ALL]."), out);
		assertTrue(!hands.get(1).contains("DAMAGE_ALL") && hands.get(1).contains("DAMAGE_UNDEAD"), hands.get(1));
		assertTrue(out.contains("Invalid enchantment name: sharp"), out);
		assertTrue(out.contains("You removed all enchantments.") && hands.get(3).equals("Hand: IRON_AXE {}"), out);
	}

	@Test
	void naturalGivesEachFamilyItsEnchantments() throws Exception {
		// One hold and one natural per item, so hands 0 to 6 follow sword, pickaxe, bow, boots,
		// rod, shears and stone.
		String out = run(null, "hold gold_sword", "/enchant natural", "hold stone_pickaxe", "/enchant natural", "hold bow", "/enchant natural",
				"hold chainmail_boots", "/enchant natural", "hold fishing_rod", "/enchant natural", "hold shears", "/enchant natural",
				"hold stone", "/enchant natural");
		List<String> hands = hands(out);
		assertTrue(hands.get(0).contains("DAMAGE_ALL]=5") && hands.get(0).contains("FIRE_ASPECT]=2"), hands.get(0));
		assertTrue(hands.get(1).contains("DIG_SPEED]=5") && hands.get(1).contains("SILK_TOUCH]=1"), hands.get(1));
		assertTrue(hands.get(2).contains("ARROW_DAMAGE]=5") && hands.get(2).contains("ARROW_INFINITE]=1"), hands.get(2));
		assertTrue(hands.get(3).contains("PROTECTION_FALL]=4") && hands.get(3).contains("THORNS]=3"), hands.get(3));
		// Compared whole, so both the set and the order of the entries are fixed.
		assertEquals("Hand: FISHING_ROD {Enchantment[62, LURE]=3, Enchantment[61, LUCK]=3}", hands.get(4));
		assertEquals("Hand: SHEARS {Enchantment[33, SILK_TOUCH]=1}", hands.get(5));
		assertTrue(out.contains("Failed to naturally enchant: STONE") && hands.get(6).equals("Hand: STONE {}"), out);
	}

	@Test
	void oneEnchantmentByAliasOrId() throws Exception {
		// The first argument may be an alias such as sharp or a numeric id; 17 lands as
		// DAMAGE_UNDEAD.
		String out = run(null, "hold diamond_sword", "/enchant sharp 3", "/enchant 17 2");
		assertTrue(out.contains("[Steve] Steve enchanted an item with: DAMAGE_ALL"), out);
		assertEquals("Hand: DIAMOND_SWORD {Enchantment[16, DAMAGE_ALL]=3, Enchantment[17, DAMAGE_UNDEAD]=2}", hands(out).get(1));
	}

	@Test
	void unknownNamesAndLevelsAboveMaxAreRefused() throws Exception {
		// Only the first command changes the sword: sharp 6 is over the default max of 5, nothing
		// and 99 each give one Invalid arguments., and a missing or non-numeric level is refused.
		String out = run(null, "hold diamond_sword", "/enchant sharpness 5", "/enchant sharp 6", "/enchant nothing 1", "/enchant 99 1",
				"/enchant sharp", "/enchant sharp x");
		assertEquals("Hand: DIAMOND_SWORD {Enchantment[16, DAMAGE_ALL]=5}", hands(out).get(5));
		assertTrue(out.contains("Input number exceeds maximum value."), out);
		assertEquals(2, out.split("Invalid arguments.").length - 1, out);
		assertTrue(out.contains("Specify the enchantment level.") && out.contains("x is not recognized!"), out);
	}

	@Test
	void withoutPermissionTheCommandIsRefused() throws Exception {
		// After deop both commands are refused and the sword stays bare.
		String out = run(null, "hold diamond_sword", "deop", "/enchant all", "/enchant sharp 2");
		assertEquals(2, out.split("No permission to execute given command.").length - 1, out);
		assertEquals("Hand: DIAMOND_SWORD {}", hands(out).get(1));
	}

	@Test
	void theSpecificNodeOrTheParentNodeGrants() throws Exception {
		// The sharp and all nodes allow sharp 2 and all 1 but not smite 2 or the first remove, the
		// two refusals; the parent node then allows remove.
		String out = run(null, "hold diamond_sword", "deop", "perm arcaneenchants.enchant.sharp", "perm arcaneenchants.enchant.all",
				"/enchant sharp 2", "/enchant smite 2", "/enchant all 1", "/enchant remove", "perm arcaneenchants.enchant", "/enchant remove");
		List<String> hands = hands(out);
		assertTrue(hands.get(0).contains("DAMAGE_ALL]=2") && !hands.get(1).contains("DAMAGE_UNDEAD"), out);
		assertTrue(hands.get(2).contains("DAMAGE_UNDEAD]=1"), hands.get(2));
		assertEquals(2, out.split("No permission to execute given command.").length - 1, out);
		assertEquals("Hand: DIAMOND_SWORD {}", hands.get(4));
	}

	@Test
	void effectsFollowTheConfig() throws Exception {
		// With the potion effect off and radius 7, only the ender effect plays, with data 7; under
		// the default config remove plays the potion effect three blocks higher with the potionid
		// 8194.
		String out = run("effect:\n  potion: false\nradius: 7\n", "hold bow", "/enchant all");
		assertTrue(out.contains("Effect: ENDER_SIGNAL at 0.0,64.0,0.0 with data 7"), out);
		assertFalse(out.contains("POTION_BREAK"), out);
		out = run(null, "hold bow", "/enchant remove");
		assertTrue(out.contains("Effect: POTION_BREAK at 0.0,67.0,0.0 with data 8194"), out);
	}

	@Test
	void tabCompletion() throws Exception {
		// Through EnchantTabCompletor, R is lowercased and matches random, remove and the aliases
		// resp and respiration, sorted; fi after remove matches identifiers; a second argument
		// after sharp offers nothing.
		String out = run(null, "tab enchant R", "tab enchant remove fi", "tab enchant sharp 3");
		assertTrue(out.contains("Tab: [random, remove, resp, respiration]"), out);
		assertTrue(out.contains("Tab: [fire_aspect, fire_protection]"), out);
		assertTrue(out.contains("Tab: []"), out);
	}

	@Test
	void listForPlayerAndConsole() throws Exception {
		// The player gets the list; the console gets another answer and no list.
		String out = run(null, "/enchants", "enchants");
		assertTrue(out.contains("[Steve] Bows: Power, Punch, Flame, Infinity"), out);
		assertTrue(out.contains("[Console]  Can I trust you?") && !out.contains("[Console] Bows"), out);
	}

}
