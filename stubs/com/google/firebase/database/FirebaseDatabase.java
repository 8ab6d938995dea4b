// Stand-in for the Firebase Realtime Database client: the app only declares a field of this type.
package com.google.firebase.database;

public class FirebaseDatabase {
}
