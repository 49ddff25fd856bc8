/*
 * Checks QShareSDK's answers for unsupported platforms and its bitmap-to-bytes helper, with
 * Harness.ShadowQShareSDK in place.
 */
package com.privolin.game.utils.shareSDK;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privolin.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Harness.ShadowQShareSDK.class)
public class QShareSDKTest {

    @Test
    public void everyPlatformButWeChatAnswersNotSupported() throws Exception {
        Harness.freshProcess();
        // Eight share calls over two platforms give only four answers. The FB round answers each
        // of its calls as not supported, and the WeChat calls add none.
        for (int platform : new int[] {QShareSDK.PLATFORM_WECHAT, QShareSDK.PLATFORM_FB}) {
            QShareSDK.shareTextTo(platform, "text");
            QShareSDK.shareImageTo(platform, "image");
            QShareSDK.shareLinkTo(platform, "title", "link", "content", "imageUrl");
            QShareSDK.shareStoryTo(platform, "text", "description", "imageUrl", "#ffffff", "#000000");
        }
        assertEquals(Collections.nCopies(4, "callbackShare 2 platform not support"), Harness.nativeCalls);
    }

    @Test
    public void bitmapBecomesPngBytes() {
        byte[] png = QShareSDK.bmpToByteArray(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888), true);
        // Bytes 1 to 3 of a PNG signature spell PNG, and decoding the bytes gives back the width
        // of 3.
        assertEquals("PNG", new String(png, 1, 3));
        assertEquals(3, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }
}
