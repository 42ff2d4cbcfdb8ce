// Stand-in for the Bukkit API: dotted paths ("Chat.Blocked") in nested YAML maps, with defaults
// as a fallback for a missing key.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	Map<String, Object> values = new LinkedHashMap<>();
	private Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	public FileConfiguration options() { return this; }
	public void copyDefaults(boolean copy) { copyDefaults = copy; }
	public void setDefaults(FileConfiguration defaults) { this.defaults = defaults.values; }
	public void addDefault(String path, Object value) { put(defaults, path, value); }
	public void set(String path, Object value) { put(values, path, value); }

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	// A new list: changing it leaves the configuration as it is
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object o = get(path);
		if (o instanceof List) for (Object e : (List<?>) o) list.add(String.valueOf(e));
		return list;
	}

	private Object get(String path) {
		Object o = find(values, path);
		return o != null ? o : find(defaults, path);
	}

	// Writes what was set, and the defaults too with copyDefaults
	public void save(File file) throws IOException {
		if (copyDefaults) merge(values, defaults);
		file.getParentFile().mkdirs();
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(o).dump(values, w);
		}
	}

	private static Object find(Object o, String path) {
		for (String k : path.split("\\.")) o = o instanceof Map ? ((Map<?, ?>) o).get(k) : null;
		return o;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> m, String path, Object value) {
		String[] k = path.split("\\.");
		for (int i = 0; i < k.length - 1; i++) {
			Object o = m.get(k[i]);
			if (!(o instanceof Map)) m.put(k[i], o = new LinkedHashMap<>());
			m = (Map<String, Object>) o;
		}
		// Setting null stores a null entry in this stub, which get passes over to the default and
		// save writes out, unlike Bukkit, where set with null removes the key.
		m.put(k[k.length - 1], value);
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> to, Map<String, Object> from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object o = to.get(e.getKey());
			if (o == null) to.put(e.getKey(), o = e.getValue() instanceof Map ? new LinkedHashMap<>() : e.getValue());
			if (o instanceof Map && e.getValue() instanceof Map) merge((Map<String, Object>) o, (Map<String, Object>) e.getValue());
		}
	}
}
