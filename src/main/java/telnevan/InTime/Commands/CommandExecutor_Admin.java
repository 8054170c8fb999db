/*
 * Handles the /itadmin command for players holding intime.timekeeper. For set, give and take it
 * parses a subcommand, a player name and an amount with an optional unit, converts the amount to
 * seconds and passes it to the InTimeAPI singleton. Reset, backup and restore work directly on the
 * plugin's time and age stores. Every targeted name must already be a key in plugin.time before
 * anything changes, and non-player senders are refused. The method returns true on every path.
 */
package telnevan.InTime.Commands;

import telnevan.InTime.InTime;
import telnevan.InTime.InTimeAPI;

import net.kierrow.io.SaveManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandExecutor_Admin implements CommandExecutor {

	/**
	 * Gives access to the shared time, age and backup stores, the config and the server. It is set
	 * once in the constructor.
	 */
	private InTime plugin;

	public CommandExecutor_Admin(InTime plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		if (sender instanceof Player) {

			Player player = (Player) sender;
			InTimeAPI itapi = InTimeAPI.getInstance();
			// Upper bound for a reset's starting time: a configured start larger than this is
			// stored as this value instead.
			long maxtime = 2049840000L;

			// All subcommands need this node; backup and restore also check
			// intime.timekeeper.restore further down.
			if (player.hasPermission("intime.timekeeper")) {

				// A bare command lists the subcommands; a single argument other than backup and
				// restore prints the usage line for that subcommand.
				if (args.length == 0) {
					player.sendMessage(ChatColor.RED
							+ "/itadmin [set | reset | give | take | backup | restore]");
				} else if (args.length == 1 && !args[0].equalsIgnoreCase("backup")
						&& !args[0].equalsIgnoreCase("restore")) {
					// An unknown single word fails every test in this chain and gets no reply.
					if (args[0].equalsIgnoreCase("set"))
						player.sendMessage(ChatColor.RED
								+ "/itadmin set [Player] [Amount] (y/d/h/m/s)");
					else if (args[0].equalsIgnoreCase("reset")) {

						player.sendMessage(ChatColor.RED
								+ "/itadmin reset [Player]");
					} else if (args[0].equalsIgnoreCase("give")) {

						player.sendMessage(ChatColor.RED
								+ "/itadmin give [Player] [Amount] (y/d/h/m/s)");
					} else if (args[0].equalsIgnoreCase("take")) {

						player.sendMessage(ChatColor.RED
								+ "/itadmin take [Player] [Amount] (y/d/h/m/s)");
					}
				} else if (args[0].equalsIgnoreCase("set")) {

					// Three arguments mean a bare number of seconds. It is parsed as an int, so
					// values outside the int range throw and show the error message.
					if (args.length == 3) {
						String name = args[1];

						// The name is matched as typed against the stored keys, so its case must
						// match the saved key.
						if (plugin.time.contains(name)) {
							try {
								long amount = Integer.parseInt(args[2]);
								itapi.playerSetTime(player, name, amount);
							} catch (Exception e) {
								player.sendMessage(ChatColor.RED
										+ "ERROR!!! - Make sure you used the command right.");
							}
						} else {
							player.sendMessage(ChatColor.LIGHT_PURPLE + name
									+ ChatColor.RED + " Does not exist.");

						}
					} else if (args.length == 4) {
						String name = args[1];

						if (plugin.time.contains(name)) {
							try {
								// With a unit, the count is parsed as a long and scaled by the
								// unit picked in the nested tests below. Each unit accepts a
								// letter, a singular and a plural form, compared ignoring case.
								long num = Long.parseLong(args[2]);
								long amount = 0;
								String timestamp = args[3];

								if (!timestamp.equalsIgnoreCase("s")
										&& !timestamp.equalsIgnoreCase("seconds")
										&& !timestamp.equalsIgnoreCase("second")) {
									if (!timestamp.equalsIgnoreCase("m")
											&& !timestamp.equalsIgnoreCase("minutes")
											&& !timestamp.equalsIgnoreCase("minute")) {
										if (!timestamp.equalsIgnoreCase("h")
												&& !timestamp.equalsIgnoreCase("hours")
												&& !timestamp.equalsIgnoreCase("hour")) {
											if (!timestamp.equalsIgnoreCase("d")
													&& !timestamp.equalsIgnoreCase("days")
													&& !timestamp.equalsIgnoreCase("day")) {
												if (!timestamp.equalsIgnoreCase("y")
														&& !timestamp.equalsIgnoreCase("years")
														&& !timestamp.equalsIgnoreCase("year")) {
													// No known unit matched, so only the usage line is
													// sent and no time is changed.
													player.sendMessage(ChatColor.RED
															+ "/itadmin set [Player] [Amount] (y/d/h/m/s)");
												} else {
													// A year counts as 365 days here: 2 y gives 2 ×
													// 31536000 = 63072000 seconds.
													amount = 31536000L * num;
													itapi.playerSetTime(player,
															name, amount);

												}
											} else {
												// num is a long, so the product stays in long
												// arithmetic: 3 d gives 259200 seconds.
												amount = 86400 * num;
												itapi.playerSetTime(player,
														name, amount);
											}
										} else {
											amount = 3600 * num;
											itapi.playerSetTime(player, name,
													amount);
										}
									} else {
										amount = 60 * num;
										itapi.playerSetTime(player, name, amount);

									}
								} else {
									amount = num;
									itapi.playerSetTime(player, name, amount);

								}
							} catch (Exception e) {
								// A bad number, or any exception thrown by the API call, lands
								// here.
								player.sendMessage(ChatColor.RED
										+ "ERROR!!! - Make sure you used the command right.");
								return true;
							}
						} else {
							player.sendMessage(ChatColor.LIGHT_PURPLE + name
									+ ChatColor.RED + " Does not exist.");

						}

					} else {
						player.sendMessage(ChatColor.RED
								+ "/itadmin set [Player] [Amount] (y/d/h/m/s)");
					}
				} else if (args[0].equalsIgnoreCase("reset")) {

					// args[1] always exists here, because a single-argument reset was already
					// answered with its usage line above. Extra arguments are ignored.
					String name = args[1];

					if (plugin.time.contains(name)) {
						// Each component is multiplied in long arithmetic, so large counts
						// don't overflow. For example, 1 day and 2 hours give 86400 + 7200 =
						// 93600 seconds.
						long sy = (31536000L * plugin.getConfig().getInt(
								"Starting_Time.Years"));
						long sd = (86400L * plugin.getConfig().getInt(
								"Starting_Time.Days"));
						long sh = (3600L * plugin.getConfig().getInt(
								"Starting_Time.Hours"));
						long sm = (60L * plugin.getConfig().getInt(
								"Starting_Time.Minutes"));
						int ss = (plugin.getConfig().getInt(
								"Starting_Time.Seconds"));

						long startingtime = sy + sd + sh + sm + ss;

						// Reset also puts the player's age back to zero.
						plugin.age.set(name, 0);

						if (startingtime > maxtime)
							plugin.time.set(name, maxtime);
						else
							plugin.time.set(name, startingtime);

						// Both stores are written through SaveManager at once, so the reset is
						// saved together with the new age and time.
						SaveManager.save(plugin, plugin.age);
						SaveManager.save(plugin, plugin.time);

						player.sendMessage(ChatColor.GRAY + "Reset " + name
								+ "'s time.");

						// Tells the target if they are online. Here the name is compared ignoring
						// case, unlike the store lookup above.
						for (Player players : plugin.getServer()
								.getOnlinePlayers()) {
							if (players.getName().equalsIgnoreCase(name)) {

								players.sendMessage(ChatColor.GRAY
										+ player.getName()
										+ " reset your time.");
							}
						}
						
						return true;
					} else
						player.sendMessage(ChatColor.LIGHT_PURPLE + name
								+ ChatColor.RED + " Does not exist.");

				} else if (args[0].equalsIgnoreCase("give")) {
					// Give mirrors set: three arguments add a plain int number of seconds, and
					// four add a count scaled by its unit.
					if (args.length == 3) {
						String name = args[1];
						if (plugin.time.contains(name)) {
							try {
								int amount = Integer.parseInt(args[2]);
								itapi.playerAddTime(player, name, amount);
							} catch (Exception e) {
								player.sendMessage(ChatColor.RED
										+ "ERROR!!! - Make sure you used the command right.");
							}
						} else {
							player.sendMessage(ChatColor.LIGHT_PURPLE + name
									+ ChatColor.RED + " Does not exist.");

						}
					} else if (args.length == 4) {
						String name = args[1];

						if (plugin.time.contains(name)) {
							try {
								long num = Long.parseLong(args[2]);
								long amount = 0;
								String timestamp = args[3];

								if (!timestamp.equalsIgnoreCase("s")
										&& !timestamp.equalsIgnoreCase("seconds")
										&& !timestamp.equalsIgnoreCase("second")) {
									if (!timestamp.equalsIgnoreCase("m")
											&& !timestamp.equalsIgnoreCase("minutes")
											&& !timestamp.equalsIgnoreCase("minute")) {
										if (!timestamp.equalsIgnoreCase("h")
												&& !timestamp.equalsIgnoreCase("hours")
												&& !timestamp.equalsIgnoreCase("hour")) {
											if (!timestamp.equalsIgnoreCase("d")
													&& !timestamp.equalsIgnoreCase("days")
													&& !timestamp.equalsIgnoreCase("day")) {
												if (!timestamp.equalsIgnoreCase("y")
														&& !timestamp.equalsIgnoreCase("years")
														&& !timestamp.equalsIgnoreCase("year")) {
													player.sendMessage(ChatColor.RED
															+ "/itadmin set [Player] [Amount] (y/d/h/m/s)");
												} else {
													// One year is 31536000 seconds, so 1 y adds
													// 31536000.
													amount = 31536000L * num;
													itapi.playerAddTime(player,
															name, amount);

												}
											} else {
												amount = 86400 * num;
												itapi.playerAddTime(player,
														name, amount);
											}
										} else {
											amount = 3600 * num;
											itapi.playerAddTime(player, name,
													amount);
										}
									} else {
										amount = 60 * num;
										itapi.playerAddTime(player, name, amount);

									}
								} else {
									amount = num;
									itapi.playerAddTime(player, name, amount);

								}
							} catch (Exception e) {
								player.sendMessage(ChatColor.RED
										+ "ERROR!!! - Make sure you used the command right.");
							}
						} else {
							player.sendMessage(ChatColor.LIGHT_PURPLE + name
									+ ChatColor.RED + " Does not exist.");

						}
					} else {
						// Any other argument count gets a usage line and changes nothing.
						player.sendMessage(ChatColor.RED
								+ "/itadmin set [Player] [Amount] (y/d/h/m/s)");
					}
				} else if (args[0].equalsIgnoreCase("take")) {
					// Take parses exactly like give but passes the seconds to playerRemoveTime.
					if (args.length == 3) {
						String name = args[1];
						if (plugin.time.contains(name)) {
							try {
								int amount = Integer.parseInt(args[2]);
								itapi.playerRemoveTime(player, name, amount);
							} catch (Exception e) {
								player.sendMessage(ChatColor.RED
										+ "ERROR!!! - Make sure you used the command right.");
							}
						} else {
							player.sendMessage(ChatColor.LIGHT_PURPLE + name
									+ ChatColor.RED + " Does not exist.");

						}
					} else if (args.length == 4) {
						String name = args[1];

						if (plugin.time.contains(name)) {
							try {
								long num = Long.parseLong(args[2]);
								long amount = 0;
								String timestamp = args[3];

								if (!timestamp.equalsIgnoreCase("s")
										&& !timestamp.equalsIgnoreCase("seconds")
										&& !timestamp.equalsIgnoreCase("second")) {
									if (!timestamp.equalsIgnoreCase("m")
											&& !timestamp.equalsIgnoreCase("minutes")
											&& !timestamp.equalsIgnoreCase("minute")) {
										if (!timestamp.equalsIgnoreCase("h")
												&& !timestamp.equalsIgnoreCase("hours")
												&& !timestamp.equalsIgnoreCase("hour")) {
											if (!timestamp.equalsIgnoreCase("d")
													&& !timestamp.equalsIgnoreCase("days")
													&& !timestamp.equalsIgnoreCase("day")) {
												if (!timestamp.equalsIgnoreCase("y")
														&& !timestamp.equalsIgnoreCase("years")
														&& !timestamp.equalsIgnoreCase("year")) {
													player.sendMessage(ChatColor.RED
															+ "/itadmin set [Player] [Amount] (y/d/h/m/s)");
												} else {
													// For example, 3 y removes 3 × 31536000 = 94608000
													// seconds.
													amount = 31536000L * num;
													itapi.playerRemoveTime(
															player, name,
															amount);

												}
											} else {
												amount = 86400 * num;
												itapi.playerRemoveTime(player,
														name, amount);
											}
										} else {
											amount = 3600 * num;
											itapi.playerRemoveTime(player, name,
													amount);
										}
									} else {
										amount = 60 * num;
										itapi.playerRemoveTime(player, name,
												amount);

									}
								} else {
									amount = num;
									itapi.playerRemoveTime(player, name, amount);

								}
							} catch (Exception e) {
								player.sendMessage(ChatColor.RED
										+ "ERROR!!! - Make sure you used the command right.");
							}
						} else {
							player.sendMessage(ChatColor.LIGHT_PURPLE + name
									+ ChatColor.RED + " Does not exist.");

						}

					} else {
						player.sendMessage(ChatColor.RED
								+ "/itadmin set [Player] [Amount] (y/d/h/m/s)");
					}
				} else if (args[0].equalsIgnoreCase("restore")) {
					// Restore needs the extra restore node on top of timekeeper.
					if (player.hasPermission("intime.timekeeper.restore")) {

						// Only names still present in the live time store get their backed-up time
						// back; backup entries for other names are skipped.
						for (String key : plugin.timebackup.getAllKeys()) {
							long amount = plugin.timebackup.get(key);
							if (plugin.time.contains(key))
								plugin.time.set(key, amount);
						}

						// Ages are likewise restored only for names present in the time store, not
						// for names present only in the age store.
						for (String key : plugin.agebackup.getAllKeys()) {
							int amount = plugin.agebackup.get(key);
							if (plugin.time.contains(key))
								plugin.age.set(key, amount);
						}
						// Restore changes only the in-memory stores; nothing in this branch calls
						// SaveManager.
						plugin.getServer().broadcastMessage(
								ChatColor.GREEN
										+ "Ages and Times have been restored from the back up.");
						return true;
					} else
						player.sendMessage(ChatColor.RED
								+ "You don't have permission to use that command.");
				} else if (args[0].equalsIgnoreCase("backup")) {
					// Backup is gated by the same restore node as restore.
					if (player.hasPermission("intime.timekeeper.restore")) {

						// Every live time and age entry is copied into the backup stores,
						// overwriting earlier backup values for the same names. Names found only
						// in the backup are left untouched.
						for (String key : plugin.time.getAllKeys()) {
							long amount = plugin.time.get(key);
							plugin.timebackup.set(key, amount);
						}

						for (String key : plugin.age.getAllKeys()) {
							int amount = plugin.age.get(key);
							plugin.agebackup.set(key, amount);
						}
						plugin.getServer().broadcastMessage(
								ChatColor.LIGHT_PURPLE
										+ "Ages and Times have been backed up.");
						return true;
					} else
						player.sendMessage(ChatColor.RED
								+ "You don't have permission to use that command.");
				}
			}

			else
				player.sendMessage(ChatColor.RED
						+ "You need to be a Time Keeper to use that command");

		} else
			sender.sendMessage(ChatColor.RED
					+ "This is for player use only.");
		// Returning true on every path keeps Bukkit from printing the command's registered usage
		// text.
		return true;
	}
}
