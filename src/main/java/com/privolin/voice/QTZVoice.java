package com.privolin.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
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
		compressLevel = level;
	}

	
	public static void startRecognition() {
		getInstance().start();
	}
	

	
	public static void stopRecognition() {
		byte[] data = getInstance().stop();

		// Base64 lets the bytes cross to native code as a String. DEFAULT wraps the output with
		// line breaks every 76 characters.
		String result = Base64.encodeToString(data, Base64.DEFAULT);
		Log.i(TAG, "native data " + result.length());
		nativeData(result);
	}
	

	
	public static void cancelRecognition() {
		getInstance().cancel();
	}
	

	
	public static int getDBLevelMeter() {
		long d = getInstance().getDBLevel();
		// Narrowing cast: values outside the int range lose their high bits.
		return (int) d;
	}
	

	
	public static void playTrack(String data) {
		// Input must be Base64 text, and malformed text makes Base64.decode throw
		// IllegalArgumentException.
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


	private boolean isRecognition = false;

	public boolean start() {
		return false;
	}

	public byte[] stop() {
		return new byte[0];
	}

	public long getDBLevel() {
		return 0;
	}

	public void cancel() {
	}

	public void playRecord(byte[] record) {
		
		
		
		// Only one track plays at a time, so any previous track is stopped and released first.
		if(audio != null){
			audio.stop();
			audio.release();
		}
		
		byte[] decode;
		// The output buffer is 500 times the input size; for example, 40 input bytes give a
		// 20000-byte buffer.
		decode = new byte[record.length*500];
		short[] out = new short[1];
		int num = Speex.decode(record, decode, record.length, out);
		                                   
		// out[0] is used as the sample rate, and num is used as both the static buffer size and
		// the byte count written. In MODE_STATIC the data must be written before play().
		audio = new AudioTrack(AudioManager.STREAM_MUSIC, out[0], AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, num,  AudioTrack.MODE_STATIC);
		audio.setStereoVolume(1.0f, 1.0f);
		audio.write(decode, 0, num);

		audio.play();

		
		
	}

	public void stopRecord() {
		
		Log.i("cocos2d", "stop playing");
		
		if(audio == null) {
			Log.i("cocos2d", "audio is null");
			return ;
		}
		audio.stop();
		audio.release();
		// Cleared so that a later stopRecord or playRecord does not touch the released track.
		audio = null;
	}

}
