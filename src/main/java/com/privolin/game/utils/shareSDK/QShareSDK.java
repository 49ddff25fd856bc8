/*
 * Routes share requests for text, images, links and stories by a platform code, and reports
 * outcomes to native code through callbackShare on one lazily created instance. Each shareXTo
 * method switches on the code. Any code other than PLATFORM_WECHAT at once reports "platform not
 * support" through the static callback, tagged PLATFORM_FB whatever code was passed.
 * bmpToByteArray is a standalone helper that turns a Bitmap into PNG bytes.
 */
package com.privolin.game.utils.shareSDK;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class QShareSDK {
    private static QShareSDK _instance = null;

    public static QShareSDK getInstance() {
        if(_instance == null) {
            _instance = new QShareSDK();
        }
        return _instance;
    }

    public static final String TAG = "QSHARESDK";

    public static final int PLATFORM_WECHAT = 1;
    public static final int PLATFORM_FB = 2;



    /**
     * Static bridge so the static share methods can reach callbackShare, which is an instance
     * method and needs the shared instance.
     */
    public static void callback(int platform, String result) {
        getInstance().callbackShare(platform, result);
    }

    public static void shareTextTo(int platform, String text) {
        switch (platform) {
            case PLATFORM_WECHAT:
                break;
            default:
                callback(PLATFORM_FB, "platform not support");
                break;
        }
    }

    public static void shareImageTo(int platform, String imageContent) {
        switch (platform) {
            case PLATFORM_WECHAT:
                break;
            default:
                // The code is joined straight onto the text, so platform 3 logs "3platform was not
                // supported".
                Log.i(TAG, platform +  "platform was not supported");
                callback(PLATFORM_FB, "platform not support");
                break;
        }
    }

    public static void shareLinkTo(int platform,
                                   String title,
                                   String link,
                                   String content,
                                   String imageUrl
    ) {
        switch (platform) {
            case PLATFORM_WECHAT:
                break;
            default:
                callback(PLATFORM_FB, "platform not support");
                break;
        }
    }

    public static void shareStoryTo(int platform,
                                    String text,
                                    String description,
                                    String imageUrl,
                                    String backgroundColorTop,
                                    String backgroundColorBottom) {
        switch (platform) {
            case PLATFORM_WECHAT:
                break;
            default:
                callback(PLATFORM_FB, "platform not support");
                break;
        }
    }


    public static byte[] bmpToByteArray(Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the value 100 does not change the output. Compression must run
        // before any recycle, because a recycled bitmap can no longer be read.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // When needRecycle is true the caller gives up the bitmap and must not use it after this
        // call.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

    /**
     * Implemented in native code; it receives the platform code and result text passed to
     * callback.
     */
    public native void callbackShare(int platform, String result);

}
