package me.evmevik.enchanting;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;

/**
 * A process of the stand-in server, with the built plugin jar in its plugins folder, or of the
 * stand-in services; its output is gathered as it comes.
 */
public final class StandIn {

	private static final String JAVA = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
	/** The stand-in services that every server of the tests talks to; they list the files in UPDATES. */
	public static final Path UPDATES = Paths.get("target", "updates");
	private static StandIn services;
	private static String servicesHost;

	public final Path dir;
	private final Process process;
	private final Writer input;
	private final StringBuffer output = new StringBuffer();
	private final Thread reader;

	private StandIn(Path dir, String... command) throws IOException {
		this.dir = dir;
		process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		input = new OutputStreamWriter(process.getOutputStream());
		reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))){
				for (String line; (line = in.readLine()) != null;) output.append(line).append('\n');
			} catch (IOException e){
				output.append(e);
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	public static synchronized String servicesHost() throws Exception {
		if (services == null){
			Files.createDirectories(UPDATES);
			services = new StandIn(Paths.get("."), JAVA, "stubs/services/Services.java", "0", UPDATES.toString());
			Runtime.getRuntime().addShutdownHook(new Thread(services.process::destroy));
			String port = services.await("Listening on port ").replaceAll("(?s).*Listening on port (\\d+).*", "$1");
			servicesHost = "http://127.0.0.1:" + port;
		}
		return servicesHost;
	}

	public static String awaitServices(String text) throws InterruptedException {
		return services.await(text);
	}

	/**
	 * Starts a server whose plugin config holds config (null for none yet) and types the lines.
	 */
	public static StandIn start(String config, String... lines) throws Exception {
		return startAgainst(servicesHost(), config, lines);
	}

	public static StandIn startAgainst(String host, String config, String... lines) throws Exception {
		Path dir = Files.createTempDirectory(Files.createDirectories(Paths.get("target", "servers")), "server");
		Path plugins = Files.createDirectories(dir.resolve("plugins"));
		Files.copy(Paths.get("target", "ArcaneEnchants.jar"), plugins.resolve("ArcaneEnchants.jar"));
		if (config != null){
			Files.write(Files.createDirectories(plugins.resolve("ArcaneEnchants")).resolve("config.yml"), config.getBytes());
		}
		String server = Paths.get(Bukkit.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		StandIn standIn = new StandIn(dir, JAVA, "-Dupdater.host=" + host, "-Dmetrics.host=" + host, "-jar", server);
		standIn.send(lines);
		return standIn;
	}

	public static String run(String config, String... lines) throws Exception {
		return start(config, lines).stop();
	}

	public void send(String... lines) throws IOException {
		for (String line : lines) input.write(line + "\n");
		input.flush();
	}

	/**
	 * Waits until the output holds the text, and returns the output.
	 */
	public String await(String text) throws InterruptedException {
		for (int i = 0; i < 400 && output.indexOf(text) < 0; i++) Thread.sleep(50);
		assertTrue(output.indexOf(text) >= 0, "No \"" + text + "\" in:\n" + output);
		return output.toString();
	}

	/**
	 * Ends the input, as stop does, and returns all output once the server has exited.
	 */
	public String stop() throws Exception {
		input.close();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), "The server did not stop:\n" + output);
		reader.join(5000);
		return output.toString();
	}

	/**
	 * The item in hand after each player command.
	 */
	public static List<String> hands(String output){
		List<String> hands = new ArrayList<String>();
		for (String line : output.split("\n")){
			if (line.startsWith("Hand: ")) hands.add(line);
		}
		return hands;
	}

}
