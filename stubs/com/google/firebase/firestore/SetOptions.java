// Stand-in for Firestore's write options: the one option here, merge, updates only the given fields.
package com.google.firebase.firestore;

public class SetOptions {
    private SetOptions() {
    }

    public static SetOptions merge() {
        return new SetOptions();
    }
}
