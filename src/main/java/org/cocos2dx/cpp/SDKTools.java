/*
 * Wraps common Android chores for the cocos2d-x app: logging, IP formatting, local file copying,
 * and asynchronous OkHttp fetches. okHttpGet, downloadFile and downloadResources each check their
 * arguments, report problems synchronously through DownloadCallback.onFailure, then enqueue a GET
 * request. Results arrive later on OkHttp's background thread as either onSuccess or onFailure.
 * downloadResources goes further: it saves the image, decodes it, and re-encodes it in the format
 * and quality read from a JSON object. The only shared state is the debug flag that gates sdkLog.
 */
package org.cocos2dx.cpp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SDKTools {

	/**
	 * Chunk size for copyFile's reads; the download methods use their own 1024-byte buffers
	 * instead.
	 */
	public static final int BUF_SIZE = 8192;// 复制文件缓冲区大小
	/**
	 * Only sdkLog checks this flag; log always writes.
	 */
	public static boolean debug = false;

	/**
	 * 日志输出
	 * 
	 * @param str
	 */
	public static void sdkLog(String str) {
		if (debug)
			Log.i("SDKTools", "[SDKTools Android]-" + str);
	}

	/**
	 * 日志强行输出
	 * 
	 * @param str
	 */
	public static void log(String str) {
		Log.i("SDKTools", "[SDKTools Android Force]-" + str);
	}

	/**
	 * ip地址形式转换 把int型的IP地址转换为字符串形式。
	 * 
	 * @param i
	 *            需要转换的32位ip值
	 * @return ip地址字符串
	 */
	public static String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPathFile
	 *            准备复制的文件源
	 * @param newPathFile
	 *            拷贝到新绝对路径带文件名
	 * @return String
	 */
	public static String copyFile(String oldPathFile, String newPathFile) {
		// Stays "" when an argument is empty or any exception occurs, so callers test the returned
		// string rather than catch anything.
		String resultPath = "";
		try {
			if (isEmpty(oldPathFile) || isEmpty(newPathFile)) {
				return resultPath;
			}
			// Try-with-resources closes the streams in reverse order, which flushes the buffered
			// output before the path is recorded; a failing close is caught below and leaves the
			// result "".
			try (InputStream fis = new FileInputStream(oldPathFile);
					BufferedInputStream inBuff = new BufferedInputStream(fis);
					OutputStream out = new BufferedOutputStream(
							new FileOutputStream(newPathFile))) {
				// 缓冲数组
				byte[] buffer = new byte[BUF_SIZE];
				int len;
				// read returns -1 at end of stream, which also ends the loop.
				while ((len = inBuff.read(buffer, 0, BUF_SIZE)) > 0) {
					out.write(buffer, 0, len);
				}
			} // 关闭时刷新此缓冲的输出流
			resultPath = newPathFile;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultPath;
	}

	/**
	 * 以get方式通过okHttp访问url
	 * 
	 * @param url
	 * @param myCallback
	 */
	public static void okHttpGet(String url, final DownloadCallback myCallback) {
		if (myCallback == null)
			return;
		if (url == null || "".equalsIgnoreCase(url)) {
			myCallback.onFailure("url is null");
			return;
		}
		// A new client is built for every call, and enqueue returns at once; the anonymous
		// callback runs later on an OkHttp thread.
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder().get().url(url).build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				try {
					// The body text is passed on whatever the HTTP status is; an exception while
					// reading it, or one thrown by onSuccess itself, is routed to onFailure.
					myCallback.onSuccess(response.body().string());
				} catch (Exception e) {
					e.printStackTrace();
					myCallback.onFailure(e.getMessage());
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				// The IOException's detail is dropped; callers only ever see this fixed message.
				myCallback.onFailure("Network connection failure");
			}
		});
	}

	/**
	 * 以get方式通过okHttp下载文件
	 * 
	 * @param url
	 * @param savePath
	 * @param myCallback
	 */
	public static void downloadFile(String url, final String savePath,
			final DownloadCallback myCallback) {
		if (myCallback == null)
			return;
		if (url == null || "".equalsIgnoreCase(url)) {
			myCallback.onFailure("url is null");
			return;
		}

		if (savePath == null || "".equalsIgnoreCase(savePath)) {
			myCallback.onFailure("savePath is null");
			return;
		}
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder().get().url(url).build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				// Any existing file at savePath is overwritten, and onSuccess receives savePath
				// only after the whole body has been written.
				try (InputStream is = response.body().byteStream();
						FileOutputStream fos = new FileOutputStream(savePath)) {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.close();
					is.close();
					myCallback.onSuccess(savePath);
				} catch (Exception e) {
					e.printStackTrace();
					myCallback.onFailure(e.getMessage());
				}

			}

			@Override
			public void onFailure(Call call, IOException e) {
				myCallback.onFailure("Network connection failure");
			}

		});
	}

	/**
	 * 以get方式通过okHttp下载图片并按指定格式和质量保存
	 * 
	 * @param jsonObject
	 * @param dir
	 * @param myCallback
	 */
	public static void downloadResources(JSONObject jsonObject, final String dir,
			final DownloadCallback myCallback) {
		if (myCallback == null)
			return;
		// optString returns "" for a missing key, so an absent "image" entry is caught by the
		// check below.
		String imageUrl = jsonObject.optString("image");
		if (imageUrl == null || "".equalsIgnoreCase(imageUrl)) {
			myCallback.onFailure("image url is null");
			return;
		}

		if (dir == null) {
			myCallback.onFailure("dir is null");
			return;
		}
		// Defaults are JPEG at quality 100. A compressFormat other than JPEG or PNG keeps JPEG,
		// and a non-numeric quality makes optInt return 0.
		int quality = 100;// 输出质量
		Bitmap.CompressFormat cf = Bitmap.CompressFormat.JPEG;
		if (jsonObject.has("quality")) {
			quality = jsonObject.optInt("quality");
		}
		if (jsonObject.has("compressFormat")) {
			String jsonCompressFormat = jsonObject.optString("compressFormat");
			if ("JPEG".equalsIgnoreCase(jsonCompressFormat)) {
				cf = Bitmap.CompressFormat.JPEG;
			}
			if ("PNG".equalsIgnoreCase(jsonCompressFormat)) {
				cf = Bitmap.CompressFormat.PNG;
			}
		}
		final Bitmap.CompressFormat finalCF = cf;
		final int finalQuality = quality;
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder().get().url(imageUrl).build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				// 下载到本地路径
				String imageLocalPath = dir + "/image.jpg";
				try (InputStream is = response.body().byteStream();
						FileOutputStream fos = new FileOutputStream(imageLocalPath)) {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.close();
					is.close();
					// 按指定格式和质量重新压缩保存
					File file = new File(dir, "SDKTools.jpg");
					try (FileOutputStream target = new FileOutputStream(file)) {
						// Any exception from decoding or compressing goes to the inner catch; the
						// outer catch covers only the download step.
						BitmapFactory.decodeFile(imageLocalPath).compress(
								finalCF, finalQuality, target);
						target.flush();
						target.close();
						myCallback.onSuccess(file.getAbsolutePath());
					} catch (Exception e) {
						e.printStackTrace();
						myCallback.onFailure(e.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					myCallback.onFailure(e.getMessage());
				}

			}

			@Override
			public void onFailure(Call call, IOException e) {
				myCallback.onFailure("Network connection failure");
			}

		});
	}

	/**
	 * 判断是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as non-empty.
		return str == null || "".equals(str);
	}

}
