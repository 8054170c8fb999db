/*
 * Implements /pay, which lets a player transfer a span of time to another online player through
 * InTimeAPI.payPlayer. The amount is a count with an optional unit (s, m, h, d or y, in short,
 * singular or plural form). It is converted to seconds by toSeconds, which rejects zero, negative
 * and overflowing amounts. The target must be online and a key in plugin.time. When
 * Pay.Radius_Limit is on, the target must also be within Pay.Radius of the payer. Parse and range
 * errors, and any exception from the payment call, all get the same error message.
 */
package telnevan.InTime.Commands;

import telnevan.InTime.InTime;
import telnevan.InTime.InTimeAPI;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandExecutor_Pay implements CommandExecutor {

	/**
	 * Source of the config, the online player list and the time store; set once in the
	 * constructor.
	 */
	private InTime plugin;

	public CommandExecutor_Pay(InTime plugin) {
		this.plugin = plugin;
	}

	/**
	 * Converts a count to seconds and checks the range before multiplying. Long.MAX_VALUE / factor
	 * is the largest count whose product still fits in a long. For example, 2 with factor 3600
	 * passes and returns 7200, while 0 or -5 is refused. The thrown exception is caught by the
	 * callers' catch blocks.
	 */
	private static long toSeconds(long num, long factor) {
		if (num <= 0 || num > Long.MAX_VALUE / factor)
			throw new IllegalArgumentException("Amount out of range");
		return num * factor;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		if (sender instanceof Player) {
			InTimeAPI itapi = InTimeAPI.getInstance();
			Player player = (Player) sender;

			// With zero or one argument, only the usage line is sent.
			if (args.length == 0)
				player.sendMessage(ChatColor.RED
						+ "/pay [Player] [Amount] (y/d/h/m/s)");
			else {

				if (args.length == 1) {
					player.sendMessage(ChatColor.RED
							+ "/pay [Player] [Amount] (y/d/h/m/s)");
				} else {

					// Two arguments mean a bare number of seconds.
					if (args.length == 2) {
						String name = args[0];
						Player target = null;
					
						// Finds the online player by a case-insensitive name match; if several
						// match, the last one in the list wins.
						for (Player players : plugin.getServer()
								.getOnlinePlayers()) {
							if (players.getName().equalsIgnoreCase(name)) {
								target = players;
							}
						}
						// The store lookup uses the name as typed, so its case must match the
						// stored key.
						if (plugin.time.contains(name)) {
							if (target != null) {
								try {
									// The count is parsed as an int, so counts beyond the int
									// range throw here. Factor 1 still enforces a positive amount.
									long amount = toSeconds(Integer.parseInt(args[1]), 1);
									// With the radius limit on, the target must be among the
									// entities within radius blocks of the payer along each axis.
									// With it off, distance is not checked.
									if(plugin.getConfig().getBoolean("Pay.Radius_Limit") == true){
									double radius = plugin.getConfig().getDouble("Pay.Radius");
									if(player.getNearbyEntities(radius, radius, radius).contains(target))
										itapi.payPlayer(player, target, amount);
									else
										player.sendMessage(ChatColor.LIGHT_PURPLE
											+target.getDisplayName()+ ChatColor.RED + " Can not be found. Are they whithen "+radius+" blocks.");
									} else {
										itapi.payPlayer(player, target, amount);
									}
								} catch (Exception e) {
									player
											.sendMessage(ChatColor.RED
													+ "ERROR!!! - Make sure you used the command right.");
									return true;
								}
							} else {
								player.sendMessage(ChatColor.LIGHT_PURPLE
										+ name + ChatColor.RED
										+ " could not be found. Are they online?");

							}
						} else {
							player
									.sendMessage(ChatColor.LIGHT_PURPLE + name
											+ ChatColor.RED + " can not be found.");

						}
					} else {

						// Three arguments add a unit. Four or more arguments fail every test here
						// and get no reply.
						if (args.length == 3) {
							String name = args[0];
							Player target = null;
						
							for (Player players : plugin.getServer()
									.getOnlinePlayers()) {
								if (players.getName().equalsIgnoreCase(name)) {
									target = players;
								}
							}

							// This path checks that the target is online before the store lookup,
							// the reverse of the two-argument path, so each failure gives its own
							// message.
							if (target != null) {

								if (plugin.time.contains(name)) {
									if (args[2].equalsIgnoreCase("s")
											|| args[2].equalsIgnoreCase("seconds")
											|| args[2].equalsIgnoreCase("second")) {
										try {
											// Seconds keep the int parse of the two-argument form;
											// the larger units below parse a long.
											long amount = toSeconds(Integer.parseInt(args[1]), 1);
											if (plugin.getConfig().getBoolean(
											"Pay.Radius_Limit") == true) {
												double radius = plugin.getConfig()
												.getDouble("Pay.Radius");
												if (player.getNearbyEntities(
												radius, radius, radius)
												.contains(target))
													itapi.payPlayer(player, target,
													amount);
												else
													player
													.sendMessage(ChatColor.LIGHT_PURPLE
													+ target.getDisplayName()
													+ ChatColor.RED
													+ " Can not be found. Are they whithen "
													+ radius + " blocks.");
											} else {
												itapi.payPlayer(player, target,
												amount);
											}
										} catch (Exception e) {
											player
											.sendMessage(ChatColor.RED
													+ "ERROR!!! - Make sure you used the command right.");
											return true;
										}
									} else if (args[2].equalsIgnoreCase("m")
											|| args[2].equalsIgnoreCase("minutes")
											|| args[2].equalsIgnoreCase("minute")) {
										try {
											long num = Long.parseLong(args[1]);
											// For example, 5 m gives 5 × 60 = 300 seconds.
											long amount = toSeconds(num, 60L);
											if (plugin.getConfig().getBoolean(
											"Pay.Radius_Limit") == true) {
												double radius = plugin.getConfig()
												.getDouble("Pay.Radius");
												if (player.getNearbyEntities(
												radius, radius, radius)
												.contains(target))
													itapi.payPlayer(player, target,
													amount);
												else
													player
													.sendMessage(ChatColor.LIGHT_PURPLE
													+ target.getDisplayName()
													+ ChatColor.RED
													+ " Can not be found. Are they whithen "
													+ radius + " blocks.");
											} else {
												itapi.payPlayer(player, target,
												amount);
											}
										} catch (Exception e) {
											player
											.sendMessage(ChatColor.RED
													+ "ERROR!!! - Make sure you used the command right.");
											return true;
										}
									} else if (args[2].equalsIgnoreCase("h")
											|| args[2].equalsIgnoreCase("hours")
											|| args[2].equalsIgnoreCase("hour")) {
										try {
											long num = Long.parseLong(args[1]);
											// For example, 2 h gives 2 × 3600 = 7200 seconds.
											long amount = toSeconds(num, 3600L);
											if (plugin.getConfig().getBoolean(
											"Pay.Radius_Limit") == true) {
												double radius = plugin.getConfig()
												.getDouble("Pay.Radius");
												if (player.getNearbyEntities(
												radius, radius, radius)
												.contains(target))
													itapi.payPlayer(player, target,
													amount);
												else
													player
													.sendMessage(ChatColor.LIGHT_PURPLE
													+ target.getDisplayName()
													+ ChatColor.RED
													+ " Can not be found. Are they whithen "
													+ radius + " blocks.");
											} else {
												itapi.payPlayer(player, target,
												amount);
											}
										} catch (Exception e) {
											player
											.sendMessage(ChatColor.RED
													+ "ERROR!!! - Make sure you used the command right.");
											return true;
										}
									} else if (args[2].equalsIgnoreCase("d")
											|| args[2].equalsIgnoreCase("days")
											|| args[2].equalsIgnoreCase("day")) {
										try {
											long num = Long.parseLong(args[1]);
											// For example, 1 d gives 86400 seconds.
											long amount = toSeconds(num, 86400L);
											if (plugin.getConfig().getBoolean(
											"Pay.Radius_Limit") == true) {
												double radius = plugin.getConfig()
												.getDouble("Pay.Radius");
												if (player.getNearbyEntities(
												radius, radius, radius)
												.contains(target))
													itapi.payPlayer(player, target,
													amount);
												else
													player
													.sendMessage(ChatColor.LIGHT_PURPLE
													+ target.getDisplayName()
													+ ChatColor.RED
													+ " Can not be found. Are they whithen "
													+ radius + " blocks.");
											} else {
												itapi.payPlayer(player, target,
												amount);
											}
										} catch (Exception e) {
											player
											.sendMessage(ChatColor.RED
													+ "ERROR!!! - Make sure you used the command right.");
											return true;
										}
									} else if (args[2].equalsIgnoreCase("y")
											|| args[2].equalsIgnoreCase("years")
											|| args[2].equalsIgnoreCase("year")) {
										try {
											long num = Long.parseLong(args[1]);
											// A year is 365 days here: 1 y gives 31536000 seconds.
											long amount = toSeconds(num, 31536000L);
											if (plugin.getConfig().getBoolean(
											"Pay.Radius_Limit") == true) {
												double radius = plugin.getConfig()
												.getDouble("Pay.Radius");
												if (player.getNearbyEntities(
												radius, radius, radius)
												.contains(target))
													itapi.payPlayer(player, target,
													amount);
												else
													player
													.sendMessage(ChatColor.LIGHT_PURPLE
													+ target.getDisplayName()
													+ ChatColor.RED
													+ " Can not be found. Are they whithen "
													+ radius + " blocks.");
											} else {
												itapi.payPlayer(player, target,
												amount);
											}
										} catch (Exception e) {
											player
											.sendMessage(ChatColor.RED
													+ "ERROR!!! - Make sure you used the command right.");
											return true;
										}
									} else {
										// An unrecognised unit gets the usage line and no payment
										// is made.
										player.sendMessage(ChatColor.RED
												+ "/pay [Player] [Amount] (y/d/h/m/s)");
									}
								} else {
									player.sendMessage(ChatColor.LIGHT_PURPLE
											+ name + ChatColor.RED
											+ " can not be found.");

								}
							} else {
								player.sendMessage(ChatColor.LIGHT_PURPLE + name
										+ ChatColor.RED
										+ " can not be found. Are they online?");

							}
						}
					}
				}
			}
		} else
			sender.sendMessage(ChatColor.RED
					+ "This is for player use only.");

		// Returns true on every path, so Bukkit never adds its own usage message.
		return true;
	}
}
