// Stand-in for a Firestore collection: a query with no filter whose documents are named by id.
package com.google.firebase.firestore;

import java.util.ArrayList;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, new ArrayList<Object[]>());
    }

    public DocumentReference document(String documentPath) {
        // As in Firestore, a slash makes the id a path, which must end at a document.
        if (documentPath.split("/", -1).length % 2 == 0) {
            throw new IllegalArgumentException("Invalid document reference: " + path + "/" + documentPath);
        }
        return new DocumentReference(db, path, documentPath);
    }
}
