package com.garterix.core;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Field name to text, as AbstractEntity reads it from an entity's Columna fields. Entries are kept
 * sorted by name, so the checksum does not depend on the order they were put in.
 */
public class EntityMap extends TreeMap<String, String> {

    private static final long serialVersionUID = 1L;

    /**
     * Each entry is written as the Base64 of its name, then ':' and the Base64 of its value, and the
     * entries are joined with ','. A null value writes the name alone, so null, "" and "null" stay
     * apart, and no separator can occur inside a name or a value.
     */
    public String getChecksum() {
        StringBuilder checksum = new StringBuilder();
        for (Map.Entry<String, String> entry : entrySet()) {
            if (checksum.length() > 0) checksum.append(',');
            checksum.append(encode(entry.getKey()));
            if (entry.getValue() != null) checksum.append(':').append(encode(entry.getValue()));
        }
        return checksum.toString();
    }

    /**
     * Puts back the entries that a text made by getChecksum was made from.
     */
    public void getValuesFromChecksum(String checksum) {
        if (checksum.isEmpty()) return;
        for (String entry : checksum.split(",")) {
            int separator = entry.indexOf(':');
            if (separator < 0) put(decode(entry), null);
            else put(decode(entry.substring(0, separator)), decode(entry.substring(separator + 1)));
        }
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String text) {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
