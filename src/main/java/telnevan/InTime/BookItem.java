package telnevan.InTime;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

/**
 * Wraps a written book. Title, author and pages are kept in the item's own BookMeta, so a card read
 * back from a player's hand holds what was written on it.
 */
public class BookItem {
	
	private ItemStack item;
	
	public BookItem(ItemStack item) {
		this.item = item;
	}
	
	public String getTitle() {
		return getMeta().getTitle();
	}
	
	public void setTitle(String title) {
		BookMeta meta = getMeta();
		meta.setTitle(title);
		item.setItemMeta(meta);
	}
	
	public String getAuthor() {
		return getMeta().getAuthor();
	}
	
	public void setAuthor(String author) {
		BookMeta meta = getMeta();
		meta.setAuthor(author);
		item.setItemMeta(meta);
	}
	
	public String[] getPages() {
		return getMeta().getPages().toArray(new String[0]);
	}
	
	public void setPages(String[] pages) {
		BookMeta meta = getMeta();
		meta.setPages(pages);
		item.setItemMeta(meta);
	}
	
	public ItemStack getItemStack() {
		return item;
	}
	
	private BookMeta getMeta() {
		return (BookMeta) item.getItemMeta();
	}
}
