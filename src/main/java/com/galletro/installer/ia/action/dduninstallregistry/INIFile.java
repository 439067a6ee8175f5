package com.galletro.installer.ia.action.dduninstallregistry;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Reads an INI file ([section] headers and key=value lines; the .reg files
 * read on Windows have the same form with "name"=value), removes keys and
 * sections, and saves it back keeping every other line as it was.
 */
public class INIFile {

    private final String path;

    //Lines before the first section
    private final List<String> header = new ArrayList<String>();

    //Lines of each section, its header line first, in file order
    private final Map<String, List<String>> sections = new LinkedHashMap<String, List<String>>();

    //Set when the file exists but could not be read: save() then keeps it as it is
    private boolean unreadable = false;

    //Reads the file; a missing file is an empty one
    public INIFile(String path) {
        this.path = path;
        List<String> lines = new ArrayList<String>();
        try {
            if (path != null && new File(path).isFile()) {
                lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.ISO_8859_1);
            }
        } catch (IOException e) {
            e.printStackTrace();
            unreadable = true;
        }
        List<String> current = header;
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                String name = trimmed.substring(1, trimmed.length() - 1).trim();
                current = sections.containsKey(name) ? sections.get(name) : new ArrayList<String>();
                sections.put(name, current);
            }
            current.add(line);
        }
    }

    //Key of a key=value line, null for a comment, blank or header line
    private static String keyOf(String line) {
        String trimmed = line.trim();
        int equals = trimmed.indexOf('=');
        if (equals <= 0 || trimmed.startsWith("#") || trimmed.startsWith(";") || trimmed.startsWith("[")) {
            return null;
        }
        return trimmed.substring(0, equals).trim();
    }

    //Name of the section as the file writes it, null when there is none
    private String sectionKey(String name) {
        for (String key : sections.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return key;
            }
        }
        return null;
    }

    private List<String> section(String name) {
        return sections.get(sectionKey(name));
    }

    //Section names in file order, or null when there are none
    public String[] getAllSectionNames() {
        return sections.isEmpty() ? null : sections.keySet().toArray(new String[sections.size()]);
    }

    //Key names of a section, or null when it has none or does not exist
    public String[] getAllPropertyNames(String sectionName) {
        List<String> lines = section(sectionName);
        List<String> keys = new ArrayList<String>();
        if (lines != null) {
            for (String line : lines) {
                if (keyOf(line) != null) {
                    keys.add(keyOf(line));
                }
            }
        }
        return keys.isEmpty() ? null : keys.toArray(new String[keys.size()]);
    }

    public String getStringProperty(String sectionName, String key) {
        List<String> lines = section(sectionName);
        if (lines != null) {
            for (String line : lines) {
                if (key.equalsIgnoreCase(keyOf(line))) {
                    return line.substring(line.indexOf('=') + 1).trim();
                }
            }
        }
        return null;
    }

    public void removeProperty(String sectionName, String key) {
        List<String> lines = section(sectionName);
        if (lines != null) {
            for (int i = lines.size() - 1; i >= 0; i--) {
                if (key.equalsIgnoreCase(keyOf(lines.get(i)))) {
                    lines.remove(i);
                }
            }
        }
    }

    public void removeSection(String sectionName) {
        sections.remove(sectionKey(sectionName));
    }

    //Writes the file back to its path
    public void save() {
        if (unreadable) {
            System.out.println("INIFile.save(): " + path + " could not be read, so it is left as it is");
            return;
        }
        List<String> lines = new ArrayList<String>(header);
        for (List<String> sectionLines : sections.values()) {
            lines.addAll(sectionLines);
        }
        try {
            Files.write(new File(path).toPath(), lines, StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
