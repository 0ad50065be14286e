/*
 * Persists one PuzzleInfo to a fixed file on external storage using Java object serialization.
 * save replaces the file with the whole object graph, and load reads it back while checking each
 * class in the stream against a short allow list. Both report failure through a return value (null
 * or false) instead of throwing.
 */
package com.mt.mttt.puzzle;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

public class PuzzleInfoStorage {
	/**
	 * Built once when the class loads, from the external storage root; despite the .xml name, the
	 * file holds a binary serialization stream.
	 */
	public static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/MTTT/puzzle_info.xml";
	
	public PuzzleInfo load() {
		PuzzleInfo puzzleInfo = new PuzzleInfo();
		
		File file = new File(FILE_PATH);
		if (!file.exists()) {
			// A missing file yields null, not the empty PuzzleInfo created above.
			return null;
		}
		
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);

			ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Called for each class descriptor in the stream; any class off the list
					// aborts the read with InvalidClassException, which the catch below turns into
					// null.
					if (!isPuzzleInfoClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "unexpected class in puzzle info");
					}
					return super.resolveClass(desc);
				}
			};
			puzzleInfo = (PuzzleInfo)objectInputStream.readObject();
			
			objectInputStream.close();
			fileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(fileInputStream);
		}
		
		return puzzleInfo;
	}
	
	private static boolean isPuzzleInfoClass(String name) {
		// The list matches the descriptor-carrying classes of a PuzzleInfo graph. Giving either
		// model class a field of another serializable class makes loading files that contain it
		// fail until that class is added here.
		return name.equals(PuzzleInfo.class.getName())
				|| name.equals(PuzzleItem.class.getName())
				|| name.equals(ArrayList.class.getName())
				|| name.equals(float[].class.getName());
	}
	
	private static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean save(PuzzleInfo puzzleInfo) {
		File file = new File(FILE_PATH);
		
		FileOutputStream fileOutputStream = null;
		try {
			if (file.exists()) {
				// The old file is removed before writing, so the file only ever holds the latest
				// save.
				file.delete();
			}
			
			// MTTT/ may not exist yet
			file.getParentFile().mkdirs();
			file.createNewFile();
			
			fileOutputStream = new FileOutputStream(file);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
			
			objectOutputStream.writeObject(puzzleInfo);
			objectOutputStream.flush();
			
			objectOutputStream.close();
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(fileOutputStream);
		}
		
		return true;
	}
}
