/*
 * Handles the time command for players: with no argument it reports the sender's own age and time,
 * and with one argument it reports that name after checking it is in the plugin's time store. Ages
 * are minute counts from the plugin's age store, compared with a limit built from the Max_Age
 * config keys; getTime splits a stored second count into years, days, hours, minutes and seconds,
 * and getAge splits an age into hours and minutes.
 */
package telnevan.InTime.Commands;

import telnevan.InTime.InTime;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandExecutor_Time  implements CommandExecutor {
	
	
	private InTime plugin;
	
	public CommandExecutor_Time(InTime plugin) {
		this.plugin = plugin;
	}




	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	    if (sender instanceof Player) {
	    	
	       	// Max_Age.Hours is turned into minutes so the sum matches the age store's minute
	       	// units; Hours 2 and Minutes 30 give 150.
	       	int maxageh = 60*plugin.getConfig().getInt("Max_Age.Hours");
	       	int maxagem = plugin.getConfig().getInt("Max_Age.Minutes");
	       	int maxage = maxageh+maxagem;
	    	
	    	Player player = (Player) sender;
	    	
	    	String name;
	    			
	        if (args.length == 0) {
	        	player.sendMessage(ChatColor.AQUA + player.getName() + ":");
	        	String age;
	        	// Below the limit the age shows green and the time red; at or over it the two
	        	// colours swap.
	        	if(plugin.age.get(player.getName()) < maxage) {
	        		age = ChatColor.GREEN + getAge(player.getName());
	        	} else {
	        		age = ChatColor.RED + getAge(player.getName());
	        	}
	        	if(plugin.age.get(player.getName()) < maxage) {
	        		player.sendMessage(ChatColor.LIGHT_PURPLE + "Age: " + age );
	        		player.sendMessage(ChatColor.LIGHT_PURPLE + "Time:");
	        		player.sendMessage(ChatColor.RED + getTime(player.getName()));
	        	} else {
	        		player.sendMessage(ChatColor.LIGHT_PURPLE + "Age: " + age );
	        		player.sendMessage(ChatColor.LIGHT_PURPLE + "Time:");
	        		player.sendMessage(ChatColor.GREEN + getTime(player.getName()));
	        	}
	        } else {
	        	name = args[0];
	        	
	        	// Only the time store is checked for the name, yet the age store is then read with
	        	// the same name.
	        	if(plugin.time.contains(name)) {
	        		player.sendMessage(ChatColor.AQUA + name + ":");
		        	if(plugin.age.get(name) < maxage) {
		        		String age = ChatColor.GREEN + getAge(name);
		        		player.sendMessage(ChatColor.LIGHT_PURPLE + "Age: " + age );
		        		player.sendMessage(ChatColor.LIGHT_PURPLE + "Time:");
		        		player.sendMessage(ChatColor.RED + getTime(name));
		        	} else {
		        		String age = ChatColor.RED + getAge(name);
		        		player.sendMessage(ChatColor.LIGHT_PURPLE + "Age: " + age );
		        		player.sendMessage(ChatColor.LIGHT_PURPLE + "Time:");
		        		player.sendMessage(ChatColor.GREEN + getTime(name));
		        	}
	        	} else {
	        		player.sendMessage(ChatColor.LIGHT_PURPLE + name + ChatColor.RED + " Does not exist.");
	        	}
	        }
	      } else {
	        sender.sendMessage(ChatColor.RED + "This is for player use only.");
	      }
	    
	    
	    return true;
	  }
	  
	
	/**
	 * Splits seconds by repeated subtraction, using 365-day years; 90061 gives "0 | 1 | 1 | 1 | 1"
	 * as year, day, hour, minute, second.
	 */
	private String getTime(String name) {
		String time = "0 | 0 | 0 | 0 | 0";
		long s;
		int m = 0;
		int h = 0;
		int d = 0;
		int y = 0;
		
		s = plugin.time.get(name);
		
		if(s >= 0) {
			while(s >= 60) {
				s = s - 60;
				m += 1;
			}
			while(m >= 60) {
				m = m - 60;
				h += 1;
			}
			while(h >= 24) {
				h = h - 24;
				d+= 1;
			}
			while(d >= 365) {
				d = d - 365;
				y+= 1;
			}
		} else {
			// Negative balances are carried toward zero so each part keeps the minus sign; -90061
			// gives "0 | -1 | -1 | -1 | -1".
			while(s <= -60) {
				s = s + 60;
				m -= 1;
			}
			while(m <= -60) {
				m = m + 60;
				h -= 1;
			}
			while(h <= -24) {
				h = h + 24;
				d-= 1;
			}
			while(d <= -365) {
				d = d + 365;
				y-= 1;
			}
		}
		
		time = y + " | " + d + " | " + h + " | " + m + " | " + s;
		
		return time;
	}
	
	
	
	/**
	 * Uses the singular label only for exactly one; 61 minutes gives "1 Hour and 1 Minute" and 125
	 * gives "2 Hours and 5 Minutes", while a negative age skips the loop and keeps 0 hours.
	 */
	private String getAge(String name) {
		String age = "0 Hours and 0 Minutes";
		int m = plugin.age.get(name);
		int h = 0;
		String hours = "Hours";
		String mins = "Minutes";
		
		while(m >= 60) {
			m = m - 60;
			h += 1;
		}
		
		if(h == 1) {
			hours = "Hour";
		} else {
			hours = "Hours";
		}
		
		if(m == 1) {
			mins = "Minute";
		} else {
			mins = "Minutes";
		}
		
		age = h + " " +  hours + " and " + m + " " + mins;
		return age;
	}
	
}
