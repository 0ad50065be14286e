/*
 * Reads the EXIF orientation tag of an image file as text. It returns null when the file cannot be
 * read, and getAttribute can also return null when the tag is absent.
 */
package com.mt.mttt.util;

import android.media.ExifInterface;

import java.io.IOException;

class ExifUtils {
    
    public static String getExifOrientation(String fileUri){
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(fileUri);
        } catch (IOException e) {
            Logger.logException(e);
        }
        if (ei == null) {
            return null;
        }
        
        return ei.getAttribute(ExifInterface.TAG_ORIENTATION);
    }
    
    
}
