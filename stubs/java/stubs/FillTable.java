/*
 * Stand-in: the one fill table that every stand-in ad network (stubs/java/com/...) and the stand-in
 * ad framework adapter load from. Placement id -> eCPM, read from stubs/data/fill.json (folder set by
 * the system property "stubs.data"); an id with fill loads with that eCPM, any other id gets no fill.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class FillTable {
    /** Error code and message of a load without fill. */
    public static final int NO_FILL_CODE = 20001;
    public static final String NO_FILL_MESSAGE = "no fill";

    private static Map<String, Integer> table;

    private FillTable() {
    }

    /** The folder of the stand-ins' data files. */
    public static File dataDir() {
        return new File(System.getProperty("stubs.data", "stubs/data"));
    }

    /** The eCPM of a placement id with fill, or null when it has none. */
    public static synchronized Integer ecpm(String id) {
        return table().get(id);
    }

    public static synchronized void set(String id, int ecpm) {
        table().put(id, ecpm);
    }

    public static synchronized void clear(String id) {
        table().remove(id);
    }

    /** Forgets every set and clear: the next look-up reads fill.json again. */
    public static synchronized void reset() {
        table = null;
    }

    private static Map<String, Integer> table() {
        if (table == null) {
            try {
                String json = Files.readString(new File(dataDir(), "fill.json").toPath());
                table = new Gson().fromJson(json, new TypeToken<HashMap<String, Integer>>() { }.getType());
            } catch (IOException e) {
                throw new IllegalStateException("fill table not readable", e);
            }
        }
        return table;
    }
}
