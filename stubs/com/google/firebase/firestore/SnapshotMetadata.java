// Stand-in for a Firestore snapshot's metadata: everything here is local and written at once.
package com.google.firebase.firestore;

public class SnapshotMetadata {
    @Override
    public String toString() {
        return "SnapshotMetadata{hasPendingWrites=false, isFromCache=false}";
    }
}
