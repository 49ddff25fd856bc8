package org.cocos2dx.lib;

import com.android.vending.expansion.zipfile.ZipResourceFile;

/**
 * Stand-in for the cocos2d-x engine's music player (the engine is not rebuilt): it keeps the archive
 * that audio is read from.
 */
public class Cocos2dxMusic {
    private static ZipResourceFile sZipResourceFile = null;

    public static void setZipResourceFile(ZipResourceFile zipResourceFile) {
        sZipResourceFile = zipResourceFile;
    }
}
