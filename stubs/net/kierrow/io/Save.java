// Working replacement for the save library net.kierrow.io, which can't be had here: only what InTime calls.
// A named store of values by player name; SaveManager keeps it as a file in the plug-in's data folder.
package net.kierrow.io;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Save<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	final String name;
	private final HashMap<String, T> values = new HashMap<String, T>();

	Save(String name) {
		this.name = name;
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public T get(String key) {
		return values.get(key);
	}

	public void set(String key, T value) {
		values.put(key, value);
	}

	/** A copy, so that values may be set while a caller loops over the keys. */
	public List<String> getAllKeys() {
		return new ArrayList<String>(values.keySet());
	}
}
