// Stand-in for the Bukkit API: a configuration kept as YAML, read by dotted paths, with defaults behind it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;

	/**
	 * The options are kept on the configuration itself.
	 */
	public FileConfiguration options(){
		// Bukkit returns a separate options object; here it is the configuration itself.
		return this;
	}

	/**
	 * With true, save writes every default that the file lacks.
	 */
	public FileConfiguration copyDefaults(boolean value){
		copyDefaults = value;
		return this;
	}

	public void addDefault(String path, Object value){
		put(defaults, path, value);
	}

	public void addDefaults(Map<String, Object> map){
		// Keys are not split on dots as in Bukkit, so a key "a.b" added here is not found by
		// get("a.b").
		defaults.putAll(map);
	}

	public Object get(String path){
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path){
		Object value = get(path);
		// A non-number gives 0 here; Bukkit falls back to the default's number.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}

	public void set(String path, Object value){
		put(values, path, value);
	}

	public void load(File file) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)){
			Map<String, Object> loaded = new Yaml().load(in);
			values = loaded == null ? new LinkedHashMap<String, Object>() : loaded;
		}
	}

	public void save(File file) throws IOException {
		if (copyDefaults) merge(defaults, values);
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)){
			new Yaml(options).dump(values, out);
		}
	}

	private static Object find(Map<String, Object> map, String path){
		Object at = map;
		for (String key : path.split("\\.")){
			if (!(at instanceof Map)) return null;
			at = ((Map<?, ?>) at).get(key);
		}
		return at;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> map, String path, Object value){
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++){
			if (!(map.get(keys[i]) instanceof Map)) map.put(keys[i], new LinkedHashMap<String, Object>());
			map = (Map<String, Object>) map.get(keys[i]);
		}
		map.put(keys[keys.length - 1], value);
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> from, Map<String, Object> into){
		for (Map.Entry<String, Object> entry : from.entrySet()){
			Object there = into.get(entry.getKey());
			if (entry.getValue() instanceof Map){
				if (there == null) into.put(entry.getKey(), there = new LinkedHashMap<String, Object>());
				if (there instanceof Map) merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) there);
			}
			else if (there == null){
				into.put(entry.getKey(), entry.getValue());
			}
		}
	}
}
