/*
 * Turns part of a player's stored time balance into a written book. The amount and an optional
 * unit are scaled to seconds by parseAmount, and the sender's free inventory space and balance are
 * checked. The seconds are then removed through the InTimeAPI singleton, and a book titled Time
 * Card whose only page is the second count is added to the inventory. Every unit branch repeats
 * these steps and differs only in the multiplier it passes. Any exception inside a branch,
 * including a rejected amount, ends in one error message.
 */
package telnevan.InTime.Commands;

import telnevan.InTime.BookItem;
import telnevan.InTime.InTime;
import telnevan.InTime.InTimeAPI;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CommandExecutor_TimeCard  implements CommandExecutor {
	
	
	
	/**
	 * Holds the plugin whose time store supplies the balance checked before each withdrawal.
	 */
	private InTime plugin;
	
	public CommandExecutor_TimeCard(InTime plugin) {
		this.plugin = plugin;
	}




	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	    // Non-player senders get no reply here, and every path returns true, so the server never
	    // prints the command's usage text.
	    if (sender instanceof Player) {
	    	Player player = (Player) sender;
	    			
	        // With more than two arguments nothing is sent at all.
	        if (args.length == 0) {
	        	player.sendMessage(ChatColor.RED + "/timecard [amount] (y/d/h/m/s)");
	        } else if(args.length == 1) {
	        	try {
	        		// A lone amount is taken as seconds; "/timecard 90" removes 90 seconds and
	        		// writes "90" on the page.
	        		long time = parseAmount(args[0], 1);
	        		String times = time + "";
	        		// The free-slot check comes before the balance check, so the balance is left
	        		// untouched when there is no room for the card; firstEmpty returns -1 when
	        		// every slot is filled.
	        		if(player.getInventory().firstEmpty() == -1) {
	        			player.sendMessage(ChatColor.RED + "Your inventory is full.");
	        		} else if(plugin.time.get(player.getName()) >= time) {
	        			InTimeAPI itapi = InTimeAPI.getInstance();
	        			// Time is removed before the book is built and added to the inventory.
	        			itapi.removeTime(player.getName(), time);
	        			
	        			// 387 is the written book item id
	        			BookItem bi = new BookItem(new ItemStack(387, 1));
	        			// The page holds the plain decimal second count, not the amount and unit
	        			// the player typed.
	        			String pages[] = {times};
	        			bi.setPages(pages);
	        			bi.setAuthor("InTime");
	        			bi.setTitle("Time Card");
	        			ItemStack writtenbook = bi.getItemStack();
	        			player.getInventory().addItem(writtenbook);
	        		} else {
	        			player.sendMessage(ChatColor.RED + "You don't have that much time.");
	        		}
	        		
	        	} catch(Exception e) {
	        		player.sendMessage(ChatColor.RED + "ERROR!!! Make sure you typed the command right.");
	        	}
	        	
	        } else if(args.length == 2) {
	        	// Unit words match in short, singular and plural form, ignoring case; an unmatched
	        	// unit word falls through every branch and sends no message.
	        	if (args[1].equalsIgnoreCase("s") || args[1].equalsIgnoreCase("seconds") || args[1].equalsIgnoreCase("second")) {
	        		try {
		        		long time = parseAmount(args[0], 1);
		        		String times = time + "";
		        		if(player.getInventory().firstEmpty() == -1) {
		        			player.sendMessage(ChatColor.RED + "Your inventory is full.");
		        		} else if(plugin.time.get(player.getName()) >= time) {
		        			InTimeAPI itapi = InTimeAPI.getInstance();
		        			itapi.removeTime(player.getName(), time);
		        			
		        			BookItem bi = new BookItem(new ItemStack(387, 1));
		        			String pages[] = {times};
		        			bi.setPages(pages);
		        			bi.setAuthor("InTime");
		        			bi.setTitle("Time Card");
		        			ItemStack writtenbook = bi.getItemStack();
		        			player.getInventory().addItem(writtenbook);
		        		} else {
		        			player.sendMessage(ChatColor.RED + "You don't have that much time.");
		        		}
		        		
		        	} catch(Exception e) {
		        		player.sendMessage(ChatColor.RED + "ERROR!!! - Make sure you used the command right.");
		        	}
	        	} else if (args[1].equalsIgnoreCase("m") || args[1].equalsIgnoreCase("minutes") || args[1].equalsIgnoreCase("minute")) {
	        		try {
		        		// "/timecard 5 m" yields 300 seconds.
		        		long time = parseAmount(args[0], 60);
		        		String times = time + "";
		        		if(player.getInventory().firstEmpty() == -1) {
		        			player.sendMessage(ChatColor.RED + "Your inventory is full.");
		        		} else if(plugin.time.get(player.getName()) >= time) {
		        			InTimeAPI itapi = InTimeAPI.getInstance();
		        			itapi.removeTime(player.getName(), time);
		        			
		        			BookItem bi = new BookItem(new ItemStack(387, 1));
		        			String pages[] = {times};
		        			bi.setPages(pages);
		        			bi.setAuthor("InTime");
		        			bi.setTitle("Time Card");
		        			ItemStack writtenbook = bi.getItemStack();
		        			player.getInventory().addItem(writtenbook);
		        		} else {
		        			player.sendMessage(ChatColor.RED + "You don't have that much time.");
		        		}
		        		
		        	} catch(Exception e) {
		        		player.sendMessage(ChatColor.RED + "ERROR!!! - Make sure you used the command right.");
		        	}
	        	} else if (args[1].equalsIgnoreCase("h") || args[1].equalsIgnoreCase("hours") || args[1].equalsIgnoreCase("hour")) {
	        		try {
		        		// "/timecard 2 h" yields 7200 seconds.
		        		long time = parseAmount(args[0], 3600);
		        		String times = time + "";
		        		if(player.getInventory().firstEmpty() == -1) {
		        			player.sendMessage(ChatColor.RED + "Your inventory is full.");
		        		} else if(plugin.time.get(player.getName()) >= time) {
		        			InTimeAPI itapi = InTimeAPI.getInstance();
		        			itapi.removeTime(player.getName(), time);
		        			
		        			BookItem bi = new BookItem(new ItemStack(387, 1));
		        			String pages[] = {times};
		        			bi.setPages(pages);
		        			bi.setAuthor("InTime");
		        			bi.setTitle("Time Card");
		        			ItemStack writtenbook = bi.getItemStack();
		        			player.getInventory().addItem(writtenbook);
		        		} else {
		        			player.sendMessage(ChatColor.RED + "You don't have that much time.");
		        		}
		        		
		        	} catch(Exception e) {
		        		player.sendMessage(ChatColor.RED + "ERROR!!! - Make sure you used the command right.");
		        	}
	        	} else if (args[1].equalsIgnoreCase("d") || args[1].equalsIgnoreCase("days") || args[1].equalsIgnoreCase("day")) {
	        		try {
		        		// One day is 86400 seconds, so "/timecard 1 d" writes "86400".
		        		long time = parseAmount(args[0], 86400);
		        		String times = time + "";
		        		if(player.getInventory().firstEmpty() == -1) {
		        			player.sendMessage(ChatColor.RED + "Your inventory is full.");
		        		} else if(plugin.time.get(player.getName()) >= time) {
		        			InTimeAPI itapi = InTimeAPI.getInstance();
		        			itapi.removeTime(player.getName(), time);
		        			
		        			BookItem bi = new BookItem(new ItemStack(387, 1));
		        			String pages[] = {times};
		        			bi.setPages(pages);
		        			bi.setAuthor("InTime");
		        			bi.setTitle("Time Card");
		        			ItemStack writtenbook = bi.getItemStack();
		        			player.getInventory().addItem(writtenbook);
		        		} else {
		        			player.sendMessage(ChatColor.RED + "You don't have that much time.");
		        		}
		        		
		        	} catch(Exception e) {
		        		player.sendMessage(ChatColor.RED + "ERROR!!! - Make sure you used the command right.");
		        	}
	        	} else if (args[1].equalsIgnoreCase("y") || args[1].equalsIgnoreCase("years") || args[1].equalsIgnoreCase("year")) {
	        		try {
		        		// The L suffix makes this a long product; a year is 31536000 seconds, the
		        		// same 365-day year that the time command's display uses.
		        		long time = parseAmount(args[0], 86400L * 365);
		        		String times = time + "";
		        		if(player.getInventory().firstEmpty() == -1) {
		        			player.sendMessage(ChatColor.RED + "Your inventory is full.");
		        		} else if(plugin.time.get(player.getName()) >= time) {
		        			InTimeAPI itapi = InTimeAPI.getInstance();
		        			itapi.removeTime(player.getName(), time);
		        			
		        			BookItem bi = new BookItem(new ItemStack(387, 1));
		        			String pages[] = {times};
		        			bi.setPages(pages);
		        			bi.setAuthor("InTime");
		        			bi.setTitle("Time Card");
		        			ItemStack writtenbook = bi.getItemStack();
		        			player.getInventory().addItem(writtenbook);
		        		} else {
		        			player.sendMessage(ChatColor.RED + "You don't have that much time.");
		        		}
		        		
		        	} catch(Exception e) {
		        		player.sendMessage(ChatColor.RED + "ERROR!!! - Make sure you used the command right.");
		        	}
	        	}
	        }
	      }
	    return true;
	  }
	
	/**
	 * Parses a whole-number amount and scales it to seconds. Long.parseLong throws
	 * NumberFormatException on non-numeric text, and negative or overflowing values throw the same
	 * exception, which each caller's catch turns into its error message.
	 */
	private long parseAmount(String amount, long unit) {
		long value = Long.parseLong(amount);
		// Dividing the limit by the unit tests for overflow without multiplying; with unit 3600,
		// any value above 2562047788015215 is rejected.
		if (value < 0 || value > Long.MAX_VALUE / unit) {
			throw new NumberFormatException(amount);
		}
		return value * unit;
	}
	  
	
}
