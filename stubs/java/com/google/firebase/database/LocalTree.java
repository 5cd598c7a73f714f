// Stand-in for the Firebase Realtime Database, written for this project: the in-memory tree
// (one per process), value conversion, ordering and listener notification.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.*;
import java.util.*;

final class LocalTree {
    static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** A registered listener and what it saw last. */
    private static final class Reg {
        final Query q; final ValueEventListener vl; final ChildEventListener cl;
        Object value; List<String> keys = new ArrayList<>(); Map<String, Object> vals = new HashMap<>();
        volatile boolean removed;
        Reg(Query q, ValueEventListener vl, ChildEventListener cl) { this.q = q; this.vl = vl; this.cl = cl; }
    }

    private static Object root; // null or an immutable-by-convention Map<String,Object>
    private static final List<Reg> regs = new ArrayList<>();
    private static long lastPush;

    private LocalTree() {}

    // ---- writes (copy-on-write, so snapshots never change under their holders) ----

    static synchronized void write(List<List<String>> paths, List<Object> values) {
        // Paths are applied one after another in the update map's iteration order, so with
        // overlapping keys such as "a" and "a/b" the later one wins; Firebase rejects an update in
        // which one path is an ancestor of another.
        for (int i = 0; i < paths.size(); i++) root = put(root, paths.get(i), 0, values.get(i));
        for (Reg r : new ArrayList<>(regs)) deliver(r, false);
    }

    private static Object put(Object node, List<String> p, int i, Object v) {
        if (i == p.size()) return v;
        if (v == null && !(node instanceof Map)) return node;
        @SuppressWarnings("unchecked")
        Map<String, Object> m = node instanceof Map ? new LinkedHashMap<>((Map<String, Object>) node) : new LinkedHashMap<String, Object>();
        Object c = put(m.get(p.get(i)), p, i + 1, v);
        if (c == null) m.remove(p.get(i)); else m.put(p.get(i), c);
        return m.isEmpty() ? null : m;
    }

    static synchronized String pushKey() {
        // The key is the clock in milliseconds times 1000, raised to the last key plus one when
        // the clock gives no larger number, so two pushes in the same millisecond t get t*1000 and
        // t*1000+1; Firebase push IDs are instead 20 characters of encoded time and randomness.
        lastPush = Math.max(System.currentTimeMillis() * 1000, lastPush + 1);
        return String.format(Locale.US, "-K%016d", lastPush);
    }

    // ---- listeners ----

    static synchronized void listen(Query q, ValueEventListener vl, ChildEventListener cl) {
        Reg r = new Reg(q, vl, cl);
        regs.add(r);
        deliver(r, true);
    }

    static synchronized void once(Query q, final ValueEventListener l) {
        final DataSnapshot s = snapshot(q);
        post(null, Collections.<Runnable>singletonList(() -> l.onDataChange(s)));
    }

    static synchronized void unlisten(Query q, Object listener) {
        for (Iterator<Reg> it = regs.iterator(); it.hasNext(); ) {
            Reg r = it.next();
            if ((r.vl == listener || r.cl == listener) && r.q.path.equals(q.path)) { r.removed = true; it.remove(); }
        }
    }

    /** Posts what changed for r since its last delivery (everything when first). */
    private static void deliver(final Reg r, boolean first) {
        final DataSnapshot s = snapshot(r.q);
        if (r.vl != null) {
            if (first || !Objects.equals(s.value, r.value)) {
                r.value = s.value;
                post(r, Collections.<Runnable>singletonList(() -> r.vl.onDataChange(s)));
            }
            return;
        }
        List<String> nk = new ArrayList<>();
        Map<String, Object> nv = new HashMap<>();
        for (DataSnapshot c : s.getChildren()) { nk.add(c.getKey()); nv.put(c.getKey(), c.value); }
        List<Runnable> ev = childEvents(r.cl, r.keys, r.vals, nk, nv);
        r.keys = nk; r.vals = nv;
        if (!ev.isEmpty()) post(r, ev);
    }

    /**
     * Events that turn the old visible list into the new one when applied in order: removals, then
     * in new order added / moved (with the previous child's key) / changed. Children kept in place
     * form the heaviest common subsequence, preferring unchanged children, so the children whose
     * sort value changed are the ones reported as moved.
     */
    private static List<Runnable> childEvents(final ChildEventListener l, List<String> ok, Map<String, Object> ov,
                                              List<String> nk, Map<String, Object> nv) {
        List<Runnable> ev = new ArrayList<>();
        for (String k : ok) if (!nv.containsKey(k)) {
            final DataSnapshot s = new DataSnapshot(k, ov.get(k), null);
            ev.add(() -> l.onChildRemoved(s));
        }
        Map<String, Integer> newPos = new HashMap<>();
        for (int i = 0; i < nk.size(); i++) newPos.put(nk.get(i), i);
        List<String> common = new ArrayList<>();
        for (String k : ok) if (nv.containsKey(k)) common.add(k);
        int n = common.size();
        long[] best = new long[n]; int[] from = new int[n];
        int end = -1;
        for (int i = 0; i < n; i++) {
            String k = common.get(i);
            best[i] = Objects.equals(ov.get(k), nv.get(k)) ? n + 1 : 1; from[i] = -1;
            long w = best[i];
            for (int j = 0; j < i; j++)
                if (newPos.get(common.get(j)) < newPos.get(k) && best[j] + w > best[i]) { best[i] = best[j] + w; from[i] = j; }
            if (end < 0 || best[i] > best[end]) end = i;
        }
        Set<String> keep = new HashSet<>();
        for (int i = end; i >= 0; i = from[i]) keep.add(common.get(i));
        for (int i = 0; i < nk.size(); i++) {
            String k = nk.get(i);
            final String prev = i == 0 ? null : nk.get(i - 1);
            final DataSnapshot s = new DataSnapshot(k, nv.get(k), null);
            if (!ov.containsKey(k)) { ev.add(() -> l.onChildAdded(s, prev)); continue; }
            if (!keep.contains(k)) ev.add(() -> l.onChildMoved(s, prev));
            if (!Objects.equals(ov.get(k), nv.get(k))) ev.add(() -> l.onChildChanged(s, prev));
        }
        return ev;
    }

