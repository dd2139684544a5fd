/*
 * Checks SDKTools' static helpers against a local MockWebServer and a temporary folder, both JUnit
 * rules set up afresh for each test. The asynchronous helpers report through DownloadCallback;
 * Answer turns that into a future, so each check blocks until the helper answers or 5 s pass.
 * Missing input is expected to come back as a failure message, not an exception.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKToolsTest {
	@Rule
	public MockWebServer server = new MockWebServer();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The game's callback: what it was told, as "success …" or "failure …". */
	private static class Answer implements DownloadCallback {
		/**
		 * complete() keeps only the first answer, so a later success or failure call is ignored.
		 */
		private final CompletableFuture<String> answer = new CompletableFuture<>();

		public void onSuccess(String result) {
			answer.complete("success " + result);
		}

		public void onFailure(String msg) {
			answer.complete("failure " + msg);
		}

		String get() throws Exception {
			// Throws TimeoutException after 5 s without an answer, which fails the test.
			return answer.get(5, TimeUnit.SECONDS);
		}
	}

	@Test
	public void okHttpGetHandsOnTheBody() throws Exception {
		server.enqueue(new MockResponse().setBody("hello"));
		Answer answer = new Answer();
		SDKTools.okHttpGet(server.url("/hello").toString(), answer);
		assertEquals("success hello", answer.get());

		Answer noUrl = new Answer();
		// An empty URL counts as missing.
		SDKTools.okHttpGet("", noUrl);
		assertEquals("failure url is null", noUrl.get());
	}

	@Test
	public void downloadFileWritesTheFileAndReportsItsPath() throws Exception {
		byte[] bytes = {1, 2, 3, 4, 5};
		// Written through a Buffer so the body stays raw bytes rather than text.
		server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)));
		String savePath = new File(folder.getRoot(), "level.bin").getPath();
		Answer answer = new Answer();
		SDKTools.downloadFile(server.url("/level.bin").toString(), savePath, answer);
		assertEquals("success " + savePath, answer.get());
		assertArrayEquals(bytes, Files.readAllBytes(new File(savePath).toPath()));

		Answer noPath = new Answer();
		SDKTools.downloadFile(server.url("/level.bin").toString(), null, noPath);
		assertEquals("failure savePath is null", noPath.get());
	}

	@Test
	public void downloadResourcesSavesTheImageInTheAskedFormat() throws Exception {
		Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		server.enqueue(new MockResponse().setBody(new Buffer().write(jpeg.toByteArray())));
		JSONObject request = new JSONObject().put("image", server.url("/head.jpg").toString())
				.put("compressFormat", "PNG");
		Answer answer = new Answer();
		SDKTools.downloadResources(request, folder.getRoot().getPath(), answer);

		// The file is named SDKTools.jpg even though PNG was asked; only its content follows the
		// format.
		File saved = new File(folder.getRoot(), "SDKTools.jpg");
		assertEquals("success " + saved.getAbsolutePath(), answer.get());
		byte[] png = Files.readAllBytes(saved.toPath());
		// Bytes 1 to 3 of every PNG file's signature spell PNG, so this shows the JPEG was
		// re-encoded.
		assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
		// Width 4 shows the 4×4 image survived the conversion.
		assertEquals(4, BitmapFactory.decodeFile(saved.getPath()).getWidth());

		Answer noImage = new Answer();
		SDKTools.downloadResources(new JSONObject(), folder.getRoot().getPath(), noImage);
		assertEquals("failure image url is null", noImage.get());

		// Robolectric otherwise decodes any bytes into a bitmap; with this off the text body fails
		// to decode, and only the failure prefix is checked.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		server.enqueue(new MockResponse().setBody("not an image"));
		Answer notImage = new Answer();
		SDKTools.downloadResources(request, folder.getRoot().getPath(), notImage);
		assertTrue(notImage.get().startsWith("failure "));
	}

	@Test
	public void copyFileCopiesOrAnswersEmpty() throws Exception {
		File source = folder.newFile("save.dat");
		Files.write(source.toPath(), "progress".getBytes("UTF-8"));
		String target = new File(folder.getRoot(), "save.bak").getPath();

		// On success the target path comes back; an empty source path gives an empty string.
		assertEquals(target, SDKTools.copyFile(source.getPath(), target));
		assertEquals("progress", new String(Files.readAllBytes(new File(target).toPath()), "UTF-8"));
		assertEquals("", SDKTools.copyFile("", target));
	}

	@Test
	public void intToIpGivesDottedText() {
		// The lowest byte is the first octet: C0, A8, 00, 01 give 192, 168, 0, 1.
		assertEquals("192.168.0.1", SDKTools.intToIp(0x0100A8C0));
	}

	@Test
	public void sdkLogWritesOnlyWhileDebugging() {
		// debug is static and shared, so it is set explicitly here and restored in finally for
		// other tests.
		SDKTools.debug = false;
		SDKTools.sdkLog("quiet");
		SDKTools.log("forced");
		SDKTools.debug = true;
		try {
			SDKTools.sdkLog("loud");
		} finally {
			SDKTools.debug = false;
		}
		StringBuilder logged = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKTools")) {
			logged.append(item.msg).append('\n');
		}
		// log writes even with debug off and marks its line Force; sdkLog wrote only loud, the
		// call made while debug was true.
		assertEquals("[SDKTools Android Force]-forced\n[SDKTools Android]-loud\n", logged.toString());
	}
}
