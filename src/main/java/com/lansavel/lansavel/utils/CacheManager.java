/*
 * Stores each value as a Java-serialized object in its own file, inside a CacheManager folder
 * under the app's cache directory, named by the MD5 hex of its key. Each getInstance call builds a
 * new instance, so the static lock is what stops reads and writes from overlapping. Storing null
 * deletes the key's file. A failed write is logged and its partial file removed; a failed read is
 * logged and returns null.
 */
package com.lansavel.lansavel.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Values kept on disk across launches, one file per key in the app's cache folder. Any
 * Serializable can be stored; what cannot be read back is null.
 */
public class CacheManager {
    /** One lock for all instances, as they share the folder. */
    private static final Object LOCK = new Object();

    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
    }

    public static CacheManager getInstance(Context context) {
        // The application context's cache directory gives the same folder whichever screen asks.
        return new CacheManager(new File(context.getApplicationContext().getCacheDir(), "CacheManager"));
    }

    public static CacheManager get(Context context) {
        return getInstance(context);
    }

    public void put(String key, Serializable value) {
        synchronized (LOCK) {
            write(key, value);
        }
    }

    private void write(String key, Serializable value) {
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        // The folder is created on write only; a read of a missing file just returns null.
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.e("CacheManager", "put ", key, " ", e);
            // Drops a half-written file so a later read does not meet a truncated stream.
            file.delete();
        }
    }

    public Object getAsObject(String key) {
        synchronized (LOCK) {
            return read(key);
        }
    }

    private Object read(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtils.e("CacheManager", "get ", key, " ", e);
            return null;
        }
    }

    public Object get(String key) {
        return getAsObject(key);
    }

    /** The stored value if it is a string, else null. */
    public String getString(String key) {
        Object value = getAsObject(key);
        return value instanceof String ? (String) value : null;
    }

    private File fileOf(String key) {
        try {
            // Hashing gives any key a fixed, hex-only file name: the 16 digest bytes become 32
            // characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return new File(dir, Integer.toHexString(key.hashCode()));
        }
    }
}
