/*
 * Encodes and decodes speech with the JSpeex codec in the layout the class comment gives. Both
 * methods are static and stateless: each call builds its own encoder or decoder. encode always
 * writes narrowband data at 8000 Hz. decode reads the rate from the header and chooses the mode
 * from it.
 */
package com.privolin.speex.encode;

import org.xiph.speex.SpeexDecoder;
import org.xiph.speex.SpeexEncoder;

import java.io.ByteArrayOutputStream;
import java.io.StreamCorruptedException;
import java.util.Arrays;

/**
 * Speex voice data for QTZVoice, through JSpeex. The encoded form starts with the sample rate in
 * two bytes, big-endian, and then holds each frame as one length byte and that many bytes.
 * PCM is 16-bit mono, little-endian, as AudioRecord and AudioTrack use it.
 */
public class Speex {
    private static final int SAMPLE_RATE = 8000;
    private static final int NARROWBAND = 0;

    /**
     * Encodes 8000 Hz PCM at the given quality (0 to 10). A last partial frame is padded with
     * silence.
     */
    public static byte[] encode(byte[] pcm, int quality) {
        SpeexEncoder encoder = new SpeexEncoder();
        encoder.init(NARROWBAND, quality, SAMPLE_RATE, 1);
        // Frame size is in 16-bit samples, hence two bytes each. A narrowband frame of 160 samples
        // is 320 bytes.
        int frameBytes = encoder.getFrameSize() * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 8000 is written as its high byte and then its low byte.
        out.write(SAMPLE_RATE >> 8);
        out.write(SAMPLE_RATE & 0xff);
        byte[] frame = new byte[frameBytes];
        byte[] encoded = new byte[frameBytes];
        // Example: 1000 PCM bytes give frames at offsets 0, 320, 640 and 960. The last frame
        // copies 40 bytes, and the other 280 bytes stay zero.
        for (int offset = 0; offset < pcm.length; offset += frameBytes) {
            int length = Math.min(frameBytes, pcm.length - offset);
            // Clearing the frame first keeps the previous frame's samples out of the padding.
            Arrays.fill(frame, (byte) 0);
            System.arraycopy(pcm, offset, frame, 0, length);
            encoder.processData(frame, 0, frameBytes);
            int size = encoder.getProcessedData(encoded, 0);
            // The length is written as a single byte.
            out.write(size);
            out.write(encoded, 0, size);
        }
        return out.toByteArray();
    }

    /**
     * Decodes the first len bytes of in into PCM in out, puts the sample rate in rate[0] and
     * returns the number of PCM bytes. Decoding stops at the first corrupt or cut-off frame.
     */
    public static int decode(byte[] in, byte[] out, int len, short[] rate) {
        if (len < 2) {
            return 0;
        }
        // Rebuilds the rate from the two header bytes. For example, 0x1F and 0x40 give 8000.
        int sampleRate = ((in[0] & 0xff) << 8) | (in[1] & 0xff);
        rate[0] = (short) sampleRate;
        SpeexDecoder decoder = new SpeexDecoder();
        decoder.init(modeOf(sampleRate), sampleRate, 1, false);
        int written = 0;
        int offset = 2;
        try {
            while (offset < len) {
                int size = in[offset] & 0xff;
                // Stops at a frame whose declared length runs past len, keeping the frames already
                // decoded.
                if (offset + 1 + size > len) {
                    break;
                }
                decoder.processData(in, offset + 1, size);
                // Checks for room before copying, so out is never overrun and a frame that does
                // not fit ends decoding.
                if (written + decoder.getProcessedDataByteSize() > out.length) {
                    break;
                }
                written += decoder.getProcessedData(out, written);
                offset += 1 + size;
            }
        } catch (StreamCorruptedException e) {
            // A corrupt frame ends decoding, and the bytes written so far are still returned.
            e.printStackTrace();
        }
        return written;
    }

    private static int modeOf(int sampleRate) {
        // 8000 Hz is narrowband, 16000 wideband and 32000 ultra-wideband.
        return sampleRate >= 32000 ? 2 : sampleRate >= 16000 ? 1 : NARROWBAND;
    }
}
