/*
 * Records 8 kHz 16-bit mono microphone audio on a background thread, compresses it with Speex and
 * hands it to native code as Base64. It also plays Base64 Speex clips back. Static methods
 * delegate to one lazily created instance. A recording runs from startRecognition until
 * stopRecognition, which delivers it through nativeData, or until cancelRecognition, which drops
 * it; getDBLevelMeter reads the live level in between.
 */
package com.privolin.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Base64;
import android.util.Log;

import com.privolin.speex.encode.Speex;

import java.io.ByteArrayOutputStream;

public class QTZVoice {

	
	private static final String TAG = "cocos2d";
	//默认语言
	private static String language = "";
	//默认压缩等级
	private static int compressLevel = 1;
	
	private static QTZVoice instance = null;
	public static QTZVoice getInstance() {
		if(instance == null) {
			instance = new QTZVoice();
		}
		return instance;
	}

	public static void setLanguage(int lang) {
	}

	
	public static void setCompressLevel(int level) {
		// Read only when stop encodes, so a change applies to the next recording that is stopped.
		compressLevel = level;
	}

	
	public static void startRecognition() {
		getInstance().start();
	}
	

	
	public static void stopRecognition() {
		byte[] data = getInstance().stop();

		// An empty recording gives an empty array and so an empty string.
		String result = Base64.encodeToString(data, Base64.DEFAULT);
		Log.i(TAG, "native data " + result.length());
		nativeData(result);
	}
	

	
	public static void cancelRecognition() {
		getInstance().cancel();
	}
	

	
	public static int getDBLevelMeter() {
		long d = getInstance().getDBLevel();
		return (int) d;
	}
	

	
	public static void playTrack(String data) {
		byte[] thedata = Base64.decode(data, Base64.DEFAULT);
		getInstance().playRecord(thedata);
	}
	

	
	public static void stopTrack() {
		getInstance().stopRecord();
	}
	
	//本地方法, 识别回掉
	private static native void nativeResult(String data);
	//本地方法，错误回调
	private static native void nativeError(int msg);

	private static native void nativeData(String data);
	
	
	private QTZVoice() {
	}
	
	


	private AudioTrack audio;
	private ByteArrayOutputStream outputStream;


	private volatile boolean isRecognition = false;

	private static final int SAMPLE_RATE = 8000;
	private AudioRecord recorder;
	private Thread recordThread;
	private volatile long dbLevel = 0;

	/**
	 * Records 16-bit mono PCM from the microphone into outputStream on a background thread.
	 * False when already recording or when the recorder cannot start.
	 */
	public boolean start() {
		if (isRecognition) {
			return false;
		}
		// getMinBufferSize can return a negative error code. The floor of SAMPLE_RATE / 5 = 1600
		// bytes (800 samples, or 100 ms at 8000 Hz) keeps the buffer size positive.
		final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
		AudioRecord source = null;
		try {
			source = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			source.startRecording();
		} catch (RuntimeException e) {
			Log.e(TAG, "cannot record", e);
		}
		// Covers both a thrown exception and a recorder that was built but did not enter the
		// recording state. In either case it is released and no field changes.
		if (source == null || source.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			if (source != null) {
				source.release();
			}
			return false;
		}
		recorder = source;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		outputStream = out;
		isRecognition = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				// isRecognition is volatile, so this loop sees endRecording clear it. out is
				// captured locally, so nulling outputStream cannot affect these writes.
				while (isRecognition) {
					int read = recorder.read(buffer, 0, buffer.length);
					if (read > 0) {
						out.write(buffer, 0, read);
						dbLevel = level(buffer, read);
					}
				}
			}
		});
		recordThread.start();
		return true;
	}

	/**
	 * The level in dB of 16-bit little-endian samples: 10 log10 of their mean square.
	 */
	private static long level(byte[] pcm, int length) {
		double sum = 0;
		for (int i = 0; i + 1 < length; i += 2) {
			// The low byte is masked to unsigned and the high byte keeps its sign, so bytes 0x10
			// and 0x27 give 0x2710 = 10000.
			short sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
			sum += sample * sample;
		}
		double mean = sum / (length / 2);
		// A steady amplitude of 10000 gives a mean of 1e8 and so 80 dB. A mean at or below 1,
		// including silence, returns 0.
		return mean > 1 ? Math.round(10 * Math.log10(mean)) : 0;
	}

	private void endRecording() {
		if (!isRecognition) {
			return;
		}
		isRecognition = false;
		// stop frees a blocked read so the thread can leave its loop. join then ensures there are
		// no more writes before release and before stop reads the stream.
		recorder.stop();
		try {
			recordThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		recorder.release();
		recorder = null;
		dbLevel = 0;
	}

	/**
	 * Ends the recording and returns it as Speex data, the form that playRecord reads.
	 */
	public byte[] stop() {
		endRecording();
		// No start, a failed start or a cancel leaves no stream, so the result is an empty array.
		// Clearing the stream makes a second stop return empty as well.
		if (outputStream == null || outputStream.size() == 0) {
			return new byte[0];
		}
		byte[] data = Speex.encode(outputStream.toByteArray(), compressLevel);
		outputStream = null;
		return data;
	}

	public long getDBLevel() {
		return isRecognition ? dbLevel : 0;
	}

	/**
	 * Ends the recording and drops what was recorded.
	 */
	public void cancel() {
		endRecording();
		outputStream = null;
	}

	public void playRecord(byte[] record) {
		
		
		
		// Only one clip plays at a time; any clip still loaded is stopped and released first.
		if(audio != null){
			audio.stop();
			audio.release();
		}
		
		// The output buffer is 500 times the input size, so 100 bytes of Speex allow 50,000
		// decoded bytes.
		byte[] decode = new byte[record.length*500];
		short[] out = new short[1];
		// num is the count of decoded bytes and out[0] receives the sample rate; both are used to
		// build the track.
		int num = Speex.decode(record, decode, record.length, out);
		                                   
		audio = new AudioTrack(AudioManager.STREAM_MUSIC, out[0], AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, num,  AudioTrack.MODE_STATIC);
		audio.setStereoVolume(1.0f, 1.0f);
		// A static-mode track must be filled before play is called.
		audio.write(decode, 0, num);

		audio.play();

		
		
	}

	public void stopRecord() {
		
		Log.i("cocos2d", "stop playing");
		
		// Returns early when no clip is loaded or it was already stopped.
		if(audio == null) {
			Log.i("cocos2d", "audio is null");
			return ;
		}
		audio.stop();
		audio.release();
		audio = null;
	}

}
