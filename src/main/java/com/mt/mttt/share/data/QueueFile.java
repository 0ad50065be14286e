/*
 * Persists a ShareQueue as one serialized file, named by the constructor key, inside an
 * "atContacts" folder under the app's material directory. save writes the whole queue with Java
 * serialization, load reads it back, and delete removes the file. getFile creates the folder and
 * an empty file on demand, and failures are logged or printed and returned as false or null rather
 * than thrown.
 */
package com.mt.mttt.share.data;

import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class QueueFile {
    private static String folderName = "atContacts/";
    private String key;
    private String filePath;
    public static String queueName = "queue";

    public QueueFile(String string) {
        this.key = string;
        this.filePath = AppEnvironment.getMaterialDir() + "/" + folderName + this.key;
    }

    /**
     * The argument is not used; the path always comes from the constructor key. Returns the
     * existing file, a newly created empty one, or null when creation fails.
     */
    public File getFile(String string) {
        File file;
        try {
            String string2 = AppEnvironment.getMaterialDir() + "/" + folderName;
            File file2 = new File(string2);
            if (file2 != null && !file2.exists()) {
                file2.mkdirs();
            }
            if ((file = new File(this.filePath)).exists()) return file;
            file.createNewFile();
            return file;
        }
        catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    public boolean exists() {
        return new File(this.filePath).exists();
    }

    public boolean save(ShareQueue shareQueue) {
        try {
            // If getFile returns null, the stream constructor throws, the catch handles it, and
            // save returns false.
            File file = this.getFile(this.filePath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(shareQueue);
                objectOutputStream.flush();
            } finally {
                // Closing in finally releases the file even when serialization fails, and that
                // failure is then reported as false.
                fileOutputStream.close();
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the file is missing, unreadable or not a ShareQueue, so callers must treat
     * null as having no saved queue.
     */
    public ShareQueue load() {
        ShareQueue shareQueue = new ShareQueue();
        try {
            ShareQueue shareQueue2;
            File file = new File(this.filePath);
            if (!file.exists()) {
                shareQueue2 = null;
            } else {
                FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                    shareQueue2 = shareQueue = (ShareQueue)objectInputStream.readObject();
                } finally {
                    fileInputStream.close();
                }
            }
            return shareQueue2;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void delete() {
        try {
            File file = new File(this.filePath);
            // A missing file is a no-op.
            if (!file.exists()) return;
            file.delete();
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
