// Stand-in for the Bukkit server API, which can't be had here: only what the InTime plug-in calls.
package org.bukkit.entity;

import java.util.List;

public interface Entity {
	List<Entity> getNearbyEntities(double x, double y, double z);
}
