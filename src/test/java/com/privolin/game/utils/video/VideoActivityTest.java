/*
 * Checks reading a video out of an OBB zip through QTZLib and playing it in VideoActivity. obb()
 * writes a temporary archive whose video entry is stored, so QTZLib.getAssetDescriptor can hand
 * out a descriptor over that entry's bytes inside the archive. The playback test matches the
 * descriptor's start offset to Robolectric media info, so the shadow player can prepare and start.
 * Playback ends either by completion or by the back key, and each ending adds one native call to
 * Harness.nativeCalls.
 */
package com.privolin.game.utils.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.privolin.Harness;
import com.privolin.game.lib.QTZLib;
import com.privolin.game.main.Q2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Video and the OBB archive it plays from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Harness.ShadowVideoActivity.class)
public class VideoActivityTest {
    private static final byte[] VIDEO = "not really a video".getBytes();

    /** An OBB archive holding the video, stored, as expansion files keep their entries. */
    private static String obb() throws Exception {
        File file = File.createTempFile("main", ".obb");
        file.deleteOnExit();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        // A first entry, deflated by default, so the video's data starts well past the archive's
        // front.
        zip.putNextEntry(new ZipEntry("assets/readme.txt"));
        zip.write("first".getBytes());
        ZipEntry entry = new ZipEntry("assets/intro.mp4");
        // A stored entry needs its size and CRC set before putNextEntry, or ZipOutputStream
        // rejects it.
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(VIDEO.length);
        CRC32 crc = new CRC32();
        crc.update(VIDEO);
        entry.setCrc(crc.getValue());
        zip.putNextEntry(entry);
        zip.write(VIDEO);
        zip.close();
        return file.getPath();
    }

    @Test
    public void obbArchiveGivesTheEntrysBytesAndAMissingFileKeepsIt() throws Exception {
        // The second call names a missing file. The descriptor still reads the video, which shows
        // the archive set first stays in use.
        QTZLib.setObbResourceFile(obb());
        QTZLib.setObbResourceFile("/nonexistent/main.obb");
        AssetFileDescriptor descriptor = QTZLib.getAssetDescriptor("intro.mp4");
        // The descriptor's length is the entry's size, 18 bytes here, so readFully reads exactly
        // the video.
        byte[] read = new byte[(int) descriptor.getLength()];
        new DataInputStream(descriptor.createInputStream()).readFully(read);
        assertArrayEquals(VIDEO, read);
    }

    @Test
    public void videoPlaysFromTheObbAndCompletionOrBackEndsItAndTellsTheGame() throws Exception {
        Harness.freshProcess();
        Q2 q2 = Harness.startGame();
        QTZLib.setObbResourceFile(obb());
        // Robolectric names a descriptor data source by this string. Mapping every descriptor to
        // its offset lets the media info below match the player opened on the video entry.
        DataSource.setFileDescriptorTransform(new DataSource.FileDescriptorTransform() {
            @Override
            public String toString(FileDescriptor fd, long offset) {
                return "at " + offset;
            }
        });
        long offset = QTZLib.getAssetDescriptor("intro.mp4").getStartOffset();
        // 1000 ms of media and no preparation delay, so the player reaches STARTED at setup and
        // completes after idling 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("at " + offset), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });

        // Two rounds, each with a new player. The first ends by completion and the second by the
        // back key. Either way the activity finishes, and after it is destroyed exactly one more
        // native call has reached the game.
        for (int played = 0; played < 2; played++) {
            VideoActivity.playVideo("intro.mp4");
            ActivityController<VideoActivity> video =
                    Robolectric.buildActivity(VideoActivity.class, shadowOf(q2).getNextStartedActivity()).setup();
            assertEquals(ShadowMediaPlayer.State.STARTED, players.get(played).getState());
            if (played == 0) {
                Harness.idle(1000);
            } else {
                video.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(video.get().isFinishing());
            video.pause().stop().destroy();
            Harness.idle(0);
            assertEquals(played + 1, Harness.nativeCalls.size());
        }
    }
}
