// Stand-in for the Minecraft server that hosts the plug-in, which is not rebuilt here: it loads the
// plug-in named in plugin.yml, ticks 20 times a second and runs what a person types at the console.
package standin;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A daemon thread queues each line of standard input and adds stop when input ends, while the main
 * thread drains the queue, ticks the scheduler, then sleeps toward a fixed 50 ms step, so late
 * ticks run back to back. Commands, events and tasks are thus all started from the main thread. A
 * line that is no server keyword or slash command names an online player whose action is simulated
 * through the plugin manager, logging the cancellation or the outcome. A runtime error from one
 * line is logged and does not stop the loop.
 */
public class ConsoleServer {
	private final Server server = new Server();
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			server.log("[Console] " + message);
		}
	};

	/** Creates the main class that plugin.yml names, registers its commands and enables it. */
	public ConsoleServer(File pluginsFolder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = ConsoleServer.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, new File(pluginsFolder, (String) description.get("name")));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			server.register(new PluginCommand((String) name));
		}
		plugin.onEnable();
		server.log("[Server] " + description.get("name") + " " + description.get("version") + " enabled");
	}

	public Server getServer() {
		return server;
	}

	/** Runs one typed line; false once it has stopped the server. */
	public boolean run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].equals("stop")) {
				plugin.onDisable();
				server.log("[Server] Stopped");
				return false;
			} else if (words[0].startsWith("/")) {
				server.dispatchCommand(console, line.trim().substring(1));
			} else if (words[0].equals("join")) {
				server.join(words[1]);
			} else if (words[0].equals("quit")) {
				server.remove(player(words[1]), "[Server] " + words[1] + " left the game");
			} else if (words[0].equals("perm")) {
				player(words[1]).grant(words[2]);
			} else if (words[0].equals("tp")) {
				player(words[1]).moveTo(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			} else if (!words[0].isEmpty()) {
				act(player(words[0]), words, line.trim().substring(words[0].length()).trim());
			}
		} catch (RuntimeException e) {
			server.log("[Server] " + e);
		}
		return true;
	}

	private void act(Player player, String[] words, String rest) {
		String name = player.getName();
		if (rest.startsWith("/")) {
			server.dispatchCommand(player, rest.substring(1));
		} else if (words[1].equals("hold")) {
			player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
		} else if (words[1].equals("chat")) {
			String text = rest.substring(4).trim();
			call(new PlayerChatEvent(player), "<" + name + "> " + text);
		} else if (words[1].equals("break")) {
			call(new BlockBreakEvent(player), "[Server] " + name + " broke a block");
		} else if (words[1].equals("place")) {
			call(new BlockPlaceEvent(player), "[Server] " + name + " placed a block");
		} else if (words[1].equals("click")) {
			call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR), "[Server] " + name + " left-clicked with " + player.getItemInHand());
		} else if (words[1].equals("die")) {
			player.die();
		} else if (words[1].equals("inv")) {
			server.log("[Server] " + name + " holds slot " + player.getInventory().getHeldItemSlot() + ":");
			ItemStack[] contents = player.getInventory().getContents();
			for (int slot = 0; slot < contents.length; slot++) {
				if (contents[slot] != null) server.log("  " + slot + ": " + contents[slot]);
			}
		} else {
			server.log("[Server] Unknown action: " + words[1]);
		}
	}

	private Player player(String name) {
		Player player = server.getPlayerExact(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private void call(Event event, String done) {
		server.getPluginManager().callEvent(event);
		server.log(event.isCancelled() ? "[Cancelled] " + event.getClass().getSimpleName() : done);
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer console = new ConsoleServer(new File("plugins"));
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in);
			while (in.hasNextLine()) lines.add(in.nextLine());
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long next = System.nanoTime();
		while (true) {
			for (String line = lines.poll(); line != null; line = lines.poll()) {
				if (!console.run(line)) System.exit(0);
			}
			console.server.getScheduler().tick();
			next += 50000000L;
			Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1000000));
		}
	}
}
