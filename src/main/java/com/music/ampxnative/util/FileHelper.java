package com.music.ampxnative.util;

import java.io.File;
import java.io.IOException;

/**
 * Existence checks and creation of the app's folders and files.
 */
public class FileHelper {

    public boolean dirExists(String path) {
        return new File(path).isDirectory();
    }

    /**
     * Creates the folder and any missing parents.
     */
    public boolean makeDir(File dir) {
        return dir.mkdirs();
    }

    public boolean fileExists(String path) {
        return new File(path).isFile();
    }

    /**
     * Creates an empty file; false when it could not be created.
     */
    public boolean createFile(String path) {
        try {
            return new File(path).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
