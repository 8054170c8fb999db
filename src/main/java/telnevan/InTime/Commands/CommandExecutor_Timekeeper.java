/*
 * Shows the player who ran the command which online players hold the intime.timekeeper permission,
 * leaving out anyone named in the Hidden_Time_Keepers config list. Names are gathered into one
 * comma-joined string and then split back apart so each is sent on its own line.
 */
package telnevan.InTime.Commands;

import telnevan.InTime.InTime;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandExecutor_Timekeeper  implements CommandExecutor {
	
	
	
	private InTime plugin;
	
	public CommandExecutor_Timekeeper(InTime plugin) {
		this.plugin = plugin;
	}




	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	    if (sender instanceof Player) {
	    	String online = "";
	    	
	    	
	    	for (Player onlinePlayer : plugin.getServer().getOnlinePlayers()) {
	    		if(onlinePlayer.hasPermission("intime.timekeeper")) {
	    			List hidden = plugin.getConfig().getList("Hidden_Time_Keepers");
	    			boolean hiddenplayer = false;
	    			// An entry hides a player if it equals either the account name or the display
	    			// name, ignoring case; the list is read again for each permitted player.
	    			for(Object o : hidden) {
	    				String name = o.toString();
	    				if(onlinePlayer.getName().equalsIgnoreCase(name) || onlinePlayer.getDisplayName().equalsIgnoreCase(name)) {
	    					hiddenplayer = true;
	    				}
	    			}
	    			
	    			if(!hiddenplayer) {
	    				if(online == "") {
		    				online = onlinePlayer.getName();
		    			} else {
		    				online += "," + onlinePlayer.getName();
		    			}
	    			}
	    			
	    		}
	    	}
	    	
	    	sender.sendMessage(ChatColor.LIGHT_PURPLE + "Online Time Keepers:");
	    	// When no one qualifies the string stays empty, and a single notice is sent instead of
	    	// names.
	    	if(online != "") {
	    		String[] myArr = online.split(",");
		    	for(String names : myArr) {
		    		sender.sendMessage(ChatColor.AQUA + names);
		    	}
	    	} else {
	    		sender.sendMessage(ChatColor.RED + "No online Time Keepers");
	    	}
	    	
	      } else {
	        sender.sendMessage(ChatColor.RED + "This is for player use only.");
	      }
	    
	    
	    
	    
	    return true;
	  }
	  
	
	
}
