package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Заглушка (stand-in) YAML-конфигурации поверх SnakeYAML. Пути разделяются точкой; нет файла
 * или ключа - значение по умолчанию или пустой список.
 */
public class YamlConfiguration {
    private final Object root;

    private YamlConfiguration(Object root) {
        this.root = root;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration(null);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        try {
            return new YamlConfiguration(new Yaml().load(reader));
        } catch (YAMLException e) {
            return new YamlConfiguration(null);
        }
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            // Non-string YAML keys such as 1 are never found here; Bukkit stores keys as strings.
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value != null) {
                    // Maps and lists are added as text too; Bukkit keeps only strings and
                    // primitives.
                    list.add(value.toString());
                }
            }
        }
        return list;
    }
}
