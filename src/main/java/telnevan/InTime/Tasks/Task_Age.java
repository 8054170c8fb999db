/*
 * Adds one to each key's count in the plugin's age store until it reaches the configured maximum,
 * saving the store after each increment.
 */
package telnevan.InTime.Tasks;

import telnevan.InTime.InTime;

import net.kierrow.io.SaveManager;

public class Task_Age implements Runnable {

	private InTime plugin;
	
	
	
	public Task_Age(InTime plugin) { 
		this.plugin = plugin;
	}
	
	@Override
	public void run() {
		
		for(String key: plugin.age.getAllKeys()){
		
			int age = plugin.age.get(key);
			
			int maxageh = 60 * plugin.getConfig().getInt("Max_Age.Hours");
			
			int maxagem = plugin.getConfig().getInt("Max_Age.Minutes");
			
			// Cap in minutes, e.g. 1 hour and 30 minutes gives 60 + 30 = 90.
			int maxage = maxageh + maxagem;
			
			// A count at or above the cap is left unchanged.
			if(age < maxage) {
				plugin.age.set(key, age+1);	
			    SaveManager.save(plugin, plugin.age);
			}
			
			
			
		}
		
		
	}

}
