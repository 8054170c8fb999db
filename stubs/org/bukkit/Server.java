// Stand-in for the Bukkit server API, which can't be had here: only what the InTime plug-in calls.
// The members below the Bukkit ones are the stand-in server's: joining, leaving, bans and its output.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> banned = new HashSet<String>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private PrintStream out = System.out;

	/** A copy, so that a player may be kicked while a caller loops over them. */
	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	public Player getPlayerExact(String name) {
		return players.get(name);
	}

	public int broadcastMessage(String message) {
		log("[Broadcast] " + message);
		return players.size();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void register(PluginCommand command) {
		commands.put(command.getName(), command);
	}

	public Player join(String name) {
		if (banned.contains(name)) {
			log("[Server] " + name + " is banned from this server");
			return null;
		}
		if (!players.containsKey(name)) {
			players.put(name, new Player(this, name));
			log("[Server] " + name + " joined the game");
			pluginManager.callEvent(new PlayerJoinEvent(players.get(name)));
		}
		return players.get(name);
	}

	public void remove(Player player, String line) {
		players.remove(player.getName());
		log(line);
	}

	public void setBanned(String name, boolean ban) {
		if (ban) banned.add(name);
		else banned.remove(name);
		log("[Ban] " + name + (ban ? " is banned" : " is no longer banned"));
	}

	public void setOut(PrintStream out) {
		this.out = out;
	}

	/** Prints a line of output without its colour codes. */
	public void log(String line) {
		out.println(line.replaceAll("\u00A7.", ""));
	}
}
