/*
 * A filename filter for File.list() that accepts only entries that exist, are directories and are
 * not hidden, such as the filter used when listing subfolders.
 */
package com.mt.mttt.util;

import java.io.File;
import java.io.FilenameFilter;

public class FolderFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            boolean ret = false;

            try {
                // Catches any exception in building or checking the file, logs it and rejects that
                // entry.
                File tempFile = new File(dir + "/" + name);
                // 只接受存在且未隐藏的文件夹
                if (tempFile != null
                        && tempFile.exists()
                        && tempFile.isDirectory()
                        && !tempFile.isHidden()) {
                    ret = true;
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            return ret;
        }

    }
