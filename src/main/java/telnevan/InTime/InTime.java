/*
 * Runs the plugin's lifecycle and its gameplay rules around two stores keyed by player name:
 * remaining time in seconds and age. On enable it creates the shared InTimeAPI instance, loads the
 * stores, registers itself as a listener, schedules two repeating tasks, binds the commands and
 * writes the configuration defaults. On disable it saves the stores. The event handlers set up new
 * players and block building and chat for players under the configured max age. They also redeem
 * time cards on left click and, on death, move any time above a floor into a dropped time card,
 * using InTimeAPI for the conversions and changes.
 */
package telnevan.InTime;

import java.util.Arrays;

import telnevan.InTime.Commands.CommandExecutor_Admin;
import telnevan.InTime.Commands.CommandExecutor_Pay;
import telnevan.InTime.Commands.CommandExecutor_Time;
import telnevan.InTime.Commands.CommandExecutor_TimeCard;
import telnevan.InTime.Commands.CommandExecutor_Timekeeper;
import telnevan.InTime.Tasks.Task_Age;
import telnevan.InTime.Tasks.Task_Time;

import net.kierrow.io.Save;
import net.kierrow.io.SaveManager;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class InTime extends JavaPlugin implements Listener{

	/**
	 * Remaining time in seconds per player name; InTimeAPI reads and writes it directly and caps
	 * it when adding.
	 */
	public Save<Long> time;
	/**
	 * Age per player name, compared against the max age in minutes (hours times 60 plus minutes).
	 */
	public Save<Integer> age;
	
	/**
	 * Loaded and saved alongside the main stores under their own save names; nothing in this class
	 * reads them.
	 */
	public Save<Long> timebackup;
	public Save<Integer> agebackup;
	
	String[] hidden = {"examplekeeper"};

	
	public void onEnable(){
		
		// Created first so InTimeAPI.getInstance() is set before any handler, task or command that
		// calls it can run.
		new InTimeAPI(this);
		
		// Stores are loaded before events and tasks are registered, because the handlers use them
		// right away.
		this.time = SaveManager.load(this, "Time");
		this.age = SaveManager.load(this, "Age");
		
		this.timebackup = SaveManager.load(this, "Time_Backup");
		this.agebackup = SaveManager.load(this, "Age_Backup");
		
		
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(this, this);
		
		// Bukkit runs 20 ticks per second, so the age task fires about once a minute and the time
		// task about once a second.
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Task_Age(this), 1200L, 1200L);
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Task_Time(this), 20L, 20L);
		
		getCommand("intime").setExecutor(new CommandExecutor_Time(this));
		getCommand("itadmin").setExecutor(new CommandExecutor_Admin(this));
		getCommand("pay").setExecutor(new CommandExecutor_Pay(this));
		getCommand("timekeeper").setExecutor(new CommandExecutor_Timekeeper(this));
		getCommand("timecard").setExecutor(new CommandExecutor_TimeCard(this));
		
		// Defaults only fill keys missing from the file; copyDefaults plus saveConfig below write
		// them out so they can be edited.
		FileConfiguration config = this.getConfig();
		//max age
		config.addDefault("Max_Age.Hours", 20);
		config.addDefault("Max_Age.Minutes", 00);
		
		//starting time
		config.addDefault("Starting_Time.Years", 00);
		config.addDefault("Starting_Time.Days", 10);
		config.addDefault("Starting_Time.Hours", 00);
		config.addDefault("Starting_Time.Minutes", 00);
		config.addDefault("Starting_Time.Seconds", 00);
		
		//limits before reaching max age
		config.addDefault("Limits.Build", false);
		config.addDefault("Limits.Chat", false);
		
		//action after time out
		config.addDefault("Time_Out", 1);
		
		// When enabled, a death leaves the player with this Time_Left amount (one minute by
		// default) and drops the rest as a time card.
		config.addDefault("Lose_Time_on_Death.Enabled", false);
		config.addDefault("Lose_Time_on_Death.Time_Left.Years", 00);
		config.addDefault("Lose_Time_on_Death.Time_Left.Days", 00);
		config.addDefault("Lose_Time_on_Death.Time_Left.Hours", 00);
		config.addDefault("Lose_Time_on_Death.Time_Left.Minutes", 01);
		config.addDefault("Lose_Time_on_Death.Time_Left.Seconds", 00);
		
		config.addDefault("Pay.Radius_Limit", false);
		config.addDefault("Pay.Radius", 5.0);
		
		config.addDefault("Hidden_Time_Keepers", Arrays.asList(hidden));
		
		
		config.options().copyDefaults(true);
		saveConfig();
	}
	public void onDisable(){
		SaveManager.save(this, this.time);
		SaveManager.save(this, this.age);
		SaveManager.save(this, this.timebackup);
		SaveManager.save(this, this.agebackup);
	}
	@EventHandler
	private void onPlayerJoin(PlayerJoinEvent event){
		// Only missing entries are set up, so returning players keep their stored age and time.
		if(!this.age.contains(event.getPlayer().getName())){
			this.age.set(event.getPlayer().getName(), 0);
		}
		if(!this.time.contains(event.getPlayer().getName())){
			// Starting_Time converted to seconds; the default 10 days gives 864000.
			long startingtime = InTimeAPI.getInstance().getTimeFromInts(getConfig().getInt("Starting_Time.Seconds"), getConfig().getInt("Starting_Time.Minutes"), getConfig().getInt("Starting_Time.Hours"), getConfig().getInt("Starting_Time.Days"), getConfig().getInt("Starting_Time.Years"));
			this.time.set(event.getPlayer().getName(), startingtime);
		}
	}
	@EventHandler
	private void onBlockBreak(BlockBreakEvent event){
		if(getConfig().getBoolean("Limits.Build")){
			// Max age in minutes: the defaults of 20 hours and 0 minutes give 1200, so a player
			// with age 1199 is still blocked.
			int maxageh = 60 * getConfig().getInt("Max_Age.Hours");
			int maxagem = getConfig().getInt("Max_Age.Minutes");
			int maxage = maxageh + maxagem;
			
			Player player = event.getPlayer();
			
			if(this.age.get(player.getName()) < maxage){
				event.setCancelled(true);
				player.sendMessage(ChatColor.RED + "You can't break blocks until you are at the max age.");
			}
		}
	}
	@EventHandler
	private void onBlockPlace(BlockPlaceEvent event){
		if(getConfig().getBoolean("Limits.Build")){
			int maxageh = 60 * getConfig().getInt("Max_Age.Hours");
			int maxagem = getConfig().getInt("Max_Age.Minutes");
			int maxage = maxageh + maxagem;

			Player player = event.getPlayer();
			
			if(this.age.get(player.getName()) < maxage){
				event.setCancelled(true);
				player.sendMessage(ChatColor.RED + "You can't Place blocks until you are at the max age.");
			}

		}
	}
	@EventHandler
	private void onPlayerChat(PlayerChatEvent event){
		if(getConfig().getBoolean("Limits.Chat")){
			int maxageh = 60 * getConfig().getInt("Max_Age.Hours");
			int maxagem = getConfig().getInt("Max_Age.Minutes");
			int maxage = maxageh + maxagem;

			Player player = event.getPlayer();
			
			if(this.age.get(player.getName()) < maxage){
				event.setCancelled(true);
				player.sendMessage(ChatColor.RED + "You can't use chat until you are at the max age.");
			}
		}
	}
	@EventHandler
	private void onLeftClick(PlayerInteractEvent event){
		if(event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)){
			Player player = event.getPlayer();
			// Any written book in hand starts redemption; timeCardAddTime itself checks the title
			// and author.
			if(player.getItemInHand().getType().equals(Material.WRITTEN_BOOK)){
				event.setCancelled(true);
				InTimeAPI itapi = InTimeAPI.getInstance();
				itapi.timeCardAddTime(player);
			}
		}

	}
	@EventHandler
	private void onPlayerDeath(PlayerDeathEvent event){
		Player player = event.getEntity();
		if(getConfig().getBoolean("Lose_Time_on_Death.Enabled")){
			
			long timeleft = InTimeAPI.getInstance().getTimeFromInts(getConfig().getInt("Lose_Time_on_Death.Time_Left.Seconds"), getConfig().getInt("Lose_Time_on_Death.Time_Left.Minutes"), getConfig().getInt("Lose_Time_on_Death.Time_Left.Hours"), getConfig().getInt("Lose_Time_on_Death.Time_Left.Days"), getConfig().getInt("Lose_Time_on_Death.Time_Left.Years"));
			
			// Only players above the floor lose anything. With the default one-minute floor, 3600
			// seconds left gives 3540 removed and a card holding 3540, leaving 60; that is above
			// zero, so removeTime's timeout action does not fire.
			if(this.time.get(player.getName()) > timeleft){
				//get amount of time they are going to lose
				long time = this.time.get(player.getName()) - timeleft;
				// Stored as plain decimal text on the single page, which is the format
				// timeCardAddTime parses back with Long.parseLong.
				String times = time + "";
				
				//remove that time from them
				InTimeAPI itapi = InTimeAPI.getInstance();
				itapi.removeTime(player.getName(), time);
				
				//make a time card with that time
				BookItem bi = new BookItem(new ItemStack(387, 1));
				
				String pages [] = {times};
				bi.setPages(pages);
				
				// Author and title must match exactly what timeCardAddTime checks, or the card
				// can't be redeemed.
				bi.setAuthor("InTime");
				bi.setTitle("Time Card");
				
				ItemStack timecard = bi.getItemStack();
				
				// Added to the death drops, so the card lands where the player died, and any
				// player who clicks with it gets the time.
				event.getDrops().add(timecard);

			}
			
		}
	}
	
}
