// Stand-in for the device's media store (authority "media"), which Robolectric lacks: it lists the
// image files of the folders it is given as MediaStore.Images rows, and keeps the rows the app inserts and opens a row's file read-only.
package stubserver;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    private static final List<File> FOLDERS = new ArrayList<>();
    private final List<Map<String, Object>> inserted = new ArrayList<>();

    /** Adds a folder whose image files the store lists. */
    public static synchronized void addFolder(File folder) {
        FOLDERS.add(folder);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static Map<String, Object> row(long id, File file) {
        Map<String, Object> row = new LinkedHashMap<>();
        String parent = file.getParentFile().getAbsolutePath();
        row.put(MediaStore.Images.Media._ID, id);
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Images.Media.TITLE, file.getName());
        row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(parent.toLowerCase(Locale.ROOT).hashCode()));
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
        row.put(MediaStore.Images.Media.SIZE, file.length());
        row.put(MediaStore.Images.Media.MIME_TYPE, file.getName().toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg");
        row.put(MediaStore.Images.Media.ORIENTATION, 0);
        return row;
    }

    private synchronized List<Map<String, Object>> rows() {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Ids are handed out from 1 in listing order on every call, so a file's id can shift when
        // files are added; the real media store keeps each row's id.
        long id = 1;
        for (File folder : FOLDERS) {
            File[] files = folder.listFiles();
            if (files == null) continue;
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    rows.add(row(id++, file));
                }
            }
        }
        for (Map<String, Object> row : inserted) {
            if (new File(String.valueOf(row.get(MediaStore.Images.Media.DATA))).exists()) rows.add(row);
        }
        // The sortOrder argument is never read: rows always come newest DATE_MODIFIED first, while
        // the real provider sorts as asked.
        rows.sort((a, b) -> Long.compare(((Number) b.get(MediaStore.Images.Media.DATE_MODIFIED)).longValue(),
                ((Number) a.get(MediaStore.Images.Media.DATE_MODIFIED)).longValue()));
        return rows;
    }

    /** Understands the selections the app writes: none, or "column = ?" / "column=value". */
    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        // Only one equality test is understood, where the real provider takes any SQL selection.
        if (selection == null || selection.trim().isEmpty()) return true;
        String[] parts = selection.split("=", 2);
        String column = parts[0].trim();
        String value = parts[1].trim();
        if (value.equals("?")) value = args[0];
        value = value.replace("'", "");
        return value.equals(String.valueOf(row.get(column)));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = rows();
        String[] columns = projection != null ? projection : rows.isEmpty()
                ? new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}
                : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        String last = uri.getLastPathSegment();
        for (Map<String, Object> row : rows) {
            if (last != null && last.matches("\\d+") && !last.equals(String.valueOf(row.get(MediaStore.Images.Media._ID)))) continue;
            if (!matches(row, selection, selectionArgs)) continue;
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(MediaStore.Images.Media.DATA));
        Map<String, Object> row = row(1000 + inserted.size(), file);
        for (String key : values.keySet()) row.put(key, values.get(key));
        inserted.add(row);
        return ContentUris.withAppendedId(uri, ((Number) row.get(MediaStore.Images.Media._ID)).longValue());
    }

    /** Opens the file of the row that the Uri names, read-only. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (Map<String, Object> row : rows()) {
            if (String.valueOf(row.get(MediaStore.Images.Media._ID)).equals(uri.getLastPathSegment())) {
                // Opens read-only whatever the mode asks, unlike the real media store, which also
                // grants write modes.
                return ParcelFileDescriptor.open(new File(String.valueOf(row.get(MediaStore.Images.Media.DATA))),
                        ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        // One type for every Uri; the real provider answers a directory type for a collection.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports zero rows, unlike the real provider, which deletes matching
        // rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
