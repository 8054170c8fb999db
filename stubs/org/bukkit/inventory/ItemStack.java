// Stand-in for the Bukkit server API, which can't be had here: only what the InTime plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private ItemMeta meta;

	public ItemStack(int type, int amount) {
		this.type = Material.getMaterial(type);
		this.amount = amount;
		if (this.type == Material.WRITTEN_BOOK) meta = new BookMeta();
	}

	public Material getType() {
		return type;
	}

	/** A copy: changes show on the item only through setItemMeta. */
	public ItemMeta getItemMeta() {
		return meta == null ? null : meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
		return true;
	}

	@Override
	public String toString() {
		return amount + " x " + type + (meta == null ? "" : " " + meta);
	}
}
