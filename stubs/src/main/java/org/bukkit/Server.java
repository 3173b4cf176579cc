// Stand-in for the Bukkit server API, written for this plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A console server with one world, "world", that runs one plug-in. It takes lines such as
 * "join Alice *", "give Alice 264 10", "setblock 0 64 0 54", "Alice /wallet", "Alice left 0 64 0",
 * "Alice break 0 64 0" and "explode 0 64 0"; see the README.
 */
public class Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final World world;
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private JavaPlugin plugin;

	/**
	 * folder: the working directory, which holds plugins/; out: where players' messages go.
	 */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		world = new World("world", out);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Reads plugin.yml through the loader, creates its main class with the data folder
	 * plugins/NAME/ and enables it.
	 */
	@SuppressWarnings("unchecked")
	public void enable(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			Object usage = entry.getValue() == null ? null : entry.getValue().get("usage");
			commands.put(entry.getKey(), new PluginCommand(entry.getKey(), usage == null ? "/<command>" : usage.toString().trim()));
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.initialize(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	/**
	 * Runs one console line; a line that fails prints why.
	 */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "join" -> players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length), out,
					new Location(world, 0, 64, 0)));
			case "give" -> player(words[1]).getInventory().addItem(new ItemStack(type(words[2]), Integer.parseInt(words[3]),
					(short) 0, words.length > 4 ? Byte.parseByte(words[4]) : 0));
			case "hold" -> player(words[1]).setHeldItemSlot(Integer.parseInt(words[2]));
			case "inv" -> out.println(inventory(player(words[1])));
			case "setblock" -> block(words, 1).setTypeId(type(words[4]));
			case "explode" -> {
				List<Block> blocks = new ArrayList<Block>();
				for (int i = 1; i + 2 < words.length; i += 3) blocks.add(block(words, i));
				if (call(new EntityExplodeEvent(blocks))) for (Block block : blocks) block.setTypeId(0);
			}
			default -> playerLine(player(words[0]), words);
			}
		} catch (RuntimeException e) {
			out.println("error: " + line + ": " + e);
		}
	}

	private void playerLine(Player player, String[] words) {
		if (words[1].startsWith("/")) {
			String label = words[1].substring(1);
			PluginCommand command = commands.get(label.toLowerCase());
			if (command == null) out.println("Unknown command: " + label);
			else command.execute(player, label, Arrays.copyOfRange(words, 2, words.length));
		} else if (words[1].equals("left") || words[1].equals("right")) {
			Action action = words[1].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
			call(new PlayerInteractEvent(player, action, block(words, 2)));
		} else if (words[1].equals("break")) {
			Block block = block(words, 2);
			if (call(new BlockBreakEvent(block, player))) block.setTypeId(0);
		} else {
			throw new IllegalArgumentException("unknown line");
		}
	}

	/**
	 * Hands the event to the listeners; false, and a line that says so, when one cancelled it.
	 */
	private boolean call(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) out.println(event.getClass().getSimpleName() + " cancelled");
		return !event.isCancelled();
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) throw new IllegalArgumentException("no player " + name);
		return player;
	}

	private Block block(String[] words, int at) {
		return world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
	}

	/**
	 * A type id, or a material's name such as chest.
	 */
	private static int type(String word) {
		return word.matches("\\d+") ? Integer.parseInt(word) : Material.valueOf(word.toUpperCase()).getId();
	}

	private static String inventory(Player player) {
		StringBuilder line = new StringBuilder(player.getName() + "'s inventory:");
		ItemStack[] slots = player.getInventory().getContents();
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) line.append(" ").append(i).append("=").append(slots[i]);
		}
		return line.toString();
	}

	/**
	 * java -jar bukkit-stubs.jar PLUGIN.jar: loads the plug-in, then takes lines from standard
	 * input until "stop" or the end of input.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		Server server = new Server(new File("."), System.out);
		server.enable(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (!line.isBlank()) server.run(line);
		}
		server.disable();
	}
}
