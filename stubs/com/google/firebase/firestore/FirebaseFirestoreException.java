// Stand-in for a Firestore error: the in-memory store never reports one.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
