// Stand-in for the Bukkit server API, which can't be had here: only what the InTime plug-in calls.
// The members below the Bukkit ones are the stand-in server's: permissions, position and death.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender, Entity {
	private final Server server;
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final PlayerInventory inventory = new PlayerInventory();
	private double x, y, z;
	private double health = 20;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public void sendMessage(String message) {
		server.log("[" + name + "] " + message);
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	/** Players within x, y and z blocks of this one along each axis. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Player other : server.getOnlinePlayers()) {
			if (other != this && Math.abs(other.x - this.x) <= x && Math.abs(other.y - this.y) <= y
					&& Math.abs(other.z - this.z) <= z) nearby.add(other);
		}
		return nearby;
	}

	public void setBanned(boolean banned) {
		server.setBanned(name, banned);
	}

	public void kickPlayer(String message) {
		server.remove(this, "[Kick] " + name + ": " + message);
	}

	/** Every player of the stand-in plays in survival mode already. */
	public void setGameMode(GameMode mode) {
	}

	public void damage(double amount) {
		server.log("[Damage] " + name + " takes " + amount);
		health -= amount;
		if (health <= 0) die();
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void grant(String node) {
		permissions.add(node);
	}

	public void moveTo(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** The inventory drops, PlayerDeathEvent is called, and the player comes back with full health. */
	public void die() {
		List<ItemStack> drops = new ArrayList<ItemStack>();
		for (ItemStack item : inventory.getContents()) {
			if (item != null) drops.add(item);
		}
		inventory.clear();
		health = 20;
		server.getPluginManager().callEvent(new PlayerDeathEvent(this, drops));
		server.log("[Death] " + name + " died and dropped " + drops);
	}
}
