/*
 * Checks the information command under both its names: the version and help replies to player and
 * console, a reload that rereads an edited config, and the refusals. Each test runs a server
 * through StandIn and reads its output.
 */
package me.evmevik.enchanting;

import static me.evmevik.enchanting.StandIn.hands;
import static me.evmevik.enchanting.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * /arcaneenchants and /ae in the stand-in server.
 */
class InformationIT {

	@Test
	void versionAndHelpWithTooltips() throws Exception {
		String out = run(null, "/arcaneenchants", "/ae a b", "ae");
		// Both player commands get the version line, extra arguments included; the console's ae
		// gets it too but no help.
		assertEquals(2, out.split("\\[Steve\\] v1.0 - Developed by example_dev").length - 1, out);
		assertEquals(2, out.split("\\[Steve\\] All Commands:").length - 1, out);
		// The help entry reaches the output as the JSON FancyMessage builds, with YELLOW
		// lowercased as the colour.
		assertTrue(out.contains("[Steve] {\"text\":\"/enchants\",\"color\":\"yellow\",\"hoverEvent\":"
				+ "{\"action\":\"show_text\",\"value\":\"Lists all the available enchants.\"}}"), out);
		assertTrue(out.contains("[Console] v1.0 - Developed by example_dev") && !out.contains("[Console] All Commands:"), out);
	}

	@Test
	void reloadReadsTheEditedConfigAndRestartsThePlugin() throws Exception {
		StandIn server = StandIn.start(null, "hold bow");
		server.await("Done;");
		Path config = server.dir.resolve("plugins/ArcaneEnchants/config.yml");
		// max drops from its default 5 to 2 while the server runs; after the reload power 2
		// passes, power 3 is refused, and the file still holds the edit afterwards.
		Files.write(config, new String(Files.readAllBytes(config)).replace("max: 5", "max: 2").getBytes());
		server.send("/ae reload", "/enchant power 2", "/enchant power 3");
		String out = server.stop();
		assertTrue(out.contains("[ArcaneEnchants] Disabling ArcaneEnchants v1.0"), out);
		assertEquals(2, out.split("Loaded enchantments successfully.").length - 1, out);
		assertTrue(out.contains("[Steve] Reloaded!") && out.contains("Input number exceeds maximum value."), out);
		assertEquals("Hand: BOW {Enchantment[48, ARROW_DAMAGE]=2}", hands(out).get(2));
		assertTrue(new String(Files.readAllBytes(config)).contains("max: 2"));
	}

	@Test
	void reloadWithoutPermissionDoesNothing() throws Exception {
		// Without permission the reload is skipped, so enchantments load once, at start.
		String out = run(null, "deop", "/ae reload");
		assertFalse(out.contains("Reloaded!"), out);
		assertEquals(1, out.split("Loaded enchantments successfully.").length - 1, out);
	}

	@Test
	void anyOtherArgumentIsRefused() throws Exception {
		String out = run(null, "/ae version");
		assertTrue(out.contains("[Steve] No permission to execute given command."), out);
	}

}
