// Stand-in for a Firestore document. A bean is stored by its getters, named as Firestore names them:
// getLead_Title gives "lead_Title" and isHot gives "hot".
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collectionPath, String id) {
        this.db = db;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public Task<Void> set(Object data) {
        return db.write(collectionPath, id, toMap(data), false);
    }

    public Task<Void> set(Object data, SetOptions options) {
        return db.write(collectionPath, id, toMap(data), true);
    }

    public Task<Void> delete() {
        return db.write(collectionPath, id, null, false);
    }

    public CollectionReference collection(String collectionPath) {
        return db.collection(this.collectionPath + "/" + id + "/" + collectionPath);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(Object data) {
        if (data instanceof Map) {
            return (Map<String, Object>) data;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        // Only public getters are read, unlike Firestore, which also stores public fields and
        // honours its Exclude and PropertyName annotations; nested objects are stored as they are
        // rather than turned into maps.
        for (Method method : data.getClass().getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || method.getParameterCount() != 0 || method.getDeclaringClass() == Object.class
                    || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            try {
                map.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), method.invoke(data));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return map;
    }
}
