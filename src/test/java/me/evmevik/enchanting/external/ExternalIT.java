/*
 * Tests the update check, the update command and metrics against the services process that StandIn
 * shares across tests and that lists whatever files sit in UPDATES. publish adds a file before a
 * test and unpublish empties the folder after each one, so every test sees only its own files.
 */
package me.evmevik.enchanting.external;

import static me.evmevik.enchanting.StandIn.UPDATES;
import static me.evmevik.enchanting.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import me.evmevik.enchanting.StandIn;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The update check, /arcaneenchants update and metrics, against the stand-in services.
 */
class ExternalIT {

	/**
	 * The jar's content is its own name, so a download can be checked byte for byte.
	 */
	private static void publish(String name) throws Exception {
		Files.createDirectories(UPDATES);
		Files.write(UPDATES.resolve(name + ".jar"), name.getBytes());
	}

	@AfterEach
	void unpublish(){
		for (File file : UPDATES.toFile().listFiles()) file.delete();
	}

	@Test
	void startFindsNoNewerVersion() throws Exception {
		// The version is the name's last word less its v, so v1.0 gives 1.0, which is not newer
		// than 1.0.
		publish("ArcaneEnchants v1.0");
		String out = run(null);
		assertTrue(out.contains("No update was found.") && out.contains("Your version [1.0] is current!"), out);
	}

	@Test
	void startNamesANewerVersion() throws Exception {
		// 1.0.1 against 1.0: the third number, 1, beats the missing 0.
		publish("ArcaneEnchants v1.0.1");
		String out = run(null);
		assertTrue(out.contains("[WARNING] [ArcaneEnchants] An updated version was found: ArcaneEnchants v1.0.1"), out);
		assertTrue(out.contains("To download it, use the command: /arcaneenchants update"), out);
	}

	@Test
	void startDownloadsANewerVersion() throws Exception {
		publish("ArcaneEnchants v2");
		StandIn server = StandIn.start("update:\n  auto-download: true\n");
		String out = server.stop();
		assertTrue(out.contains("Automatically downloaded latest version: ArcaneEnchants v2"), out);
		// The download lands in plugins/update, under the plugin jar's own file name.
		assertEquals("ArcaneEnchants v2", new String(Files.readAllBytes(server.dir.resolve("plugins/update/ArcaneEnchants.jar"))));
	}

	@Test
	void updatingCanBeTurnedOff() throws Exception {
		publish("ArcaneEnchants v2");
		String out = run("update:\n  general: false\n  auto-download: true\n", "/ae update");
		assertTrue(out.contains("Disabled auto and manual updating."), out);
		assertTrue(out.contains("To update, enable the config node \"update.general\"."), out);
		assertFalse(out.contains("Downloading"), out);
	}

	@Test
	void updateByHand() throws Exception {
		publish("ArcaneEnchants v1.1");
		StandIn server = StandIn.start("update:\n  general: true\n", "/arcaneenchants update");
		String out = server.stop();
		assertTrue(out.contains("[Steve] Fetching update ...") && out.contains("[Steve] Downloading: ArcaneEnchants v1.1"), out);
		assertTrue(out.contains("[Steve] Update took: "), out);
		assertTrue(Files.exists(server.dir.resolve("plugins/update/ArcaneEnchants.jar")));
		// With the folder emptied the files API lists no files, so the command reports the current
		// version.
		unpublish();
		out = run(null, "/arcaneenchants update");
		assertTrue(out.contains("[Steve] Arcane Enchants is current with ver. 1.0"), out);
	}

	@Test
	void metricsReportToTheStatsServer() throws Exception {
		StandIn server = StandIn.start(null);
		server.await("[ArcaneEnchants] Began metrics.");
		Path settings = server.dir.resolve("plugins/PluginMetrics/config.yml");
		// The guid is read back from the metrics settings, so the report the services log can be
		// matched to this server.
		String guid = new String(Files.readAllBytes(settings)).replaceAll("(?s).*guid: (\\S+).*", "$1");
		StandIn.awaitServices("Report for ArcaneEnchants: {\"guid\":\"" + guid + "\",\"plugin_version\":\"1.0\"");
		server.stop();
		assertTrue(run("metrics: false\n").contains("Opted out of using metrics."));
	}

	@Test
	void servicesThatCanNotBeReachedFailWithoutStoppingTheServer() throws Exception {
		int port;
		// Binding port 0 yields a free port, and closing the socket leaves nothing listening
		// there, so the updater and metrics both fail to connect.
		try (ServerSocket socket = new ServerSocket(0)){
			port = socket.getLocalPort();
		}
		StandIn server = StandIn.startAgainst("http://127.0.0.1:" + port, null, "/enchants");
		server.await("[Metrics] The report failed");
		String out = server.stop();
		assertTrue(out.contains("The updater could not read the files API at http://127.0.0.1:" + port), out);
		assertTrue(out.contains("No update was found."), out);
		// The failures are only logged: the update check ends in no update and commands still
		// answer.
		assertTrue(out.contains("[Steve] Bows:"), out);
	}

	@Test
	void versionsCompareNumberByNumber(){
		// Parts compare as numbers, so 10 beats 9, and a missing part counts as 0, so 1.0 equals
		// 1.
		assertTrue(Updater.isNewer("1.10", "1.9"));
		assertTrue(Updater.isNewer("1.0.1", "1.0"));
		assertFalse(Updater.isNewer("1.0", "1"));
		assertFalse(Updater.isNewer("0.9.9", "1.0"));
	}

}
