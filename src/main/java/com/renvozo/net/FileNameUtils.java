/*
 * Splits file names at the last dot and builds numbered variants, so a new download does not
 * overwrite an existing file.
 */
package com.renvozo.net;

import java.io.File;

public class FileNameUtils
{

    public FileNameUtils()
    {
    }

    /**
     * Returns the part before the last dot, so a.b.zip gives a.b. Null, an empty name, a name with
     * no dot, or a dot only at index 0 as in .bashrc all give null.
     */
    public static String getNameWithoutExtension(String filename)
    {
        if(filename == null || "".equals(filename))
        {
            return null;
        } else
        {
            int lastIndex = filename.lastIndexOf(".");
            String fileNameNoExtension = null;
            if(lastIndex > 0)
                fileNameNoExtension = filename.substring(0, lastIndex);
            return fileNameNoExtension;
        }
    }

    public static String uniqueFileName(String saveDirPath, String sourceFileName)
    {
        int count = 1;
        String successFileName = sourceFileName;
        String toAppend;
        
        File file;
        // Each try is built from the original name, not from the last try: if app.apk and
        // app_1.apk exist, the result is app_2.apk. Only the name is returned, and saveDirPath
        // needs its trailing separator.
        for(file = new File((new StringBuilder()).append(saveDirPath).append(sourceFileName).toString()); file.exists(); file = new File((new StringBuilder()).append(saveDirPath).append(successFileName).toString()))
        {
            toAppend = (new StringBuilder()).append("_").append(count).toString();
            successFileName = appendToName(sourceFileName, toAppend);
            count++;
        }

        return successFileName;
    }

    public static String getExtension(String filename)
    {
        if(filename == null || "".equals(filename))
        {
            return null;
        } else
        {
            int lastIndex = filename.lastIndexOf(".");
            String extension = null;
            // file.tar.gz gives gz and file. gives an empty string; .bashrc, or a name with no
            // dot, gives null.
            if(lastIndex > 0 && lastIndex + 1 <= filename.length())
                extension = filename.substring(lastIndex + 1, filename.length());
            return extension;
        }
    }

    public static String appendToName(String fileName, String toAppend)
    {
        String name = getNameWithoutExtension(fileName);
        String toReturn;
        // app.apk with _1 becomes app_1.apk. A name that gives null above, such as README, just
        // gets the suffix: README_1.
        if(name != null)
            toReturn = (new StringBuilder()).append(name).append(toAppend).append(".").append(getExtension(fileName)).toString();
        else
            toReturn = (new StringBuilder()).append(fileName).append(toAppend).toString();
        return toReturn;
    }
}
