package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.UUID;

/**
 * Stand-in for Firebase's DatabaseReference (see FirebaseDatabase): a node of the local store.
 * push() makes a child under a new unique key; setValue writes the value as JSON to the node's
 * file, NODE.json beside the node's folder.
 */
public class DatabaseReference {

    private final File node;

    DatabaseReference(File node) {
        this.node = node;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(new File(node, path));
    }

    public DatabaseReference push() {
        return child(UUID.randomUUID().toString());
    }

    public Task<Void> setValue(Object value) {
        File file = new File(node.getParentFile(), node.getName() + ".json");
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            new Gson().toJson(value, writer);
        } catch (IOException e) {
            return new Task<>(null, e);
        }
        return new Task<>(null, null);
    }
}
