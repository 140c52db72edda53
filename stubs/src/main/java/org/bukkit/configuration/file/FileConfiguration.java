// Stand-in for the Bukkit API: a path a.b is a nested section, the header '# ' lines on top.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	public FileConfigurationOptions options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		section.put(keys[keys.length - 1], value);
	}

	private Object get(String path, boolean orDefault) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value == null && orDefault ? defaults.get(path) : value;
	}

	public int getInt(String path) {
		Object value = get(path, true);
		// A value that is present but not a number gives 0 here, while Bukkit falls back to the
		// default value.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		return Objects.toString(get(path, true), null);
	}

	public void load(File file) throws IOException {
		// A missing file reads as empty here, while Bukkit's load(File) throws
		// FileNotFoundException.
		String text = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
		if (text.startsWith("#")) {
			options.header = text.split("\n(?!#)", 2)[0].replaceAll("(?m)^# ?", "");
		}
		Object values = new Yaml().load(text);
		root = values == null ? root : (Map<String, Object>) values;
	}

	public void save(File file) throws IOException {
		defaults.forEach((path, value) -> {
			if (options.copyDefaults && get(path, false) == null) {
				set(path, value);
			}
		});
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n\n";
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), (header + new Yaml(dumperOptions).dump(root)).getBytes("UTF-8"));
	}
}
