// Stand-in for a Firestore query over one collection: the where* filters compare a field's value
// (numbers by value, other values of the same type by their order, so true equals true).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters;

    Query(FirebaseFirestore db, String path, List<Object[]> filters) {
        this.db = db;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, value, 0);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, value, 1);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, value, -1);
    }

    private Query where(String field, Object value, int sign) {
        List<Object[]> all = new ArrayList<>(filters);
        all.add(new Object[]{field, value, sign});
        return new Query(db, path, all);
    }

    public Task<QuerySnapshot> get() {
        return db.completed(new QuerySnapshot(matching(), Collections.<String, Map<String, Object>>emptyMap()));
    }

    /**
     * The listener gets, later on the main thread, a first snapshot with each matching document as
     * ADDED, then one for each write that changes what matches.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        final SnapshotListener snapshotListener = new SnapshotListener(this, listener);
        db.listeners.add(snapshotListener);
        snapshotListener.update();
        return new ListenerRegistration() {
            @Override
            public void remove() {
                db.listeners.remove(snapshotListener);
                snapshotListener.removed = true;
            }
        };
    }

    private Map<String, Map<String, Object>> matching() {
        // Matches keep the order in which documents were first written, while Firestore orders
        // query results by document id unless told otherwise.
        Map<String, Map<String, Object>> matching = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> document : db.documents(path).entrySet()) {
            if (matches(document.getValue())) {
                matching.put(document.getKey(), document.getValue());
            }
        }
        return matching;
    }

    private boolean matches(Map<String, Object> document) {
        for (Object[] filter : filters) {
            Integer order = compare(document.get((String) filter[0]), filter[1]);
            if (order == null || Integer.signum(order) != (Integer) filter[2]) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Integer compare(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return Double.compare(((Number) stored).doubleValue(), ((Number) value).doubleValue());
        }
        // A null filter value matches nothing here, though Firestore's whereEqualTo with null
        // matches fields stored as null; lists and maps are not Comparable, so an equality filter
        // on them also matches nothing, unlike Firestore.
        if (stored instanceof Comparable && value != null && stored.getClass() == value.getClass()) {
            return ((Comparable) stored).compareTo(value);
        }
        return null;
    }

    static class SnapshotListener {
        final Query query;
        private final EventListener<QuerySnapshot> listener;
        private Map<String, Map<String, Object>> seen;
        private boolean removed;

        SnapshotListener(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        void update() {
            Map<String, Map<String, Object>> now = query.matching();
            final QuerySnapshot snapshot = new QuerySnapshot(now,
                    seen == null ? Collections.<String, Map<String, Object>>emptyMap() : seen);
            if (seen != null && snapshot.getDocumentChanges().isEmpty()) {
                return;
            }
            seen = now;
            FirebaseFirestore.onMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!removed) {
                        listener.onEvent(snapshot, null);
                    }
                }
            });
        }
    }
}
