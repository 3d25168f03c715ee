/*
 * Prepares and uploads a photo. reSetImage decodes an image from a content Uri with subsampling,
 * scales it so no side exceeds 1024 pixels, and writes it as JPEG to upload.jpg under
 * FileTool.url. sendFile then posts that same file as multipart/form-data, with an Authorization
 * header chosen from the login type or the stored session, and returns the response's count field.
 * Calls must come in that order, because sendFile reads the file reSetImage wrote. theRightSize
 * separately trims text until it fits a width.
 */
package cn.belrivel.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import cn.belrivel.bean.UsersPo;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.thread.FeedbackThread;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

/**
 * 用户发表微博图片文件上传
 */
public class WeiboPhotoTools {

	// 上传路径
	private String urlPath = "https://api.recipes.example/app/uploadServlet";
	// 上传新图片名
	private String name = "upload.jpg ";

	/**
	 * 重新设置图片大小和分辨率并保存为上传文件
	 */
	public void reSetImage(Uri uri, ContentResolver cr) {
		FileOutputStream fos = null;
		try {
			String url = FileTool.url + "/upload.jpg";
			// The directory must exist before the FileOutputStream below can create the file.
			if (!JavaFileUtil.isFileExisted(FileTool.url)) {
				JavaFileUtil.createMultilevelDirectory(FileTool.url);
			}
			Bitmap bitmap = resetWidthAndrHight(uri, cr);
			int retWidth = 1024;
			int retHeight = 1024;
			// Example: 3000x2000 is not under 1024 on both sides and is wider than tall, so it
			// becomes 1024 x 1024*2000/3000 = 682. An 800x600 image keeps its size, and a square
			// 1024x1024 falls to the else branch and stays 1024x1024.
			if (bitmap.getWidth() < 1024 && bitmap.getHeight() < 1024) {
				retWidth = bitmap.getWidth();
				retHeight = bitmap.getHeight();
			}
			// 宽度大于高度时，宽度缩到1024
			else if (bitmap.getWidth() > bitmap.getHeight()) {
				retWidth = 1024;
				// Multiplying before dividing keeps integer precision; dividing first would
				// truncate the ratio to 0.
				retHeight = 1024 * bitmap.getHeight() / bitmap.getWidth();
			}
			// 否则高度缩到1024
			else
			{
				retHeight = 1024;
				retWidth = 1024 * bitmap.getWidth() / bitmap.getHeight();
			}
			File f = new File(url);
			fos = new FileOutputStream(f);
			Bitmap resized = Bitmap.createScaledBitmap(bitmap, retWidth,
					retHeight, false);
			resized.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			String str = e.toString();
			StackTraceElement[] stet = e.getStackTrace();
			for (StackTraceElement stackTraceElement : stet) {
				str += stackTraceElement.toString();
			}
			new FeedbackThread(str, "").start();
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
		}
	}

