// Stand-in for the Bukkit server API, which can't be had here: only what the InTime plug-in calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
