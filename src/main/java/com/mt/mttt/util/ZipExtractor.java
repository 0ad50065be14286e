/*
 * Unpacks a zip stream under a destination folder, creating it if needed. Entries whose path has a
 * ".." segment are skipped, directory entries become folders, and file entries are copied in 3 KB
 * chunks. It returns true only after every entry has been read and the stream closed; a
 * FileNotFoundException or IOException is logged and gives false.
 */
package com.mt.mttt.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

	public final int CODE_OK = 1;
	public final int CODE_NONE = 0;
	public final int CODE_ERROR = -1;
	public final int CODE_INVALID = -2;
	public final int CODE_IO = -3;
	public final int CODE_PERMISSION = -4;
	public final int CODE_FORMAT = -5;

	public boolean unzip(InputStream in, String destination) {

		boolean result = false;

		try {

			ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(in));
			ZipEntry zipEntry = null;

			File folder = new File(destination);
			if (!folder.exists()) {
				folder.mkdirs();
			}

			byte[] buffer = new byte[3072];
			int count = 0;

			while ((zipEntry = zipInputStream.getNextEntry()) != null) {

				// skip entries whose path would leave the destination folder
				if (("/" + zipEntry.getName().replace('\\', '/') + "/").contains("/../")) {
					continue;
				}

				if (zipEntry.isDirectory()) {
					File file = new File(folder.getPath() + "/" + zipEntry.getName());
					file.mkdirs();

				} else {
					// No separator is added here, so destination must end with one. The parent
					// folder must already exist, for example from an earlier directory entry;
					// otherwise opening the file throws and the whole unzip returns false.
					String fileName = destination + zipEntry.getName();
					FileOutputStream fileOutputStream = new FileOutputStream(fileName);
					BufferedOutputStream bufferOutHandle = new BufferedOutputStream(fileOutputStream, buffer.length);

					try {
						// read returns -1 at the end of the current entry, not of the whole
						// archive.
						while ((count = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
							bufferOutHandle.write(buffer, 0, count);
						}
						bufferOutHandle.flush();
					} finally {
						// Closed in finally, so each output file is released even when copying
						// fails midway.
						bufferOutHandle.close();
					}
				}
			}

			zipInputStream.close();
			result = true;

		} catch (FileNotFoundException e) {
			Logger.logException(e);

		} catch (IOException e) {
			Logger.logException(e);
		}

		return result;
	}

}
