/*
 * Plays a bundled video full screen and reports its end to Unity. The clip and the Unity object to
 * notify come from the static fields urlStr and goName, which must be set before the activity is
 * created. Completion and a back press, plus a single tap for the finalopen clip, each hide the
 * view, send VideoComplete to goName and finish the activity.
 */
package com.video.test;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayer;

public class TestActivity extends Activity implements MediaPlayer.OnCompletionListener,
		View.OnTouchListener {

	VideoView videoView;
	GestureDetector mGesture;
	public static String urlStr = "";
	public static String goName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(MResource.getIdByName(getApplication(),
				"com.nextsee.video.yqwb", "layout", "meisheng_playmovie"));
		String moviePath = "";
		// The substrings are tested in order: logo, openeye002, openeye003, openeye, final. The
		// numbered names come before openeye because they also contain it, so "openeye003.mp4"
		// skips logo and openeye002 and selects raw openeye003.
		if (urlStr.indexOf("logo") > -1) {
			moviePath = "android.resource://" + getPackageName() + "/"
					+ MResource.getIdByName(getApplication(),"com.nextsee.video.yqwb","raw","logo");
		} else if (urlStr.indexOf("openeye002") > -1) {
			moviePath = "android.resource://" + getPackageName() + "/"
					+ MResource.getIdByName(getApplication(),"com.nextsee.video.yqwb","raw","openeye002");
		} else if(urlStr.indexOf("openeye003") > -1){
			moviePath = "android.resource://" + getPackageName() + "/"
					+ MResource.getIdByName(getApplication(),"com.nextsee.video.yqwb","raw","openeye003");	
	} else if(urlStr.indexOf("openeye") > -1){
		moviePath = "android.resource://" + getPackageName() + "/"
				+ MResource.getIdByName(getApplication(),"com.nextsee.video.yqwb","raw","openeye");	

		} else if (urlStr.indexOf("final") > -1) {
			// Both "final" and "finalopen" select raw finalopen; when no substring matches,
			// moviePath stays empty.
			moviePath = "android.resource://" + getPackageName() + "/"
					+ MResource.getIdByName(getApplication(),"com.nextsee.video.yqwb","raw","finalopen");
		}
		// Only a urlStr containing finalopen uses videoView2 with the touch listener; "final"
		// alone plays the same clip in videoView, which ends only on completion or back.
		if (urlStr.indexOf("finalopen") > -1){
		videoView = findViewById(MResource.getIdByName(
				getApplication(), "com.nextsee.video.yqwb", "id",
				"videoView2"));
		MediaController mc = new MediaController(this);  
		// The controller is attached but hidden, so no playback controls appear.
		mc.setVisibility(View.INVISIBLE);
		videoView.setMediaController(mc); 
		videoView.setVideoPath(moviePath);
		videoView.start();
		videoView.setOnCompletionListener(this);
		videoView.setOnTouchListener(this);
		videoView.requestFocus();
		} else {
			videoView = findViewById(MResource.getIdByName(
					getApplication(), "com.nextsee.video.yqwb", "id",
					"videoView"));
			videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		MediaController mc = new MediaController(this );  
		mc.setVisibility(View.INVISIBLE);
		videoView.setMediaController(mc); 
		videoView.setVideoPath(moviePath);
		videoView.start();
		videoView.setOnCompletionListener(this);
		}
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Checking for ACTION_DOWN with repeat count 0 reacts once per press, so holding back does
		// not send VideoComplete again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			videoView.setVisibility(View.GONE);
			UnityPlayer.UnitySendMessage(goName, "VideoComplete", "");
			this.finish();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		videoView.setVisibility(View.GONE);
		UnityPlayer.UnitySendMessage(goName, "VideoComplete", "");
		this.finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector is built lazily on the first touch and reused for later events.
		if (mGesture == null) {
			mGesture = new GestureDetector(this,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onDown(MotionEvent e) {

							// Returning true from onDown lets the detector and this listener keep
							// receiving the rest of the gesture, which single-tap detection needs.
							return true;
						}

						@Override
						public void onLongPress(MotionEvent e) {
							super.onLongPress(e);

						}

						@Override
						public boolean onScroll(MotionEvent e1,
								MotionEvent e2, float distanceX,
								float distanceY) {

							return super.onScroll(e1, e2, distanceX, distanceY);
						}

					});
			// a single tap ends the video
			mGesture.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
				// Fires only once the double-tap timeout passes without a second tap, so a double
				// tap does not end the video.
				public boolean onSingleTapConfirmed(MotionEvent e) {
					videoView.setVisibility(View.GONE);
					UnityPlayer.UnitySendMessage(goName,
							"VideoComplete", "");
					TestActivity.this.finish();
					return true;

				}

				public boolean onDoubleTap(MotionEvent e) {

					// Consumes the double tap with no action.
					return true;
				}

				public boolean onDoubleTapEvent(MotionEvent e) {
					return false;
				}
			});
		}
		return mGesture.onTouchEvent(event);
	}
}
