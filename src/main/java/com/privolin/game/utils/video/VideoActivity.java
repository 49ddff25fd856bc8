/*
 * Plays one video full screen in its own activity and closes it when playback completes or Back is
 * released. playVideo starts it with the path in the "videoFileName" extra. onDestroy then calls
 * nativeOnCompletion on the GL thread, so native code is told however the activity closed.
 */
package com.privolin.game.utils.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.privolin.game.lib.QTZLib;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VideoActivity extends Activity implements OnCompletionListener
{

	private VideoView view = null ;

	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView adds content, so this order
		// matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		view = new VideoView(this);
		setContentView(view);
		
		//播放完成回调
		view.setOnCompletionListener(this);
		//设置播放及路径
		view.setVideoURI(getIntent().getStringExtra("videoFileName"));
		//播放
		view.start();
	}

	public static void playVideo(String path)
	{
		Intent i = new Intent(Cocos2dxActivity.getContext(), VideoActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtra("videoFileName", path);
		QTZLib.getActivity().startActivity(i);
	}


	@Override
	public void onCompletion(MediaPlayer mp)
	{
		finish(); // 播放完毕后，退出这个VideoView
	}
	
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// Every key release is consumed by returning true; only Back has an effect.
		if(keyCode == KeyEvent.KEYCODE_BACK) finish();
		return true;
	}

    @Override
    protected void onDestroy() {
        // Zero for both resources turns off the exit animation, matching
        // FLAG_ACTIVITY_NO_ANIMATION set in playVideo.
        overridePendingTransition(0, 0);

        super.onDestroy();
        QTZLib.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnCompletion();
            }
        });
    }

    @Override
	public void onPause() {

		view.pause();
		super.onPause();
	}

    private native void nativeOnCompletion();

}
