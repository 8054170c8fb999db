// Stand-in for the Bukkit server API, which can't be had here: only what the InTime plug-in calls.
package org.bukkit.inventory.meta;

public interface ItemMeta extends Cloneable {
	ItemMeta clone();
}
