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
        
        String orientationStr = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
        return orientationStr;
    }
    
    
}
