// Stand-in for Realm (its native library is built for devices and can't load on the JVM): keeps the
// objects of each class in memory and writes them, as JSON, to a file named by the configuration
// under the app's files folder at every commit; the file is read back when the process starts again.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm {
    private static Context appContext;
    private static RealmConfiguration defaultConfiguration;
    private static Realm defaultInstance;

    private final File file;
    private final Map<String, List<Object>> objects = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    private Realm(RealmConfiguration configuration) {
        file = new File(appContext.getFilesDir(), configuration.name);
        long storedVersion = configuration.schemaVersion;
        if (file.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                JsonObject root = new JsonParser().parse(in).getAsJsonObject();
                storedVersion = root.get("schemaVersion").getAsLong();
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("objects").entrySet()) {
                    Class<?> type = Class.forName(entry.getKey());
                    List<Object> list = new ArrayList<>();
                    for (JsonElement item : entry.getValue().getAsJsonArray()) {
                        list.add(gson.fromJson(item, type));
                    }
                    objects.put(entry.getKey(), list);
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Can't read " + file, e);
            }
        }
        if (storedVersion < configuration.schemaVersion && configuration.migration != null) {
            configuration.migration.migrate(new DynamicRealm(this), storedVersion, configuration.schemaVersion);
        }
        this.schemaVersion = configuration.schemaVersion;
    }

    private final long schemaVersion;

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultInstance = null;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        defaultInstance = null;
    }

    /**
     * One instance is shared by every thread and caller, while Realm gives instances confined to
     * the thread that opened them, counted per getDefaultInstance and close.
     */
    public static synchronized Realm getDefaultInstance() {
        if (appContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        if (defaultInstance == null) {
            defaultInstance = new Realm(defaultConfiguration != null ? defaultConfiguration
                    : new RealmConfiguration.Builder().build());
        }
        return defaultInstance;
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(list(type));
    }

    /**
     * Nothing is begun or checked here, while Realm throws IllegalStateException on writes made
     * outside a transaction and on a second beginTransaction while one is open.
     */
    public void beginTransaction() {
    }

    /** Gives the instance back; the stand-in holds no native handle, and its objects stay kept. */
    public void close() {
    }

    public synchronized void commitTransaction() {
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", schemaVersion);
        JsonObject all = new JsonObject();
        for (Map.Entry<String, List<Object>> entry : objects.entrySet()) {
            JsonArray array = new JsonArray();
            for (Object item : entry.getValue()) {
                array.add(gson.toJsonTree(item));
            }
            all.add(entry.getKey(), array);
        }
        root.add("objects", all);
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(root, out);
        } catch (IOException e) {
            throw new IllegalStateException("Can't write " + file, e);
        }
    }

    /** Keeps the object; an object already kept is returned as it is. */
    public <E> E copyToRealm(E object) {
        // The same object is kept and returned, while Realm returns a managed copy and throws
        // RealmPrimaryKeyConstraintException when an object with that primary key is already
        // stored.
        List<E> list = list(object);
        for (E kept : list) {
            if (kept == object) {
                return object;
            }
        }
        list.add(object);
        return object;
    }

    /** Keeps the object in place of the kept one with the same primary key. */
    public <E> E copyToRealmOrUpdate(E object) {
        List<E> list = list(object);
        // A class with no @PrimaryKey is just appended here, while Realm's copyToRealmOrUpdate
        // throws IllegalArgumentException for such a class.
        Field key = primaryKey(object.getClass());
        for (int i = 0; i < list.size(); i++) {
            E kept = list.get(i);
            if (kept == object || (key != null && String.valueOf(field(kept, key.getName()))
                    .equals(String.valueOf(field(object, key.getName()))))) {
                list.set(i, object);
                return object;
            }
        }
        list.add(object);
        return object;
    }

    Set<String> classNames() {
        return objects.keySet();
    }

    @SuppressWarnings("unchecked")
    private <E> List<E> list(E object) {
        return (List<E>) list(object.getClass());
    }

    @SuppressWarnings("unchecked")
    private <E> List<E> list(Class<E> type) {
        List<Object> list = objects.get(type.getName());
        if (list == null) {
            list = new ArrayList<>();
            objects.put(type.getName(), list);
        }
        return (List<E>) list;
    }

    private static Field primaryKey(Class<?> type) {
        for (Field f : type.getDeclaredFields()) {
            if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object field(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
    }
}
