package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Stands in for the Bukkit server API: a plugin's config, read from and saved to a YAML file,
// with defaults for the keys that the file lacks.
public class FileConfiguration {

	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();

	public FileConfiguration(File file, InputStream defaults){
		this.file = file;
		try{
			if(file.exists()){
				read(new FileInputStream(file), values);
			}
			if(defaults != null){
				read(defaults, this.defaults);
			}
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	private static void read(InputStream in, Map<String, Object> into) throws IOException {
		try(InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)){
			Map<String, Object> read = new Yaml().load(reader);
			if(read != null){
				into.putAll(read);
			}
		}
	}

	// a key in neither the file nor the defaults reads null
	private Object get(String path){
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path){
		Object value = get(path);
		return value instanceof Number ? ((Number)value).intValue() : 0;
	}

	public void set(String path, Object value){
		values.put(path, value);
	}

	// writes the values that were read or set; the defaults stay in the plugin
	public void save(){
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try(Writer writer = Files.newBufferedWriter(file.toPath())){
			new Yaml(options).dump(values, writer);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
