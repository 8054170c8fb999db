/*
 * Provides the operations on the plugin's time and age stores that the handlers, tasks and
 * commands share, reached through a static instance set when InTime constructs it during enable.
 * Time is counted in seconds and capped at a fixed maximum on each path that adds or sets it,
 * while age is clamped at zero. Most mutators change an entry only if the name already exists and
 * then save the whole store. removeTime applies the configured Time_Out action when a balance
 * reaches zero, and the player-facing variants wrap the core methods with messages built by
 * getTimeString.
 */
package telnevan.InTime;

import net.kierrow.io.SaveManager;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class InTimeAPI {
	private final InTime plugin;
	/**
	 * Holds the last constructed instance; it is null until InTime.onEnable runs.
	 */
	private static InTimeAPI singleton;
	
	InTimeAPI (InTime plugin){
		this.plugin = plugin;
		singleton = this;
	}
	public static final InTimeAPI getInstance(){
		return singleton;
	}
	public int getAge(String name){
		if(plugin.age.contains(name)){
			return plugin.age.get(name);
		}
		else{
			return 0;
		}
	}
	/**
	 * Missing names are ignored, but the store is saved on every call regardless.
	 */
	public void addAge(String name, int amount){
		if(plugin.age.contains(name)){
			plugin.age.set(name, plugin.age.get(name) + amount);
		}
		SaveManager.save(plugin, plugin.age);
	}
	public void removeAge(String name, int amount){
		if(plugin.age.contains(name)){
			// Clamps at zero: an age of 3 minus 5 stores 0.
			if(plugin.age.get(name) - amount < 0){
				plugin.age.set(name, 0);
			}
			else{
				plugin.age.set(name, plugin.age.get(name) - amount);
			}
		}
		SaveManager.save(plugin, plugin.age);
	}
	public void setAge(String name, int amount){
		if(plugin.age.contains(name)){
			if(amount < 0){
				plugin.age.set(name, 0);
			}
			else{
				plugin.age.set(name, amount);
			}
		}
		SaveManager.save(plugin, plugin.age);
	}
	public long getTime(String name){
		if(plugin.time.contains(name)){			
			return plugin.time.get(name);
		}
		else{
			return 0;
		}		
	}
	/**
	 * Subtracts without a floor, so a balance can go negative. A result at or below zero triggers
	 * the Time_Out action only for a matching online player, and Time_Out values other than 1 or 2
	 * do nothing.
	 */
	public void removeTime(String name, long amount){
		if(plugin.time.contains(name)){			
			plugin.time.set(name, plugin.time.get(name) - amount);
			if(plugin.getConfig().getInt("Time_Out") == 1){
				if(plugin.time.get(name) <= 0){
					for(Player players: plugin.getServer().getOnlinePlayers()){
						// The online match ignores case, while the store lookup uses the exact
						// name.
						if(players.getName().equalsIgnoreCase(name)){
							// The reset happens before the ban and kick, so the banned player's
							// entry already holds the starting time.
							resetTime(players.getName());
							players.setBanned(true);
							players.kickPlayer(players.getName());
							plugin.getServer().broadcastMessage(ChatColor.LIGHT_PURPLE + players.getName() + ChatColor.DARK_AQUA + " has ran out of time and is now banned from the server.");
						}
					}
				}
			}
			else if(plugin.getConfig().getInt("Time_Out") == 2){
				if(plugin.time.get(name) <= 0){
					for(Player players: plugin.getServer().getOnlinePlayers()){
						if(players.getName().equalsIgnoreCase(name)){
							// Survival mode is set first so creative mode cannot ignore the
							// damage; the player then starts over with age and time reset.
							players.setGameMode(GameMode.SURVIVAL);
							players.damage(1000);
							resetTime(name);
							plugin.getServer().broadcastMessage(ChatColor.LIGHT_PURPLE + players.getName() + ChatColor.DARK_AQUA + " has ran out of time and now has to start over.");
						}
					}
				}
			}
		}
		SaveManager.save(plugin, plugin.time);
	}
	public void playerRemoveTime(Player player, String name, long amount){
		if(plugin.time.contains(name)){				
			removeTime(name, amount);
			
			// getTimeString returns text with a leading space, which is why these literals end
			// without one.
			String playermessage = "You removed" + getTimeString(amount);
			String targetmessage = player.getName() + " removed" + getTimeString(amount);
			
			player.sendMessage(ChatColor.GRAY + playermessage + " from " + name + ".");
			for(Player players: plugin.getServer().getOnlinePlayers()){
				if(players.getName().equalsIgnoreCase(name)){
					players.sendMessage(ChatColor.GRAY + targetmessage + " from you.");
				}
			}
			
		}
		else{
			player.sendMessage(ChatColor.LIGHT_PURPLE + name + ChatColor.RED + " could not be found." );
		}
		SaveManager.save(plugin, plugin.time);
	}
	public void resetTime(String name){		
		// The starting time is capped at the same maximum addTime uses, and age is reset to zero
		// as well.
		long maxtime = 2049840000;
		if(plugin.time.contains(name)){							
			long startingtime = getTimeFromInts(plugin.getConfig().getInt("Starting_Time.Seconds"), plugin.getConfig().getInt("Starting_Time.Minutes"), plugin.getConfig().getInt("Starting_Time.Hours"), plugin.getConfig().getInt("Starting_Time.Days"), plugin.getConfig().getInt("Starting_Time.Years"));
			
			plugin.age.set(name, 0);
			
			if(startingtime > maxtime){
				plugin.time.set(name, maxtime);
			}
			else{
				plugin.time.set(name, startingtime);
			}		

			SaveManager.save(plugin, plugin.age);
			SaveManager.save(plugin, plugin.time);
		}
	}
	public void addTime(String name, long amount){		
		long maxtime = 2049840000;
		if(plugin.time.contains(name)){	
			// Example: with a balance of cap minus 100 and an amount of 250, only 100 is added, so
			// the balance lands exactly on the cap.
			if((plugin.time.get(name) + amount) > maxtime){
				long newamount = maxtime - plugin.time.get(name);
				plugin.time.set(name, plugin.time.get(name) + newamount);
			}
			else{
				plugin.time.set(name, plugin.time.get(name) + amount);
			}
		}
		SaveManager.save(plugin, plugin.time);
	}
	/**
	 * Redeems the time card in the player's hand. It reads the first page as seconds and adds as
	 * much as the cap allows. Then it removes the card from the hand and, if some time didn't fit,
	 * puts a new card holding the remainder into the inventory.
	 */
	public void timeCardAddTime(Player player){
		long maxtime = 2049840000;
		String name = player.getName();

		try{
			BookItem bi = new BookItem(player.getItemInHand());
			// Books not titled and signed as the plugin's cards are left untouched.
			if(bi.getTitle().equals("Time Card") && bi.getAuthor().equals("InTime")){
				String timestringaray[] = bi.getPages();
				String timestring = timestringaray[0];

				long time = Long.parseLong(timestring);
				long leftovertime = 0;
				
				// Example: a balance of cap minus 100 and a card of 250 give a time of 100 and a
				// leftover of 150.
				if((plugin.time.get(name) + time) > maxtime){
					leftovertime = time - (maxtime - plugin.time.get(name));
					time = maxtime - plugin.time.get(name);
				}
				addTime(player.getName(), time);
				// Any exception in the try is swallowed; one thrown before this point, such as a
				// non-numeric page, leaves both the card and the balance as they were.
				player.setItemInHand(null);
				if(!(leftovertime == 0)){
					String times = leftovertime + "";
					BookItem bit = new BookItem(new ItemStack(387, 1));
					String pages [] = {times};
					bit.setPages(pages);
					
					bit.setAuthor("InTime");
					bit.setTitle("Time Card");
					
					ItemStack writtenbook = bit.getItemStack();

					player.getInventory().addItem(writtenbook);
					player.sendMessage(ChatColor.GRAY + "Added time from the Time Card to your time.");
					player.sendMessage(ChatColor.GRAY + "You hit the time cap, left over time was stored in the Time Card.");

				}
				else{
					player.sendMessage(ChatColor.GRAY + "Added time from the Time Card to your time.");
				}
			}
		}
		catch(Exception e){

		}
		SaveManager.save(plugin, plugin.time);
	}
	public void playerAddTime(Player player, String name, long amount){		
		long maxtime = 2049840000;
		if(plugin.time.contains(name)){			
			long targetstime = plugin.time.get(name);
			
			// The amount is clamped here so the messages report what addTime actually adds.
			if((targetstime + amount) > maxtime){
				amount = maxtime - targetstime;
			}
			addTime(name, amount);
			
			String playermessage = "You added" + getTimeString(amount);
			String targetmessage = player.getName() + " added" + getTimeString(amount);

			player.sendMessage(ChatColor.GRAY + playermessage + " to " + name + "'s time.");
			for(Player players: plugin.getServer().getOnlinePlayers()){
				if(players.getName().equalsIgnoreCase(name)){
					players.sendMessage(ChatColor.GRAY + targetmessage + " to your time.");
				}
			}
		}
		else{
			player.sendMessage(ChatColor.LIGHT_PURPLE + name + ChatColor.RED + " could not be found." );
		}
		SaveManager.save(plugin, plugin.time);
	}
	public void setTime(String name, long amount){
		long maxtime = 2049840000;
		// Unlike the other setters, this writes even when the name has no entry yet, creating one.
		if(amount > maxtime){
			amount = maxtime;
			plugin.time.set(name, amount);
		}
		else{
			plugin.time.set(name, amount);
		}
		SaveManager.save(plugin, plugin.time);
	}
	public void playerSetTime(Player player, String name, long amount){		
		long maxtime = 2049840000;
		if(plugin.time.contains(name)){				
			if(amount > maxtime){
				amount = maxtime;
			}
			setTime(name, amount);
			
			String playermessage = "You set " + name + "'s time to" + getTimeString(amount);
			String targetmessage = player.getName() + " set your time to" + getTimeString(amount);
			
			player.sendMessage(ChatColor.GRAY + playermessage);
			for(Player players: plugin.getServer().getOnlinePlayers()){
				if(players.getName().equalsIgnoreCase(name)){
					players.sendMessage(ChatColor.GRAY + targetmessage);
				}
			}
		}
		else{
			player.sendMessage(ChatColor.LIGHT_PURPLE + name + ChatColor.RED + " could not be found." );
		}
		SaveManager.save(plugin, plugin.time);
	}
	/**
	 * Moves time from player to other. If the sender has less than asked, all of it is sent, and
	 * the amount is cut further to what fits under the target's cap. Example: a sender with 50,
	 * asked for 100, and a target far below the cap send 50; the sender's balance reaches 0, so
	 * removeTime applies the Time_Out action to them.
	 */
	public void payPlayer(Player player, Player other, long amount){
		long maxtime = 2049840000;

		String name = player.getName();
		String target = other.getName();
		
		if(plugin.time.contains(name) && plugin.time.contains(target)){
			long targetstime = plugin.time.get(target);
			long playerstime = plugin.time.get(name);
			
			if(playerstime >= amount){
				if((targetstime + amount) > maxtime){
					amount = maxtime - targetstime;
					// The target is credited before the sender is debited, and both use the same
					// clamped amount, so no time is created or lost.
					addTime(target, amount);
					removeTime(name, amount);
					String playermessage = "You sent " + target + getTimeString(amount);
					String targetmessage = name + " sent you" + getTimeString(amount);
					player.sendMessage(ChatColor.GRAY + playermessage);
					other.sendMessage(ChatColor.GRAY + targetmessage);
				}
				else{
					addTime(target, amount);
					removeTime(name, amount);
					String playermessage = "You sent " + target + getTimeString(amount);
					String targetmessage = name + " sent you" + getTimeString(amount);
					player.sendMessage(ChatColor.GRAY + playermessage);
					other.sendMessage(ChatColor.GRAY + targetmessage);
				}
			}
			else{
				amount = playerstime; 
				if((targetstime + amount) > maxtime){
					amount = maxtime - targetstime;
					addTime(target, amount);
					removeTime(name, amount);
					String playermessage = "You sent " + target + getTimeString(amount);
					String targetmessage = name + " sent you" + getTimeString(amount);
					player.sendMessage(ChatColor.GRAY + playermessage);
					other.sendMessage(ChatColor.GRAY + targetmessage);
				}
				else{
					addTime(target, amount);
					removeTime(name, amount);
					String playermessage = "You sent " + target + getTimeString(amount);
					String targetmessage = name + " sent you" + getTimeString(amount);
					player.sendMessage(ChatColor.GRAY + playermessage);
					other.sendMessage(ChatColor.GRAY + targetmessage);
				}		
			}
		}
		SaveManager.save(plugin, plugin.time);
	}
	/**
	 * Splits seconds by repeated subtraction into 365-day years, days, hours, minutes and seconds,
	 * listing only the nonzero units. Example: 90061 gives " 1 day 1 hour 1 minute 1 second" and 0
	 * gives " 0 seconds"; a negative amount skips every loop and comes back as negative seconds.
	 */
	public String getTimeString(long amount){
		String message = "";
		long y = 0;
		long d = 0;
		long h = 0;
		long m = 0;
		long s = amount;
		
		while(s >= 60){
			s = s - 60;
			m = m + 1;
		}
		while(m >= 60){
			m = m - 60;
			h = h + 1;
		}
		while(h >= 24){
			h = h - 24;
			d = d + 1;
		}
		while(d >= 365){
			d = d - 365;
			y = y + 1;
		}
		
		if(!(y == 0)){	
			if(y == 1){
				message = message + " " + y + " year";
			}
			else{
				message = message + " " + y + " years";
			}
		}
		if(!(d == 0)){
			if(d == 1){
				message = message + " " + d + " day";
			}
			else{
				message = message + " " + d + " days";
			}
		}
		if(!(h == 0)){
			if(h == 1){
				message = message + " " + h + " hour";
			}
			else{
				message = message + " " + h + " hours";
			}
		}
		if(!(m == 0)){
			if(m == 1){
				message = message + " " + m + " minute";
			}
			else{
				message = message + " " + m + " minutes";
			}
		}	
		if(!(s == 0)){
			if(s == 1){
				message = message + " " + s + " second";
			}
			else{
				message = message + " " + s + " seconds";
			}
		}
		if(message.equals("")){
			message = " 0 seconds";
		}	
		return message;
	}
	/**
	 * Years count as 365 days (31536000 seconds), and each factor is a long literal, so large day
	 * or year counts are multiplied in long arithmetic. Example: 10 days gives 864000.
	 */
	public long getTimeFromInts(int s, int m, int h, int d, int y){
		
		//+optional years
		long sy = 31536000L * y;
		//+optional days
		long sd = 86400L * d;
		//+optional hours
		long sh = 3600L * h;
		//+optional minutes
		long sm = 60L * m;
		//+seconds
		int ss = s;	
		
		long time = sy + sd + sh + sm + ss;
	
		return time;
	}
}
