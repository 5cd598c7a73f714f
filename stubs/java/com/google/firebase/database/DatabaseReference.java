// Stand-in for the Firebase Realtime Database DatabaseReference, written for this project (see LocalTree).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) { super(Collections.unmodifiableList(path), null, 0, false); }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        // No path validation; Firebase throws DatabaseException on '.', '#', '$', '[' or ']'.
        p.addAll(LocalTree.split(pathString));
        return new DatabaseReference(p);
    }

    public DatabaseReference push() { return child(LocalTree.pushKey()); }

    public String getKey() { return key(); }

    public Task<Void> setValue(Object value) {
        return write(Collections.singletonList(path), Collections.singletonList(LocalTree.toStored(value)));
    }

    public Task<Void> removeValue() { return setValue(null); }

    /** Keys are paths relative to this reference; null values delete; all applied together. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        List<List<String>> paths = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            paths.add(child(e.getKey()).path);
            values.add(LocalTree.toStored(e.getValue()));
        }
        return write(paths, values);
    }

    private static Task<Void> write(List<List<String>> paths, List<Object> values) {
        LocalTree.write(paths, values);
        // The write is already applied and the Task is returned already successful; Firebase
        // completes it only after the server acknowledges the write.
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    @Override
    public String toString() { return "local-db:/" + android.text.TextUtils.join("/", path); }
}
