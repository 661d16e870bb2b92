// The stand-in server, not a Minecraft server: it enables the plugin jars in plugins/ and reads commands from
// standard input. A line starting with "/" is typed by the one online player; "hold <MATERIAL>", "op", "deop",
// "perm <node>" and "tab <command line>" set the scene; "stop" or the end of input disables the plugins; any other
// line is a command run by the console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandInServer implements Server {
	private static final Logger LOG = Logger.getLogger("Server");

	private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);
	private final BukkitScheduler scheduler = new BukkitScheduler(){
		@Override
		public void runTaskAsynchronously(JavaPlugin plugin, Runnable task){
			// The plugin argument is ignored, so tasks aren't tracked per plugin or cancelled when
			// it is disabled, as Bukkit does.
			executor.execute(task);
		}

		@Override
		public void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delayTicks, long periodTicks){
			executor.scheduleAtFixedRate(task, delayTicks * 50, periodTicks * 50, TimeUnit.MILLISECONDS);
		}
	};
	private final PluginLoader loader = new PluginLoader();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final OnlinePlayer player = new OnlinePlayer();
	private final CommandSender console = new CommandSender(){
		@Override
		public String getName(){
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message){
			print("[Console] ", message);
		}

		@Override
		public boolean hasPermission(String name){
			return true;
		}
	};

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
		new StandInServer().run(new File("plugins"));
	}

	private void run(File folder) throws Exception {
		Bukkit.setServer(this);
		folder.mkdirs();
		// Jars are loaded in listing order with no dependency sorting, unlike Bukkit.
		for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))){
			try {
				load(jar);
			} catch (Exception | LinkageError e){
				LOG.log(Level.SEVERE, "Could not load " + jar, e);
			}
		}
		LOG.info("Done; " + player.getName() + " is online.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");){
			try {
				handle(line.trim());
			} catch (RuntimeException e){
				LOG.log(Level.SEVERE, "Error in: " + line, e);
			}
		}
		// Plugins are disabled in load order; Bukkit disables them in reverse.
		for (JavaPlugin plugin : plugins) loader.disablePlugin(plugin);
		executor.shutdown();
		executor.awaitTermination(30, TimeUnit.SECONDS);
	}

	private void load(File jar) throws Exception {
		PluginDescriptionFile description;
		try (JarFile file = new JarFile(jar)){
			description = new PluginDescriptionFile(file.getInputStream(file.getEntry("plugin.yml")));
		}
		// Each jar gets its own class loader, so one plugin can't see another's classes as it can
		// in Bukkit.
		ClassLoader classes = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		JavaPlugin plugin = (JavaPlugin) classes.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, loader, description, jar, new File(jar.getParentFile(), description.getName()));
		plugins.add(plugin);
		loader.enablePlugin(plugin);
	}

	private void handle(String line){
		if (line.startsWith("/")){
			dispatchCommand(player, line.substring(1));
			System.out.println("Hand: " + player.item);
		}
		else if (line.startsWith("hold ")){
			player.item = new ItemStack(Material.valueOf(line.substring(5).trim().toUpperCase()));
		}
		else if (line.equals("op") || line.equals("deop")){
			player.op = line.equals("op");
		}
		else if (line.startsWith("perm ")){
			player.permissions.add(line.substring(5).trim().toLowerCase());
		}
		else if (line.startsWith("tab ")){
			String[] words = line.substring(4).split(" ", -1);
			PluginCommand command = find(words[0]);
			System.out.println("Tab: " + (command == null ? null : command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length))));
		}
		else if (!line.isEmpty()){
			dispatchCommand(console, line);
		}
	}

	private PluginCommand find(String label){
		for (JavaPlugin plugin : plugins){
			PluginCommand command = plugin.getCommand(label);
			if (command != null) return command;
		}
		return null;
	}

	private static void print(String prefix, String message){
		System.out.println(prefix + message.replaceAll("\u00a7.", ""));
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine){
		String[] words = commandLine.split(" ");
		if (words[0].equalsIgnoreCase("tellraw") && words.length > 2){
			// tellraw <player> <json>: the raw JSON message goes to that player.
			if (!words[1].equals(player.getName())){
				sender.sendMessage("That player cannot be found");
				return false;
			}
			player.sendMessage(commandLine.split(" ", 3)[2]);
			return true;
		}
		PluginCommand command = find(words[0]);
		if (command == null){
			sender.sendMessage("Unknown command.");
			return false;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

	@Override
	public BukkitScheduler getScheduler(){
		return scheduler;
	}

	@Override
	public CommandSender getConsoleSender(){
		return console;
	}

	@Override
	public String getVersion(){
		return "stand-in (MC: 1.7.10)";
	}

	private static final class OnlinePlayer implements Player {
		private final Set<String> permissions = new HashSet<String>();
		private ItemStack item = new ItemStack(Material.AIR);
		private boolean op = true;
		private final World world = (location, effect, data) -> System.out.println("Effect: " + effect + " at " + location + " with data " + data);

		@Override
		public String getName(){
			return "Steve";
		}

		@Override
		public void sendMessage(String message){
			print("[Steve] ", message);
		}

		@Override
		public boolean hasPermission(String name){
			// Op grants every node, even ones whose default is false, which Bukkit does not.
			return op || permissions.contains(name.toLowerCase());
		}

		@Override
		public ItemStack getItemInHand(){
			return item;
		}

		@Override
		public World getWorld(){
			return world;
		}

		@Override
		public Location getLocation(){
			// The player always stands at a fixed spot.
			return new Location(0, 64, 0);
		}
	}
}
