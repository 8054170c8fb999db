// Stand-in for the Bukkit server API, which can't be had here: only what the InTime plug-in calls.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class PlayerInventory {
	private final ItemStack[] contents = new ItemStack[36];
	private int heldSlot;

	/** Puts each item in the first free slot; what finds none is handed back by its index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int slot = firstEmpty();
			if (slot < 0) left.put(i, items[i]);
			else contents[slot] = items[i];
		}
		return left;
	}

	public int firstEmpty() {
		for (int slot = 0; slot < contents.length; slot++) {
			if (contents[slot] == null) return slot;
		}
		return -1;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void clear() {
		Arrays.fill(contents, null);
	}

	public int getHeldItemSlot() {
		return heldSlot;
	}

	public void setHeldItemSlot(int slot) {
		heldSlot = slot;
	}

	/** An empty hand holds air. */
	public ItemStack getItemInHand() {
		return contents[heldSlot] == null ? new ItemStack(0, 0) : contents[heldSlot];
	}

	public void setItemInHand(ItemStack item) {
		contents[heldSlot] = item;
	}
}
