/*
 * A Unity player activity that also provides helpers: one launches TestActivity to play a clip,
 * and the others read asset files into byte arrays or copy an asset tree to storage. The asset
 * manager is cached in onCreate, and LoadAB and getStreamFromAssetss fill it from the passed
 * activity if it is still null. copyAssetsFilesToData drives the recursive copyFiles over the
 * Android asset folder.
 */
package com.video.test;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoActivity extends UnityPlayerActivity {
	protected AssetManager assetManager; // For loading file

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		assetManager = getAssets();
		System.out
				.printf(assetManager == null ? "assssssssssssssetmange--------------null"
						: "assssssssssssssetmange");
	}

	public void playMovie(final Activity activity, final String urlStr,
			final String goName) {

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// TestActivity reads urlStr and goName in its onCreate; they are assigned here, in
				// the same UI-thread task that starts it.
				Intent intent = new Intent(activity, TestActivity.class);
				activity.startActivity(intent);
				TestActivity.urlStr = urlStr;
				TestActivity.goName = goName;
			}
		});
	}

	private byte[] readtextbytes(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte buf[] = new byte[2048];

		try {
			int len;
			// Reads in 2048-byte chunks until end of stream; an IOException ends the loop and the
			// bytes gathered so far are returned.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}

			out.close();
			in.close();

		}

		catch (IOException e) {

		}
		return out.toByteArray();

	}

	public byte[] LoadAB(String path, Activity activity) throws IOException {
		if (assetManager == null)
			assetManager = activity.getAssets();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// open sits outside the try, so a missing asset throws without being printed; read errors
		// are printed and rethrown.
		InputStream inputStream = assetManager.open(path);
		BufferedInputStream in = new BufferedInputStream(inputStream);
		try {
			final int buf_size = 1024;
			byte[] buffer = new byte[buf_size];
			int len = 0;
			while (-1 != (len = in.read(buffer, 0, buf_size))) {
				baos.write(buffer, 0, len);
			}
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			baos.close();
		}
	}

	public byte[] getStreamFromAssetss(String fileName, int offset,
			Activity activity) {
		byte[] bts = null;
		try {
			if (assetManager == null)
				assetManager = activity.getAssets();
			InputStream in = getResources().getAssets().open(fileName);
			if (in != null) {
				// The array is sized from available() before the skip: with 100 available bytes
				// and offset 10, 90 bytes land at positions 0 to 89 and positions 90 to 99 stay
				// zero.
				int length = in.available();
				bts = new byte[length];
				in.skip(offset);

				for (int n = 0; n < length;) {
					int count = in.read(bts, n, length - n);
					// the stream ends early once bytes were skipped
					if (count < 0) {
						break;
					}
					n += count;
				}
				in.close();
			}
		}

		catch (Exception e) {
			// Any exception, including a missing file, yields null.
			bts = null;
		}
		return bts;
	}

	// copy the "Android" assets folder to the given path, returns the time taken in ms
	public long copyAssetsFilesToData(Activity activity, String path) {
		long start = System.currentTimeMillis();
		copyFiles(activity, "Android", path);
		long end = System.currentTimeMillis();
		// The result of copyFiles is not passed on; the elapsed time comes back whether or not the
		// copy succeeded.
		return end - start;
	}

	/**
	 * Recursively copies an assets file or folder to the iDesFile path
	 * 
	 * @param activity
	 * @param iSourceFile
	 *            path inside the assets
	 * @param iDesFile
	 *            destination path
	 * @return false if listing the assets, creating the folder or copying a file failed
	 */
	public boolean copyFiles(Activity activity, String iSourceFile,
			String iDesFile) {
		String[] assetFiles = null;

		try {
			assetFiles = activity.getAssets().list(iSourceFile);

		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}

		// A non-empty listing is treated as a folder; an empty one is treated as a single file to
		// copy.
		if (assetFiles.length > 0) {

			File fileOutDir = new File(iDesFile);
			if (fileOutDir.isFile()) {
				// if the destination is a file, delete it
				fileOutDir.delete();
			}
			if (!fileOutDir.exists()) {
				if (!fileOutDir.mkdirs()) {
					return false;
				}
			}

			boolean copied = true;
			for (String fileName : assetFiles) {
				String subSourceFile = iSourceFile;
				String subDesFile = iDesFile + File.separator;
				// No separator follows an empty source, so listing the root "" gives top-level
				// names without a leading slash; "Android" with "a.txt" gives "Android/a.txt".
				if (!subSourceFile.equals("")) {
					subSourceFile += File.separator;
				}
				subSourceFile += fileName;
				subDesFile += fileName;
				// A failed child copy makes this call return false; the other children are still copied.
				if (!copyFiles(activity, subSourceFile, subDesFile)) {
					copied = false;
				}
			}
			return copied;
		}

		else {

			try {

				File fileOut = new File(iDesFile);

				// An existing file is deleted and recreated so the copy starts from an empty file.
				if (fileOut.exists()) {
					// if file exists , delete it first
					fileOut.delete();
				}

				fileOut.createNewFile();

				// try-with-resources closes both streams even when a read or write throws.
				try (FileOutputStream fos = new FileOutputStream(fileOut);

				InputStream is = activity.getAssets().open(iSourceFile)) {

				byte[] buffer = new byte[1024];

				int byteCount = 0;

				while ((byteCount = is.read(buffer)) > 0) {

					fos.write(buffer, 0, byteCount);

				}

				fos.flush();

				}

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

}