    private static void post(final Reg r, final List<Runnable> ev) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Runnable x : ev) { if (r != null && r.removed) return; x.run(); }
        });
    }

    // ---- reading and ordering ----

    static synchronized DataSnapshot snapshot(Query q) {
        Object node = at(root, q.path);
        if (!(node instanceof Map) || (q.orderChild == null && q.limit == 0)) return new DataSnapshot(q.key(), node, null);
        @SuppressWarnings("unchecked") final Map<String, Object> m = (Map<String, Object>) node;
        List<String> keys = new ArrayList<>(m.keySet());
        final List<String> cp = q.orderChild == null ? null : split(q.orderChild);
        Collections.sort(keys, (a, b) -> {
            int c = cp == null ? 0 : compareValues(at(m.get(a), cp), at(m.get(b), cp));
            return c != 0 ? c : compareKeys(a, b);
        });
        if (q.limit > 0 && keys.size() > q.limit)
            keys = new ArrayList<>(q.fromLast ? keys.subList(keys.size() - q.limit, keys.size()) : keys.subList(0, q.limit));
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : keys) v.put(k, m.get(k));
        return new DataSnapshot(q.key(), v.isEmpty() ? null : v, keys);
    }

    static Object at(Object node, List<String> path) {
        for (String s : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
        }
        return node;
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    private static Integer asInt(String k) {
        if (!k.matches("-?(0|[1-9][0-9]{0,9})") || k.equals("-0")) return null;
        long v = Long.parseLong(k);
        return v == (int) v ? (int) v : null;
    }

    /** Integer-like keys first (numerically), then the rest as strings. */
    static int compareKeys(String a, String b) {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    /** null, then false/true, then numbers, then strings, then objects. */
    static int compareValues(Object a, Object b) {
        int r = Integer.compare(rank(a), rank(b));
        if (r != 0) return r;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Long && b instanceof Long) return ((Long) a).compareTo((Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    // ---- conversion: objects -> stored tree -> JSON / plain Java values ----

    /** Stored form: nested LinkedHashMaps of String/Boolean/Long/Double, no nulls, no empty maps. */
    static Object toStored(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        try {
            return fromJson(GSON.toJsonTree(v));
        } catch (RuntimeException e) {
            throw new DatabaseException("Cannot store " + v.getClass().getName() + ": " + e.getMessage(), e);
        }
    }

    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            Number n = p.getAsNumber();
            if (n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte) return n.longValue();
            double d = n.doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9e18 ? (Object) (long) d : (Object) d;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (e.isJsonArray()) {
            int i = 0;
            for (JsonElement c : e.getAsJsonArray()) { Object x = fromJson(c); if (x != null) m.put(String.valueOf(i), x); i++; }
        } else {
            JsonObject o = e.getAsJsonObject();
            JsonElement sv = o.get(".sv");
            if (o.size() == 1 && sv != null && sv.isJsonPrimitive() && "timestamp".equals(sv.getAsString()))
                return System.currentTimeMillis();
            // Keys are not checked; Firebase rejects keys containing '.', '#', '$', '[', ']' or
            // '/'.
            for (Map.Entry<String, JsonElement> c : o.entrySet()) { Object x = fromJson(c.getValue()); if (x != null) m.put(c.getKey(), x); }
        }
        return m.isEmpty() ? null : m;
    }

    /** Maps keyed exactly "0".."n-1" read back as lists, like the real database. */
    private static boolean isList(Map<?, ?> m) {
        // Only keys exactly "0".."n-1" count: {"0":a,"2":c} stays a map here, because "1" is
        // missing, while Firebase returns the list [a, null, c] since more than half of the
        // indices up to the highest are filled.
        for (int i = 0; i < m.size(); i++) if (!m.containsKey(String.valueOf(i))) return false;
        return true;
    }

    static JsonElement toJson(Object v) {
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            if (isList(m)) {
                JsonArray a = new JsonArray();
                for (int i = 0; i < m.size(); i++) a.add(toJson(m.get(String.valueOf(i))));
                return a;
            }
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> c : m.entrySet()) o.add((String) c.getKey(), toJson(c.getValue()));
            return o;
        }
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        return JsonNull.INSTANCE;
    }

    /** A fresh mutable copy: HashMap for objects, ArrayList for list-like maps. */
    static Object copyOut(Object v) {
        if (!(v instanceof Map)) return v;
        Map<?, ?> m = (Map<?, ?>) v;
        if (isList(m)) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < m.size(); i++) l.add(copyOut(m.get(String.valueOf(i))));
            return l;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> c : m.entrySet()) out.put((String) c.getKey(), copyOut(c.getValue()));
        return out;
    }
}
