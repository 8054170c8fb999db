package telnevan.InTime.Tasks;

import telnevan.InTime.InTime;
import telnevan.InTime.InTimeAPI;

public class Task_Time implements Runnable {

	private InTime plugin;
	
	
	
	public Task_Time(InTime plugin) { 
		this.plugin = plugin;
	}
	
	@Override
	public void run() {
		
		InTimeAPI itapi = InTimeAPI.getInstance();
		
		for(String key: plugin.time.getAllKeys()){
			
			int maxageh = 60 * plugin.getConfig().getInt("Max_Age.Hours");
			
			int maxagem = plugin.getConfig().getInt("Max_Age.Minutes");
			
			int maxage = maxageh + maxagem;
			
			// Time counts down only from the max age on; removeTime applies Time_Out and saves.
			if(itapi.getAge(key) >= maxage) {
				itapi.removeTime(key, 1);
			}
			
		}
		
	}

}
