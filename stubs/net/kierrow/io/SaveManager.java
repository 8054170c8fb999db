// Working replacement for the save library net.kierrow.io, which can't be had here: only what InTime calls.
// Java serialization keeps each value's type (Long, Integer) across a restart.
package net.kierrow.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

import org.bukkit.plugin.Plugin;

public class SaveManager {
	/** The store saved under name in the plug-in's data folder, or an empty one. */
	@SuppressWarnings("unchecked")
	public static <T> Save<T> load(Plugin plugin, String name) {
		File file = file(plugin, name);
		if (!file.exists()) return new Save<T>(name);
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (Save<T>) in.readObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void save(Plugin plugin, Save<?> save) {
		File file = file(plugin, save.name);
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(save);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static File file(Plugin plugin, String name) {
		return new File(plugin.getDataFolder(), name + ".save");
	}
}
