package com.mt.mttt.word;

import com.mt.mttt.app.AppEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The styles of the words made so far, by key (the word's image path), so a word can be opened
 * again for editing. Kept as one serialized file in the app folder.
 */
public class UpdateChecker implements Serializable {
    private final HashMap<String, WordStyle> styles = new HashMap<String, WordStyle>();

    private static File getFile() {
        return new File(AppEnvironment.getAppDir(), "word_styles");
    }

    /**
     * Returns null when there is no file or it cannot be read.
     */
    public static UpdateChecker load() {
        File file = getFile();
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (UpdateChecker) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean save(UpdateChecker store) {
        File file = getFile();
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(store);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public WordStyle getStyle(String key) {
        return styles.get(key);
    }

    public void putStyle(String key, WordStyle style) {
        styles.put(key, new WordStyle(style));
    }
}
