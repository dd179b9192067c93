/*
 * Checks VideoActivity's video launch and asset helpers, and the TestActivity it starts, under
 * Robolectric. The playMovie call stores the video name and the Unity object name in
 * TestActivity's statics and starts it by intent. The helper play builds that TestActivity from
 * the intent. Completion, the back key and a single tap on finalopen are each expected to send one
 * VideoComplete to the named object and finish. The asset tests read Android/a.txt and
 * Android/b.txt from the test assets.
 */
package com.video.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.VideoView;

import com.nextsee.video.yqwb.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
	/**
	 * These must match the asset Android/a.txt byte for byte: 19 bytes, which the offset test
	 * below relies on.
	 */
	private static final byte[] A = "first sample asset\n".getBytes();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private VideoActivity activity;

	@Before
	public void startAsTheAppDoes() {
		activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
	}

	/** Plays the named video as Unity asks for it, in the TestActivity that playMovie starts. */
	private TestActivity play(String urlStr) {
		activity.playMovie(activity, urlStr, "Intro");
		// The getNextStartedActivity call removes the intent it returns, so each call of play sees
		// only its own launch.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(TestActivity.class, intent).setup().get();
	}

	private static List<String> unityMessages() {
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList();
	}

	@Test
	public void playMovieStartsTestActivityWithItsStatics() {
		activity.playMovie(activity, "logo", "Intro");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("logo", TestActivity.urlStr);
		assertEquals("Intro", TestActivity.goName);
	}

	@Test
	public void eachNamePlaysItsOwnVideoInItsView() {
		String[] names = {"logo", "openeye002", "openeye", "finalopen"};
		int[] videos = {R.raw.logo, R.raw.openeye002, R.raw.openeye, R.raw.finalopen};
		int[] views = {R.id.videoView, R.id.videoView, R.id.videoView, R.id.videoView2};
		for (int i = 0; i < names.length; i++) {
			TestActivity test = play(names[i]);
			assertEquals(views[i], test.videoView.getId());
			assertEquals("android.resource://com.nextsee.video.yqwb/" + videos[i],
					shadowOf(test.videoView).getVideoPath());
		}
	}

	@Test
	public void completionTellsUnityAndFinishes() {
		// The name openeye003 is absent from the list above, yet completing it is still expected
		// to notify Unity and finish.
		TestActivity test = play("openeye003");
		shadowOf(test.videoView).getOnCompletionListener().onCompletion(null);
		assertEquals(List.of("Intro.VideoComplete()"), unityMessages());
		assertTrue(test.isFinishing());
	}

	@Test
	public void onlyTheFirstBackPressEndsTheVideo() {
		TestActivity test = play("logo");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		test.dispatchKeyEvent(back);
		// The second event is a repeat of the same held key (repeat count 1), and it must add no
		// second VideoComplete.
		test.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, SystemClock.uptimeMillis(), 1));
		assertEquals(List.of("Intro.VideoComplete()"), unityMessages());
		assertTrue(test.isFinishing());
	}

	/**
	 * One tap is a down and an up 10 ms apart, at point 5,5 of the view.
	 */
	private static void tap(VideoView view, long at) {
		view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void aSingleTapEndsFinalopenButADoubleTapDoesNot() {
		TestActivity test = play("finalopen");
		long now = SystemClock.uptimeMillis();
		tap(test.videoView, now);
		// Two taps 100 ms apart fall within the double-tap timeout (300 ms by default on Android).
		// Idling 1 s lets any delayed handling run, and still nothing is expected.
		tap(test.videoView, now + 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(List.of(), unityMessages());
		assertFalse(test.isFinishing());

		tap(test.videoView, SystemClock.uptimeMillis());
		// A lone tap counts as single only once the double-tap timeout has passed, so the looper
		// is run 100 ms past it.
		shadowOf(Looper.getMainLooper())
				.idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
		assertEquals(List.of("Intro.VideoComplete()"), unityMessages());
		assertTrue(test.isFinishing());
	}

	@Test
	public void loadABReadsTheWholeAsset() throws IOException {
		// LoadAB is expected to return every byte of the asset.
		assertArrayEquals(A, activity.LoadAB("Android/a.txt", activity));
	}

	@Test(expected = IOException.class)
	public void loadABThrowsForAMissingAsset() throws IOException {
		// A missing asset is expected to throw, not return null.
		activity.LoadAB("Android/missing.txt", activity);
	}

	@Test
	public void getStreamFromAssetssFillsFromTheOffsetAndLeavesTheTailZero() {
		// Offset 6 reads sample asset and the newline, 13 bytes, into the front of an array as
		// long as the whole asset, so the last 6 bytes stay 0. A missing asset gives null here.
		byte[] expected = new byte[A.length];
		System.arraycopy(A, 6, expected, 0, A.length - 6);
		assertArrayEquals(expected, activity.getStreamFromAssetss("Android/a.txt", 6, activity));
		assertNull(activity.getStreamFromAssetss("Android/missing.txt", 0, activity));
	}

	@Test
	public void copyAssetsFilesToDataCopiesTheAndroidFolder() throws IOException {
		// The folder dest is not created first, and the copy must still land there.
		File dest = new File(tmp.getRoot(), "data");
		activity.copyAssetsFilesToData(activity, dest.getPath());
		for (String name : new String[] {"a.txt", "b.txt"}) {
			assertArrayEquals(activity.LoadAB("Android/" + name, activity),
					Files.readAllBytes(new File(dest, name).toPath()));
		}
		// The copyFiles call reports a missing source asset as false.
		assertFalse(activity.copyFiles(activity, "Android/missing.txt",
				new File(dest, "missing.txt").getPath()));
	}
}
