/*
 * Runs one scripted session as the Unity game would, printing instead of asserting. On U3DActivity
 * it signs in, pays twice, asks for the announcement, signs out and exits. It then plays a video
 * through VideoActivity and TestActivity and calls VideoActivity's three asset helpers.
 */
package com.video.test;

import static org.robolectric.Shadows.shadowOf;

import com.baidu.bdgamesdk.demo.activity.U3DActivity;
import com.baidu.gamesdk.BDGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.util.Arrays;

/**
 * The start: plays the Unity game's part, calling what the game calls and printing what Unity
 * receives (tag Unity) and each returned value. Run with mvn -q test -Dtest=PlayAsUnity.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAsUnity {
	@Test
	public void play() throws Exception {
		// Sends every log line to standard output as it is written, so the Unity messages print in
		// call order.
		ShadowLog.stream = System.out;
		// These set the player that login reports.
		BDGameSDK.loginUid = "123";
		BDGameSDK.loginAccessToken = "abc";

		U3DActivity platform = Robolectric.buildActivity(U3DActivity.class).setup().get();
		platform.login();
		// The payResult is left at -31, so both payments report paycallbackerror.
		platform.pay("123", "600", "gems", "order-1");
		platform.pay("123", "", "gems", "order-2");
		platform.StartAnnouncement();
		platform.logout();
		platform.exit();

		VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
		video.playMovie(video, "logo", "Intro");
		// Robolectric starts no activity by itself, so TestActivity is built from the intent that
		// playMovie started.
		TestActivity movie = Robolectric.buildActivity(TestActivity.class,
				shadowOf(video).getNextStartedActivity()).setup().get();
		System.out.println("playing " + shadowOf(movie.videoView).getVideoPath());
		// Nothing really plays, so completion is fired by hand.
		shadowOf(movie.videoView).getOnCompletionListener().onCompletion(null);

		System.out.println("LoadAB: " + new String(video.LoadAB("Android/a.txt", video)));
		System.out.println("getStreamFromAssetss: "
				+ Arrays.toString(video.getStreamFromAssetss("Android/a.txt", 6, video)));
		String data = Files.createTempDirectory("data").toString();
		System.out.println("copyAssetsFilesToData: " + video.copyAssetsFilesToData(video, data)
				+ " ms, into " + data + ": " + Arrays.toString(new java.io.File(data).list()));
	}
}
