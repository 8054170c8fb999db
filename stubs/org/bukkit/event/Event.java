// Stand-in for the Bukkit server API, which can't be had here: only what the InTime plug-in calls.
// Cancelling is kept here for all events; the stand-in server reports a cancelled one.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
