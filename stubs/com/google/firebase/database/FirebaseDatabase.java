package com.google.firebase.database;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for Firebase Realtime Database, whose server can't be reached here. The database is a
 * local folder ("firebase-database" in external storage): a child is a sub-folder, and a value
 * set on a node is kept as JSON in the node's file (see DatabaseReference).
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new File(Environment.getExternalStorageDirectory(), "firebase-database"));
    }
}
