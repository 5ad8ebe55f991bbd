// Stand-in for the Firebase Realtime Database client, which no registry here serves: a small
// working replacement that reads the database as a JSON tree from a local file. The system property
// "firebase.database.file" names the file; by default it is stubs/firebase-data.json.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    String file() {
        return System.getProperty("firebase.database.file", "stubs/firebase-data.json");
    }
}
