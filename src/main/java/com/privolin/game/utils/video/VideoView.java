/*
 * Plays one video through a MediaPlayer that the view owns for its whole life. Call setVideoURI,
 * then start; pause and start can then alternate. Surface callbacks attach the player's output to
 * the surface and detach it. Detaching the view from its window releases the player, so the view
 * cannot play again afterwards.
 */
package com.privolin.game.utils.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privolin.game.lib.QTZLib;

import java.io.IOException;

/**
 * The view VideoActivity plays through: a SurfaceView driving a MediaPlayer. The picture goes to
 * the surface once it exists; playback and completion do not wait for it.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "VideoView";

    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared = false;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * The path is an asset path: read from the OBB archive, or from the app's assets while no
     * archive is set.
     */
    public void setVideoURI(String path) {
        try {
            // The OBB archive is tried first. A null descriptor means the path is not served from
            // there, so the app's assets are used. openFd throws, and the error is only logged,
            // when the asset cannot be opened as a descriptor.
            AssetFileDescriptor descriptor = QTZLib.getAssetDescriptor(path);
            if (descriptor == null) {
                descriptor = getContext().getAssets().openFd(path);
            }
            // The offset and length select the file's own bytes within a larger archive or APK
            // file.
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // MediaPlayer keeps its own reference once setDataSource returns, so the descriptor
            // can be closed here.
            descriptor.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot open video " + path, e);
        }
    }

    public void start() {
        try {
            // prepare is synchronous and allowed only once. The flag skips it when start follows a
            // pause, because preparing a started or paused player throws IllegalStateException.
            if (!prepared) {
                player.prepare();
                prepared = true;
            }
            player.start();
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "cannot play video", e);
        }
    }

    public void pause() {
        // Before preparation the player cannot be paused, so calls made early do nothing.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches output from a surface that is going away. surfaceCreated attaches it again if
        // the surface comes back.
        player.setDisplay(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After release, the player is unusable.
        player.release();
    }
}
