package com.ta.utdid2.device;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

// The stored device id: file "utdid" in the app's files dir.
public class PersistentStore {
    private final File file;

    private PersistentStore(Context context) {
        file = new File(context.getFilesDir(), "utdid");
    }

    // Not cached: the files dir belongs to the context passed in.
    public static PersistentStore getInstance(Context context) {
        return new PersistentStore(context);
    }

    // null when nothing is stored
    public String getValue() {
        if (!file.exists()) return null;
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
