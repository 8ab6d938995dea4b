// Stand-in for the result of a Firestore query: the matching documents, and how they changed since
// the listener's last snapshot (for a first snapshot or a get, every document is ADDED).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents = new ArrayList<>();
    private final List<DocumentChange> changes = new ArrayList<>();

    QuerySnapshot(Map<String, Map<String, Object>> now, Map<String, Map<String, Object>> before) {
        for (Map.Entry<String, Map<String, Object>> entry : now.entrySet()) {
            QueryDocumentSnapshot document = new QueryDocumentSnapshot(entry.getValue());
            documents.add(document);
            Map<String, Object> old = before.get(entry.getKey());
            if (old == null) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
            } else if (!old.equals(entry.getValue())) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
            }
        }
        for (Map.Entry<String, Map<String, Object>> entry : before.entrySet()) {
            if (!now.containsKey(entry.getKey())) {
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, new QueryDocumentSnapshot(entry.getValue())));
            }
        }
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    /**
     * This metadata always reports no pending writes and no cache, whereas Firestore marks a
     * snapshot from a local write as pending until the server confirms it.
     */
    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata();
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }
}
