// Stand-in for the Firebase Realtime Database Query, written for this project (see LocalTree).
package com.google.firebase.database;

import java.util.List;

public class Query {
    final List<String> path;
    final String orderChild; // null: order by key
    final int limit;         // 0: no limit
    final boolean fromLast;

    Query(List<String> path, String orderChild, int limit, boolean fromLast) {
        this.path = path; this.orderChild = orderChild; this.limit = limit; this.fromLast = fromLast;
    }

    String key() { return path.isEmpty() ? null : path.get(path.size() - 1); }

    public Query orderByChild(String childPath) {
        if (childPath == null || LocalTree.split(childPath).isEmpty()) throw new IllegalArgumentException("Invalid child path: " + childPath);
        // A later orderBy call replaces the earlier one here; Firebase throws
        // IllegalArgumentException when an order is already set.
        return new Query(path, childPath, limit, fromLast);
    }

    public Query orderByKey() { return new Query(path, null, limit, fromLast); }

    /**
     * Both limit methods replace any earlier limit; Firebase throws IllegalArgumentException when
     * a limit is already set.
     */
    public Query limitToFirst(int n) { return new Query(path, orderChild, checkLimit(n), false); }

    public Query limitToLast(int n) { return new Query(path, orderChild, checkLimit(n), true); }

    private static int checkLimit(int n) {
        if (n <= 0) throw new IllegalArgumentException("Limit must be a positive integer");
        return n;
    }

    public DatabaseReference getRef() { return new DatabaseReference(path); }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        LocalTree.listen(this, listener, null);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) { LocalTree.once(this, listener); }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        LocalTree.listen(this, null, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) { LocalTree.unlisten(this, listener); }

    public void removeEventListener(ChildEventListener listener) { LocalTree.unlisten(this, listener); }
}
