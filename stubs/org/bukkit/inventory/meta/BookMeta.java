// Stand-in for the Bukkit server API, which can't be had here: only what the InTime plug-in calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps title, author and pages in plain fields; setTitle always returns true, where Bukkit can
 * refuse an overlong title.
 */
public class BookMeta implements ItemMeta {
	private String title;
	private String author;
	private List<String> pages = new ArrayList<String>();

	public String getTitle() {
		return title;
	}

	public boolean setTitle(String title) {
		this.title = title;
		return true;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public List<String> getPages() {
		return new ArrayList<String>(pages);
	}

	public void setPages(String... pages) {
		this.pages = new ArrayList<String>(Arrays.asList(pages));
	}

	@Override
	public BookMeta clone() {
		BookMeta copy = new BookMeta();
		copy.title = title;
		copy.author = author;
		copy.pages = getPages();
		return copy;
	}

	@Override
	public String toString() {
		return "\"" + title + "\" by " + author + " " + pages;
	}
}