	/**
	 * 发送文件上传请求
	 * @param fileName 文件名
	 */
	public String sendFile(String fileName,InputStream inputStream,
			String description,Activity context) throws Exception {

		// 创建一个URL对象
		URL url = new URL(urlPath);
		// 创建一个HttpURLConnection链接
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		
		SharedPreferencesUtil sp = new SharedPreferencesUtil();
		// Login type 2 sends HTTP Basic with username:password in Base64. Otherwise a non-empty
		// stored session is Base64-encoded and sent as "SESSION ...". With neither, no
		// Authorization header is set.
		if (SharedPreferencesUtil.getLoginType(context) == 2) {
			UsersPo userInfo = BelrivelUserManager.getInstance()
					.getUserInfo();
			String authorization = userInfo.getUsername() + ":"
					+ userInfo.getPassword();
			byte[] encodeBase64 = Base64.encodeBase64(authorization
					.getBytes("utf-8"));
			conn.setRequestProperty(
					"Authorization",
					"Basic "
							+ new String(encodeBase64, "utf-8"));
		} else if (sp.getSession() != null && sp.getSession().length() != 0) {
			String authorization = sp.getSession();
			byte[] encodeBase64 = Base64.encodeBase64(authorization
					.getBytes("utf-8"));
			conn.setRequestProperty(
					"Authorization",
					"SESSION "
							+ new String(encodeBase64, "utf-8"));
		}
		// 设置通用的请求属性
		conn.setRequestProperty("accept", "*/*");
		conn.setRequestProperty("connection", "Keep-Alive");
		conn.setRequestProperty("user-agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

		// Each part starts with a line of "--" plus the boundary. The closing line adds a trailing
		// "--".
		String BOUNDARY = "*****"; // boundary就是request头和上传文件内容的分隔符
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="
				+ BOUNDARY);
		DataOutputStream out = null;
		FileInputStream fis = null;
		InputStream in = null;
		InputStream inputStream2 = null;
		try {
		out = new DataOutputStream(conn.getOutputStream());
		// A single part named "file": header line, blank line, then the raw JPEG bytes.
		out.writeBytes("--" + BOUNDARY + "\r\n");
		out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
				+ fileName + "\"\r\n");
		out.writeBytes("\r\n");
		// 输出要上传的文件
		 int bytes = 0;
		 byte[] bufferOut = new byte[1024];
		 // The body bytes come from upload.jpg as written by reSetImage, copied in 1024-byte
		 // chunks.
		 fis = new FileInputStream(FileTool.url + "/upload.jpg");
		while ((bytes = fis.read(bufferOut)) != -1) {
		out.write(bufferOut, 0, bytes);
		}

		out.writeBytes("\r\n");
		out.writeBytes("--" + BOUNDARY + "--" + "\r\n");
		fis.close();
		// 把所有的数据刷新到服务器上
		out.flush();
		in = conn.getInputStream();
		// 处理服务器的响应结果
		inputStream2 = conn.getInputStream();
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream2,
				"utf-8");
		BufferedReader reader = new BufferedReader(
				inputStreamReader);
		out.flush();
		// 利用IO流将数据读取出来

		String readLine = reader.readLine();
		// Expects the first response line to be a JSON object with a "count" entry. A missing line
		// or key throws, and the exception propagates to the caller.
		JSONObject jsonObject = new JSONObject(readLine);
		String string = jsonObject.getString("count");
		out.close();
		in.close();

		return string;
		} finally {
			// Runs even if writing or parsing throws. closeQuietly skips nulls, so streams that
			// were never opened are fine.
			closeQuietly(fis);
			closeQuietly(out);
			closeQuietly(in);
			closeQuietly(inputStream2);
			conn.disconnect();
		}

	}

	/**
	 * 重新设置图片大小和分辨率
	 */
	private Bitmap resetWidthAndrHight(Uri uri, ContentResolver cr)
			throws Exception {
		BitmapFactory.Options optionsTwo = new BitmapFactory.Options();
		FileInputStream fis = (FileInputStream) cr.openInputStream(uri);
		// First pass reads only the dimensions into outWidth/outHeight without allocating pixels.
		optionsTwo.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(fis, null, optionsTwo);
		} finally {
			closeQuietly(fis);
		}
		// 按800像素计算高度和宽度的缩放比例
		int hight = (int) Math.ceil(optionsTwo.outHeight / (800f));
		int wight = (int) Math.ceil(optionsTwo.outWidth / (800f));
		if (hight > 1 || wight > 1) {
			if (hight > wight) {
				optionsTwo.inSampleSize = hight;
			} else {
				optionsTwo.inSampleSize = wight;
			}
		}
		optionsTwo.inJustDecodeBounds = false;
		// The first stream was consumed and closed, so a fresh one is opened for the real decode.
		FileInputStream fis2 = (FileInputStream) cr.openInputStream(Uri.parse(uri
						.toString()));
		try {
			return BitmapFactory.decodeStream(fis2, null, optionsTwo);
		} finally {
			closeQuietly(fis2);
		}
	}

	/**
	 * Close errors are only printed, so they cannot replace an exception already propagating from
	 * the try block.
	 */
	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 长度截取
	public String theRightSize(String str, TextView tv, int maxWidth,
			DisplayTool displayTool, Context context) {
		// Recursively drops the last character until the measured pixel width is below maxWidth
		// converted from dip. For example, "abcdef" measuring 120px against a 100px limit is
		// retried as "abcde", and so on.
		int maxLength = displayTool.getAbsolutePixByRelativeDip(maxWidth);
		int length = (int) tv.getPaint().measureText(str);
		if (length < maxLength) {
			return str;
		} else {
			return theRightSize(str.substring(0, str.length() - 1), tv,
					maxWidth, displayTool, context);
		}
	}

}
