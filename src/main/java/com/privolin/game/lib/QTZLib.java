/*
 * Static bridge that holds the running Cocos2d-x activity and an optional expansion zip archive
 * for the engine. init stores the activity that getActivity later returns. setObbResourceFile
 * opens the archive and hands the same instance to the music and sound players, and
 * getAssetDescriptor reads files out of it.
 */
package com.privolin.game.lib;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxMusic;
import org.cocos2dx.lib.Cocos2dxSound;

/**
 * 给cocos提供的专用lib
 */

public class QTZLib {
    static Cocos2dxActivity m_pActivity = null;
    static ZipResourceFile obbResFile;

    public static void init(Cocos2dxActivity activity){
        m_pActivity = activity;
    }

    public static Cocos2dxActivity getActivity() {
        return m_pActivity;
    }

    public static void setObbResourceFile(String obbFilePath){
        // If opening fails, the error is logged. obbResFile keeps its earlier value and audio gets
        // no new archive.
        try {
            obbResFile = new ZipResourceFile(obbFilePath);
            Cocos2dxMusic.setZipResourceFile(obbResFile);
            Cocos2dxSound.setZipResourceFile(obbResFile);
        } catch (IOException e) {
            Log.e("QTZLib", "cannot open obb file " + obbFilePath, e);
        }
    }

    /**
     * Looks up the entry under the archive's assets folder, so "bgm.mp3" becomes "assets/bgm.mp3".
     * It returns null until an archive has been opened.
     */
    public static AssetFileDescriptor getAssetDescriptor(String fileName){
        if(obbResFile == null) return null;
        return obbResFile.getAssetFileDescriptor("assets/"+fileName);
    }
}
