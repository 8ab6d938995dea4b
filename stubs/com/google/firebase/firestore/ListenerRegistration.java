// Stand-in for a Firestore listener's registration: remove stops its snapshots.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
