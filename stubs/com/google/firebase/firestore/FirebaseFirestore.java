// Stand-in for the Firestore client and its server: documents are field maps held in memory for the
// life of the process, by collection path and document id. Writes apply at once; their tasks and the
// snapshot listeners they wake are answered later on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    final List<Query.SnapshotListener> listeners = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    Map<String, Map<String, Object>> documents(String collectionPath) {
        Map<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }

    /**
     * Replaces the document, or with merge updates the given fields; null data deletes it. A
     * document's map is never changed in place, so listeners can tell what changed.
     */
    Task<Void> write(String collectionPath, String id, Map<String, Object> data, boolean merge) {
        Map<String, Map<String, Object>> documents = documents(collectionPath);
        if (data == null) {
            documents.remove(id);
        } else {
            Map<String, Object> old = documents.get(id);
            // Merge is shallow here: a nested map replaces the stored one whole, where Firestore
            // merges its fields.
            Map<String, Object> document = new LinkedHashMap<>(merge && old != null ? old : data);
            document.putAll(data);
            documents.put(id, document);
        }
        for (Query.SnapshotListener listener : new ArrayList<>(listeners)) {
            if (listener.query.path.equals(collectionPath)) {
                listener.update();
            }
        }
        return completed(null);
    }

    <T> Task<T> completed(final T result) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        onMainThread(new Runnable() {
            @Override
            public void run() {
                source.setResult(result);
            }
        });
        return source.getTask();
    }

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
