/*
 * Checks voice recording and playback in QTZVoice. recordTone feeds a known tone through
 * Robolectric's audio-record source and waits until the level meter reacts. Stopping the recording
 * sends the data to the game as a nativeData call, whose text playTrack turns back into audio
 * written to an AudioTrack. Cancelling before the stop empties that payload. Each test calls
 * recordTone first, which also resets the process state through Harness.freshProcess.
 */
package com.privolin.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.privolin.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Harness.ShadowQTZVoice.class)
public class QTZVoiceTest {
    /** Half a second of a 440 Hz tone, 16-bit little-endian at 8000 Hz. */
    private static final byte[] TONE = new byte[8000];
    /**
     * Bytes handed out so far. It is atomic because the recorder reads while the test thread
     * sleeps and polls it.
     */
    private final AtomicInteger fed = new AtomicInteger();

    static {
        // Fills all 8000 bytes with 4000 samples of amplitude 8000, each split into its low byte
        // and then its high byte.
        for (int i = 0; i < TONE.length / 2; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000));
            TONE[2 * i] = (byte) sample;
            TONE[2 * i + 1] = (byte) (sample >> 8);
        }
    }

    /** Starts a recording fed the tone, and waits until the level shows it. */
    private void recordTone() throws Exception {
        Harness.freshProcess();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                int start = fed.get();
                // Hands out successive slices of the tone until it runs out, then 0 bytes per
                // read.
                int length = Math.min(size, TONE.length - start);
                System.arraycopy(TONE, start, audioData, offset, length);
                fed.addAndGet(length);
                return length;
            }
        });
        QTZVoice.startRecognition();
        long deadline = System.currentTimeMillis() + 5000;
        // Waits up to five seconds for the whole tone to be read and the level meter to show it.
        // The level must then exceed 60.
        while ((fed.get() < TONE.length || QTZVoice.getDBLevelMeter() == 0) && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertTrue(QTZVoice.getDBLevelMeter() > 60);
    }

    @Test
    public void recordedToneReachesTheGameAndPlaysBackAtTheRecordedRate() throws Exception {
        recordTone();
        // A second start while recording is under way answers false.
        assertFalse(QTZVoice.getInstance().start());
        QTZVoice.stopRecognition();
        assertEquals(0, QTZVoice.getDBLevelMeter());
        // The first native call carries the recorded data as text after the call's name.
        String data = Harness.nativeCalls.get(0).substring("nativeData ".length());

        final int[] played = new int[2];
        ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
            @Override
            public void onAudioDataWritten(AudioTrack audioTrack, byte[] audioData, AudioFormat format) {
                played[0] = format.getSampleRate();
                played[1] += audioData.length;
            }
        });
        QTZVoice.playTrack(data);
        // Playback runs at the recorded 8000 Hz and writes exactly the tone's 8000 bytes.
        assertEquals(8000, played[0]);
        assertEquals(TONE.length, played[1]);
    }

    @Test
    public void cancelledRecordingLeavesNothing() throws Exception {
        recordTone();
        QTZVoice.cancelRecognition();
        QTZVoice.stopRecognition();
        // Cancelling before the stop leaves the nativeData call with an empty payload.
        assertEquals("nativeData ", Harness.nativeCalls.get(0));
    }
}
