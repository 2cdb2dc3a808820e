// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database is not served): a working
// in-memory tree, one per database URL. It starts with the project's settings node, which the app reads and never
// writes (the model list, the plan table and the limits; see seed()), and with the guest password when the setting
// stub.guest.password gives one; the app creates its own records. Reads and writes
// answer through the Play services Task API, and value listeners are called on the main thread, as the real
// client does. The app also names this class ca.StoreProvider.
package database;

import android.os.Handler;
import android.os.Looper;

import ca.DataSnapshot;
import ca.PersistentStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RealtimeDatabase {
    private static final Map<String, RealtimeDatabase> instances = new HashMap<>();

    public final String url;
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Object[]> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RealtimeDatabase(String url) {
        this.url = url;
        seed();
    }

    /**
     * The settings node as the app reads it (UserFetchCoroutine, ModelListLoader): the model list as
     * "id-name:drawable:type:base model:needs a subscription" entries, the plan table, the daily limit of a plan
     * missing from the table, the free generations an ad comes with, and the flagged prompts allowed before a ban;
     * then the guest password (SignInViewModel.secretStore) when a setting gives one.
     */
    private void seed() {
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("models", "runware+100@1-FLUX Schnell:model:flux:flux_schnell:no,"
                + "runware+101@1-FLUX Dev:model:flux:flux_dev:yes,"
                + "runware+5@1-SDXL:base:checkpoint:sdxl:no,"
                + "civitai:4201@130090-Inpainting:model:inpainting/outpainting:sd1.5:no");
        Map<String, Object> plans = new LinkedHashMap<>();
        plans.put("free", plan(10, 2, 1, false));
        plans.put("weekly", plan(50, 10, 2, false));
        plans.put("monthly", plan(200, 25, 3, true));
        plans.put("yearly", plan(500, 50, 4, false));
        plans.put("lifetime", plan(500, 50, 4, false));
        settings.put("subscriptions", plans);
        settings.put("defaultLimit", 10);
        settings.put("adInterval", 3);
        settings.put("nsfwTriggerLimit", 3);
        settings.put("softNsfw", "nsfw,nude,naked");
        settings.put("solidNsfw", "sex,porn,gore");
        root.put("atad_tnetsisrep_tpgtra", settings);
        // The guest login's password node, from the setting stub.guest.password; unset, there is none.
        String guestPassword = System.getProperty("stub.guest.password");
        if (guestPassword != null && !guestPassword.isEmpty()) root.put("drowssap_tseug", guestPassword);
    }

    private static Map<String, Object> plan(int limit, int fluxLimit, int perksLevel, boolean mostPopular) {
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("generationLimit", limit);
        plan.put("isMostPopular", mostPopular);
        plan.put("fluxGenerationLimit", fluxLimit);
        plan.put("perksLevel", perksLevel);
        return plan;
    }

    /** FirebaseDatabase.getInstance(url): one instance per database URL. */
    public static synchronized RealtimeDatabase getInstance(String url) {
        RealtimeDatabase db = instances.get(url);
        if (db == null) {
            db = new RealtimeDatabase(url);
            instances.put(url, db);
        }
        return db;
    }

    public PersistentStore getReference() {
        return new PersistentStore(this, new ArrayList<>());
    }

    public PersistentStore getReference(String path) {
        return new PersistentStore(this, split(path));
    }

    /** Splits "a/b/c" into its non-empty segments. */
    public static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : Arrays.asList(path.split("/"))) {
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    /** A deep copy of the value at path, or null when nothing is stored there. */
    public synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Replaces the value at path; null removes it. */
    public void write(List<String> path, Object value) {
        synchronized (this) {
            put(path, normalize(value));
        }
        changed(path);
    }

    /** Writes each entry of values under path; keys may hold a relative path such as "a/b". */
    public void update(List<String> path, Map<String, Object> values) {
        synchronized (this) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                List<String> full = new ArrayList<>(path);
                full.addAll(split(e.getKey()));
                put(full, normalize(e.getValue()));
            }
        }
        changed(path);
    }

    public synchronized void addListener(List<String> path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
    }

    public synchronized void removeListener(ValueEventListener listener) {
        listeners.removeIf(l -> l[1] == listener);
    }

    /** Posts the current value at path to the listener on the main thread. */
    public void deliver(List<String> path, ValueEventListener listener) {
        mainHandler.post(() -> listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), read(path))));
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        Map<String, Object> node = root;
        List<Map<String, Object>> parents = new ArrayList<>();
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object next = node.get(key);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                node.put(key, next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null) node.remove(last); else node.put(last, value);
        // Empty nodes are not kept, as in the real database.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    private void changed(List<String> path) {
        List<Object[]> hit = new ArrayList<>();
        synchronized (this) {
            for (Object[] l : listeners) {
                List<?> p = (List<?>) l[0];
                int n = Math.min(p.size(), path.size());
                if (p.subList(0, n).equals(path.subList(0, n))) hit.add(l);
            }
        }
        for (Object[] l : hit) {
            @SuppressWarnings("unchecked") List<String> p = (List<String>) l[0];
            deliver(p, (ValueEventListener) l[1]);
        }
    }

    /** Stores numbers as Long or Double and maps as ordered maps, the types the real client reads back. */
    private static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = normalize(e.getValue());
                if (v != null) out.put(String.valueOf(e.getKey()), v);
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<?>) value) out.add(normalize(v));
            return out;
        }
        return value;
    }

    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.put(String.valueOf(e.getKey()), copy(e.getValue()));
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<?>) value) out.add(copy(v));
            return out;
        }
        return value;
    }
}
