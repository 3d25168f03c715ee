/*
 * Builds and sends the app's HTTP requests to its API host and turns the replies into raw strings,
 * Result objects or Gson-parsed beans. Most form requests pass through openConnWithActivity or
 * openConnWithOutActivity. These add the device and version fields to a sorted TreeMap, URL-encode
 * it as a POST body, set headers and return the response stream, of which most callers read only
 * the first line. A 401 or 403 from either method triggers a local logout: stored login data is
 * cleared, broadcasts go out, and push unbinding starts on a background thread. The request and
 * fromJson helpers near the end let the one-line endpoint wrappers pass key/value pairs and parse
 * the reply. post sends a JSON body, the uploadFile overloads send multipart data, and
 * downloadAudio writes audio bytes to a file.
 */
package cn.belrivel.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.api.InitApi;
import cn.belrivel.bean.AboutMePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.PageBean;
import cn.belrivel.bean.CreditPo;
import cn.belrivel.bean.EvaluationPo;
import cn.belrivel.bean.GetWeiboLIstBean;
import cn.belrivel.bean.PrivateMessagePo;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.TopicPo;
import cn.belrivel.bean.UserPo;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.ValuePo;
import cn.belrivel.bean.WeiboDiscussionPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.data.UserDbAdapter;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.thread.FeedbackThread;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.GetDeviceId;
import cn.belrivel.util.GetPackageName;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.Utils;
import cn.belrivel.view.RoundProgressBar;

import com.ciba.common.CommonClient;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

/**
 * Each instance reads the device id and version name once, in its field initializers, and reuses
 * them for every request it sends. isCancel is the only instance state that changes afterwards,
 * and only the progress-reporting upload uses it.
 */
public class Api {
	/**
	 * Like every address starting with the http host plus /app/, this one is answered with a null
	 * stream before any network traffic while no user is logged in (see openConnWithActivity).
	 */
	private static final String GETUSERINFORMATION = "http://api.kitchen-app.example"
			+ "/app/getUserInformation.shtml";
	private static final String GETUSERMESSAGE = "http://api.kitchen-app.example"
			+ "/app/getUserMessage.shtml";
	private static final String COMMENT = "http://api.kitchen-app.example"
			+ "/app/comment.shtml";
	/**
	 * Lives under /public/, so the login check in openConnWithOutActivity does not block it and
	 * feedback can be sent while logged out.
	 */
	private static final String FEEDBACK = "http://api.kitchen-app.example"
			+ "/public/setFeedback.shtml";
	/**
	 * The application object, not the caller's context. The appid field, the 401/403 logout work,
	 * the background unbinding and all wrapper methods that take no Context use this value.
	 */
	private Context context = MyApplication.getInstance();
	public static final String ECOOKSHARE = "http://m.kitchen-app.example";
	/**
	 * Not final, but the static fields built by concatenating it (SELECTUSERWEIBO,
	 * BELRIVEL_ACTIVITY_TEN_YEARS) are computed once at class initialization and keep the old host
	 * if it is reassigned later. The login check in the openConn methods compares against a
	 * literal address, not this field.
	 */
	public static String BELRIVEL = "http://api.kitchen-app.example";
	/** The same API host over https, for the requests that carry a password. */
	public static final String BELRIVEL_HTTPS = "https://api.kitchen-app.example";
	/** Set once a fast host has been picked (CheckUrlFastThread). */
	public static boolean ischeck;
	public static final String APK_URL = ECOOKSHARE + "/download/belrivel.apk";
	/**
	 * Evaluated when the class is initialized, from the value BELRIVEL had at that moment.
	 */
	public static final String SELECTUSERWEIBO = BELRIVEL + "/public/selectUserWeibo.shtml";
	public static final String MALL_BELRIVEL = "http://api.kitchen-app.example";
	public static final String REPORT_RECIPE_CLICK = "http://api.kitchen-app.example/statistics/cookbook/click/data";
	public static String BELRIVEL_ACTIVITY_VR_ZHONGQIU = "https://h5.vr-partner.example/kitchen?ua="; //VR中秋活动
	public static String BELRIVEL_ACTIVITY_TEN_YEARS = BELRIVEL+"/activity/lottery2/index.html";


	private GetDeviceId getDeviceId = new GetDeviceId();
	/**
	 * Sent as the "machine" form field or header on every request from this instance, and
	 * recomputed only when a new Api is constructed.
	 */
	private String machine = getDeviceId.getId();
	private GetPackageName getPackageName = new GetPackageName();
	/**
	 * Sent as the "version" field; like machine, it is fixed for the life of the instance.
	 */
	private String version = getPackageName.getVersionName();
	private Gson gson = new Gson();
	/**
	 * Written by the cancel button's click listener on the UI thread and read by the upload loop
	 * on the worker thread; volatile makes that write visible to the loop without locking.
	 */
	volatile boolean isCancel;
	
	/**
	 * Returns only the first line of the reply. If openConnWithActivity gives back null (not
	 * logged in, network error or an HTTP error status), building the reader throws and the method
	 * returns null.
	 */
	public String httpConnectWithActivity(TreeMap<String, String> map,
			String httpurl, final Context context) {
		try {
			InputStream inputStream = this.openConnWithActivity(map, httpurl,
					context);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			// The server is expected to answer on a single line; any further lines are dropped
			// when the reader is closed.
			String json = br.readLine();
			br.close();
			inputStream.close();
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 评论
	 */
	public Result reicpeAllCommentDeliver(Context context, String id, String userId, String replyId,
			String text, String type) {
		// Stays null when the request cannot be made or the stream is null, because the exception
		// is caught before the assignment.
		Result result = null;
		try {

			// An /app/ address, so for a logged-out user openConnWithActivity returns null and
			// this method returns null without contacting the server.
			String request = BELRIVEL + "/app/deliverComment.shtml";
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("id", id);
			map.put("targetuserid", userId);
			map.put("replyid", replyId);
			map.put("text", text);
			map.put("type", type);
			InputStream inputStream = this.openConnWithActivity(map, request,
					context);

			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			String json = br.readLine();
			br.close();
			inputStream.close();
			// Only the first reply line is converted; the result depends on how JsonToObject
			// handles that text.
			result = JsonToObject.jsonToNewResult(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 删除我的评论
	 */
	public Result deleteComment(Context context, String commentid) {
		Result result = null;
		try {
			String request = BELRIVEL + "/app/deleteComment.shtml";
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("commentid", commentid);
			InputStream inputStream = this.openConnWithActivity(map, request,
					context);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			String json = br.readLine();
			br.close();
			inputStream.close();
			result = JsonToObject.jsonToNewResult(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	/***************************************************************************
	 *** 
	 * 获取rsa签名
	 */
	public String getRSAsignature(Context context, String id, String paytype,String type) {
		// Starts as "", but every failure path returns null instead. An empty reply body makes
		// readLine return null as well, so callers must treat null as "no signature".
		String json = "";
		try {
			// A different host over https, so the /app/ login check never applies to this request.
			String request = "https://api.pay.kitchen-app.example/signServlet";
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("id", id);
			map.put("paytype", paytype);
			map.put("type", type);
			InputStream inputStream = this.openConnWithActivity(map, request,
					context);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			json = br.readLine();
			br.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}
	
	
	/*******************************************************************************
	 * 删除我的私信
	 */
	public Result deletePrivateMessage(Activity context, String id) {
		// The id is sent as the "id" field next to the common device fields, and failures leave
		// the result null.
		Result result = null;
		try {

			String request = BELRIVEL
					+ "/app/deletePrivateMessage.shtml";
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("id", id);

			InputStream inputStream = this.openConnWithActivity(map, request,
					context);

			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			String json = br.readLine();
			br.close();
			inputStream.close();
			result = JsonToObject.jsonToNewResult(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	



	/****************************************************************************
	 *** 解除推送绑定
	 */
	public Result unbundlingMachine(Context context) {
		// Sends only the common fields. The address is under /public/, so this still reaches the
		// server right after the 401/403 handling has cleared the login state.
		Result result = null;
		try {
			InputStream inputStream = this.openConnWithActivity(
					BELRIVEL + "/public/clearPushMessage.shtml", context);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			String json = br.readLine();
			br.close();
			inputStream.close();
			result = JsonToObject.jsonToNewResult(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发私信
	 */
	public Result insertPrivateMessage(Activity context, String talkid,
			String receiveuid, String message, String audioid, int btime,String type ,String uri) {
		// Both the type and uri fields are sent as given; a null argument is encoded as the text
		// "null" by the body builder.
		Result result = null;
		try {
			String request = BELRIVEL
					+ "/app/insertPrivateMessage.shtml";

			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("type", type);
			map.put("talkid", talkid);
			map.put("receiveuid", receiveuid);
			map.put("uri", uri);
			map.put("audioid", audioid);
			map.put("message", message);
			// Caps the audio length at 60: btime 75 sends "60" and btime 42 sends "42". Values at
			// or below 60, including negatives, pass through unchanged.
			map.put("alength", "" + (btime > 60 ? 60 : btime));
			InputStream inputStream = this.openConnWithActivity(map, request,
					context);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			String json = br.readLine();
			br.close();
			inputStream.close();
			result = JsonToObject.jsonToNewResult(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns "" when the request fails. If the body is empty, readLine returns null, so callers
	 * can receive null as well as "".
	 */
	public String getUserMessag(Context context) {
		String json = "";
		try {
			InputStream inputStream = this.openConnWithActivity(GETUSERMESSAGE,
					context);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			json = br.readLine();
			br.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return json;
	}

	/**
	 * 获取个人信息
	 * 
	 * @return
	 */
	public String getUserInformation(Context context) {
		// Same contract as getUserMessag: "" on failure, and null if the server sends an empty
		// body.
		String json = "";
		try {
			InputStream inputStream = this.openConnWithActivity(
					GETUSERINFORMATION, context);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			json = br.readLine();
			br.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return json;
	}

	/**
	 * 发布评论
	 * 
	 * @param mid
	 *            菜谱ID
	 * @param muserid
	 *            菜谱拥有者ID
	 * @param replycid
	 *            要回复的评论id
	 * @param replyuid
	 *            要回复人的id
	 * @param content
	 *            回复的内容
	 */
	public void comment(String mid, String muserid, String replycid,
			String replyuid, String content, String audioid, int btime,
						String imageid, String caipuid, String topicid, Activity context) {
		// Only the sending matters here. The request goes out inside openConnWithActivity, whose
		// getResponseCode call completes the exchange, and the reply is closed without being read.
		try {
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("mid", mid);
			map.put("muid", muserid);
			map.put("replyCid", replycid);
			map.put("replyUid", replyuid);
			map.put("content", content);
			map.put("imageid", imageid);
			map.put("caipuid", caipuid);
			map.put("topicid", topicid);
			map.put("audioid", audioid);
			// Same 60 cap as insertPrivateMessage: btime 90 becomes "60".
			map.put("alength", "" + (btime > 60 ? 60 : btime));
			InputStream inputStream = this.openConnWithActivity(map,
					"http://api.kitchen-app.example/app/comment.shtml",
					context);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			// If the stream was null, building the reader has already thrown, so the exception
			// path also covers the logged-out case.
			br.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交反馈信息
	 */
	public void setFeedback(String content, String email) {
		// Uses the variant without the Authorization header. The "type" value "1" is fixed for
		// this form.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("feedback", content);
		map.put("email", email);
		map.put("type", "1");
		// The reply is discarded; the stream is only closed, and a null stream (failure) is simply
		// skipped.
		InputStream inputStream = this.openConnWithOutActivity(map, FEEDBACK);
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 自定义请求
	 */
	public Result ResultUrl(Activity context, String request) {
		// Sends only the common device fields to an address chosen by the caller, and reads its
		// first reply line as a Result.
		Result result = null;
		try {

			InputStream inputStream = openConnWithActivity(request, context);

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, "UTF-8"));
			String json = bufferedReader.readLine();
			bufferedReader.close();
			inputStream.close();
			result = JsonToObject.jsonToNewResult(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 举报-----------------------
	 */
	public String sentWeiboReport(String mWbid, String mbody, String mCommentId,
			Activity context) {
		// The report's category goes in the "type" field and the comment id in "ob". Any failure
		// returns "", and an empty body can return null.
		String body = "";

		try {
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("id", mWbid);
			map.put("type", mbody);
			map.put("ob", mCommentId);
			InputStream inputStream = this.openConnWithActivity(map,
					"http://api.kitchen-app.example/app/sentWeiboReport.shtml",
					context);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, "UTF-8"));
			body = bufferedReader.readLine();
			bufferedReader.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return body;
	}

	/**
	 * post请求
	 * 
	 * @param params
	 * @param postPath
	 * @return
	 */
	public String post(Map params, String postPath) {
		// Unlike the form-based methods, this sends params as a JSON body and carries the device
		// fields as headers (see addHttpHeaderNew). It returns the whole reply or the string
		// "timeout" for any exception. That includes HTTP error statuses, because getInputStream
		// throws for them.
		HttpURLConnection httpCon = null;
		try {
			// A raw Map, so Gson serializes it by its runtime contents. For example, {"a":1}
			// becomes {"a":1} in the body.
			String param = gson.toJson(params);

			URL url = new URL(postPath);
			// addHttps returns null when the connection cannot be opened; the following call then
			// throws and the method returns "timeout".
			httpCon = addHttps(url);
			// Allows 16 seconds to connect, longer than the 6 seconds used by the form requests,
			// and 13 seconds to read.
			httpCon.setConnectTimeout(16000);
			httpCon.setReadTimeout(13000);
			// Must run before connect(), because request headers can no longer be set once the
			// connection is open.
			httpCon = addHttpHeaderNew(httpCon);
			httpCon.setRequestProperty("Content-Type",
					"application/json");
			httpCon.setDoOutput(true);
			httpCon.setDoInput(true);
			httpCon.setUseCaches(false);
			httpCon.setRequestMethod("POST");
			httpCon.connect();
			OutputStreamWriter out = new OutputStreamWriter(
					httpCon.getOutputStream(), StandardCharsets.UTF_8);
			out.write(param.toString());
			out.flush();
			System.out.println("运行body：" + param);
			// Blocks until the server answers; a status of 400 or above throws here and goes to
			// the catch block.
			InputStream in = httpCon.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, StandardCharsets.UTF_8));

			StringBuffer jsonStr = new StringBuffer();
			String temp = "";
			// Every line, including the last, gets "\r\n" appended, so a one-line reply {"s":1}
			// comes back as {"s":1} followed by CRLF, and callers comparing exact text must trim.
			while ((temp = reader.readLine()) != null) {
				jsonStr.append(temp + "\r\n");
			}

			reader.close();
			httpCon.disconnect();
			System.out.println("运行结束：" + jsonStr.toString());
			System.out.println("运行结束：" + jsonStr.toString());
			return jsonStr.toString();
		} catch (Exception e) {
			if (httpCon != null) {
				httpCon.disconnect();
			}
			// Builds one string from the exception text followed by each stack frame, with no
			// separators between frames, and hands it to FeedbackThread to be reported in the
			// background.
			StringBuilder exceptiontoString = new StringBuilder(e.toString());
			for (StackTraceElement stackTraceElement : e.getStackTrace()) {
				exceptiontoString.append(stackTraceElement.toString());
			}
			new FeedbackThread(exceptiontoString.toString(), "").start();
			e.printStackTrace();
			System.out.println("运行结束：timeout");
			// The sentinel callers must compare against; it is returned for every failure, not
			// only for timeouts.
			return "timeout";
		}
	}

	/**
	 * 上传文件（改变进度版本）
	 * 
	 * @param fileName
	 *            文件名
	 * @param stream
	 *            上传文件
	 * @param tourl
	 *            网络地址
	 */
	public String uploadFile(String fileName, InputStream stream, String tourl,
			Activity activity, final RoundProgressBar myProgressBar,
			long fileSize, ImageView btn_dialog_cancel) {
		// Reset on every call so that a cancel from a previous upload does not stop this one. This
		// method does network I/O and sleeps, so it has to run off the main thread; the listener
		// it installs flips the flag from the UI thread.
		isCancel = false;

		// Replaces any click listener the cancel button already had for as long as this upload is
		// running and afterwards.
		btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCancel = true;
			}
		});
		DataOutputStream ds = null;
		InputStream is = null;
		String istring = null;
		try {
			URL url = new URL(tourl);

			// Uses 6 seconds to connect and 13 to read, the same as the form requests.
			HttpURLConnection connection = addHttps(url);
			connection.setConnectTimeout(6000);
			connection.setReadTimeout(13000);
			connection = addHttpHeader(connection);
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection
					.setRequestProperty("user-agent",
							"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

			// 发送POST请求必须设置如下两行
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			// 设置请求头为post
			connection.setRequestMethod("POST");
			// 设置文本编码Charset
			connection.setRequestProperty("Charset", "UTF-8");
			// 设置边界
			String BOUNDARY = "******";
			// The fixed boundary must match the one written between parts below; the request body
			// is built by hand with it.
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY);
			ds = new DataOutputStream(connection.getOutputStream());
			// 1.第一部分 资源上传
			StringBuilder sb = new StringBuilder();
			// 资源上传必须参数
			sb.append("--" + BOUNDARY + "\r\n");
			// Only one part, named "file", is sent; the part has no Content-Type of its own, and
			// the blank line written next ends the part headers.
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ fileName + "\"\r\n");
			ds.writeBytes(sb.toString());
			ds.writeBytes("\r\n");

			// 定义缓冲数据类型
			long countData = 0;
			// Chunks of 10240 bytes with a 50 ms pause after each. A 1,048,576-byte file takes 103
			// chunks, so at least about 5.15 seconds of sleeping alone.
			int mWrite = 10240;
			byte[] buffer = new byte[mWrite];
			int len;
			// The loop ends on a read of 0 as well as at end of stream (-1).
			while ((len = stream.read(buffer, 0, mWrite)) > 0) {
				// Checked after a chunk has been read but before it is written, so the chunk read
				// at cancel time is never sent.
				if (isCancel) {
					break;
				}
				ds.write(buffer, 0, len);
				countData += len;
				Thread.sleep(50);
				// Integer percentage in long arithmetic. With 20480 of 102400 bytes sent, progress
				// is 20. A fileSize of 0 throws ArithmeticException, which ends the upload with
				// "timeout".
				myProgressBar.setProgress((int) (100 * countData / fileSize));
			}

			stream.close();
			ds.writeBytes("\r\n");
			// 边界拼接
			ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			ds.flush();

			// On cancel the closing boundary has already been written and flushed. The method then
			// closes the stream and returns "cancel" without reading any reply.
			if (isCancel) {
				ds.close();
				connection.disconnect();
				return "cancel";
			}

			is = connection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			ds.flush();
			istring = br.readLine();

			// The reply must be a JSON object with a "count" key. A missing key or non-JSON text
			// throws and returns "timeout", like a network failure.
			JSONObject jsonObject = new JSONObject(istring);
			istring = jsonObject.getString("count");
			ds.close();
			is.close();

		} catch (Exception e) {

			StringBuilder exceptiontoString = new StringBuilder(e.toString());
			for (StackTraceElement stackTraceElement : e.getStackTrace()) {
				exceptiontoString.append(stackTraceElement.toString());
			}
			new FeedbackThread(exceptiontoString.toString(), "").start();
			e.printStackTrace();
			// The string "timeout" covers every exception: network, parse, divide by zero and
			// interruption of the sleep.
			return "timeout";

		}
		return istring;

	}
	
	/**
	 * Same multipart body as the progress version, but without a throttle, a cancel check or
	 * timeouts of its own. It returns null instead of "timeout" on failure.
	 */
	public String uploadFile(String fileName, InputStream stream, String tourl,
			Activity activity) {


		DataOutputStream ds = null;
		InputStream is = null;
		String istring = null;
		try {
			URL url = new URL(tourl);

			// No connect or read timeout is set here, so the connection's defaults apply.
			HttpURLConnection connection = addHttps(url);
			connection = addHttpHeader(connection);
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection
					.setRequestProperty("user-agent",
							"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

			// 发送POST请求必须设置如下两行
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			// 设置请求头为post
			connection.setRequestMethod("POST");
			// 设置文本编码Charset
			connection.setRequestProperty("Charset", "UTF-8");
			// 设置边界
			String BOUNDARY = "******";
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY);
			ds = new DataOutputStream(connection.getOutputStream());
			// 1.第一部分 资源上传
			StringBuilder sb = new StringBuilder();
			// 资源上传必须参数
			sb.append("--" + BOUNDARY + "\r\n");
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ fileName + "\"\r\n");
			ds.writeBytes(sb.toString());
			ds.writeBytes("\r\n");

			// 定义缓冲数据类型
			byte[] buffer = new byte[8192];
			int len;
			// Unlike the progress version, the loop runs until read returns -1 and writes every
			// chunk it reads.
			while ((len = stream.read(buffer)) != -1) {
				ds.write(buffer, 0, len);
			}

			stream.close();
			ds.writeBytes("\r\n");
			// 边界拼接
			ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			ds.flush();

			is = connection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			ds.flush();
			istring = br.readLine();

			JSONObject jsonObject = new JSONObject(istring);
			istring = jsonObject.getString("count");
			ds.close();
			is.close();

		} catch (Exception e) {
			StringBuilder exceptiontoString = new StringBuilder(e.toString());
			for (StackTraceElement stackTraceElement : e.getStackTrace()) {
				exceptiontoString.append(stackTraceElement.toString());
			}
			new FeedbackThread(exceptiontoString.toString(), "").start();
			e.printStackTrace();
			// Failures are also reported through FeedbackThread before null is returned.
			return null;

		}
		return istring;

	}

	/**
	 * 下载音频
	 */
	public boolean downloadAudio(String audioid) {
		// Returns true only after the bytes have been written to the audio directory under the
		// given id. Only IOException is caught on the download path.
		URL url = null;
		try {
			// This Constant is resolved without a package qualifier, unlike the
			// cn.belrivel.api.Constant used by the wrappers below.
			url = new URL(Constant.AUDIO + audioid);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		HttpURLConnection con = null;
		InputStream is = null;
		try {
			// 在网络中访问文件
			con = addHttps(url);
			// 从网络中获取数据
			con.setDoInput(true);
			// 连接
			con.connect();
			// 获取服务器返回的输入流
			is = con.getInputStream();
			FileTool ft = new FileTool();
			// 获取到是字节流
			byte[] data = ft.InputStreamToByte(is);
			// Creates the audio directory and any missing parents before the first file is written
			// to it.
			File f = new File(FileTool.audio);
			if (!f.exists()) {
				f.mkdirs();
			}
			ft.writeToBytes(data, FileTool.audio + audioid);
			// The file name is the audio id appended directly to FileTool.audio, so that path must
			// end with a separator.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/**
	 * Sends a body made of the common device fields only, in a fresh map.
	 */
	public InputStream openConnWithActivity(String httpurl, final Context context) {
		return this.openConnWithActivity(new TreeMap<String, String>(),
				httpurl, context);
	}

	/**
	 * 创建HttpPost Client
	 */
	public InputStream openConnWithActivity(TreeMap<String, String> map,
			String httpurl, final Context context) {

		// Only the http form of the host with the /app/ path is checked: https addresses and the
		// /public/ and /belrivel/ paths pass even when nobody is logged in. Blocked calls return
		// null without touching the network.
		if (httpurl.startsWith("http://api.kitchen-app.example/app/")
				&& !BelrivelUserManager.getInstance().isLogin()) {
			return null;
		}
		InputStream inputStream = null;
		HttpURLConnection con = null;
		try {
			// These five entries are written into the caller's map, overwriting any same-named
			// keys the caller supplied. Because it is a TreeMap, the body lists keys
			// alphabetically, e.g. appid=…&device=…&id=7&machine=…&terminal=2&version=….
			map.put("machine", machine);
			map.put("version", version);
			map.put("device", android.os.Build.MODEL);
			map.put("terminal", "2");
			map.put("appid", this.context.getPackageName());
			URL url = new URL(httpurl);
			con = addHttps(url);
			con.setConnectTimeout(6000);
			con.setReadTimeout(13000);
			// Adds the Authorization header when a non-empty token exists; openConnWithOutActivity
			// skips this step.
			con = addHttpHeader(con);
			con.setRequestProperty("accept", "*/*");
			con.setRequestProperty("connection", "Keep-Alive");
			con.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// A fresh Tag is computed for each request, because it contains the current time.
			con.setRequestProperty("Tag", getTag());
			// 发送POST请求必须设置如下两行
			con.setDoOutput(true);
			con.setDoInput(true);
			OutputStream outputStream = con.getOutputStream();
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(
					outputStream, "utf-8"));
			String param = "";
			// Iterates in key order. String.valueOf turns a null value into the text "null", which
			// is what the server receives for it.
			Set<String> it = map.keySet();
			for (String key : it) {
				String value = map.get(key);
				param += key + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8") + "&";
			}
			// The map always holds at least the five common entries here, so param is non-empty
			// and the substring removes only the trailing "&".
			pw.print(param.substring(0, param.length() - 1));
			pw.flush();
			// The return value is not kept; the call itself finishes sending the body and waits
			// for the status line.
			int responseCode = con.getResponseCode();

			// For an HTTP status of 400 or above this throws, which sends control to the catch
			// block and its 401/403 check.
			inputStream = con.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// If the failure happened before a connection existed, con is null and the inner
				// catch absorbs the resulting exception; no logout happens in that case.
				int responseCode = con.getResponseCode();
				// Only 401 and 403 cause a logout; other errors just return a null stream.
				if (responseCode == 401 || responseCode == 403) {
					// The logout runs in this order: push registration is cleared, local user data
					// is deleted, stored login preferences are reset, three broadcasts are sent,
					// the HTTP client is reinitialized, and push unbinding starts on a new thread.
					clearPushDevice();
					UserDbAdapter userDbAdapter = new UserDbAdapter(
							this.context);
					userDbAdapter.open();
					userDbAdapter.deleteDiary();
					userDbAdapter.closeclose();
					SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
					// 设置登录状态
					sharedPreferencesUtil.saveLoginType(this.context, -1);
					// 设置session
					sharedPreferencesUtil.saveSession("");
					// 我的信息保存
					sharedPreferencesUtil.saveMineInformation("");
					// 保存主id
					sharedPreferencesUtil.saveUserid(this.context, "");
					// 保存登录唯一称号
					sharedPreferencesUtil.saveUserTitle(this.context, "");
					// 保存绑定状态
					sharedPreferencesUtil.saveUserBind("");
					// The "Exit_login" intent is created here but sent only after the "red_doit"
					// broadcast, so receivers see the broadcasts in the order red_doit,
					// Exit_login, update_talk.
					Intent intent = new Intent("Exit_login");
					sharedPreferencesUtil.saveAboutMe(0);
					//取消所有保密设置
					sharedPreferencesUtil.saveSecret(0);
					this.context.sendBroadcast(new Intent("red_doit"));
					//退出登录
					this.context.sendBroadcast(intent);
					this.context.sendBroadcast(new Intent("update_talk"));
					
					// Runs after the session has been saved as "", so the client is rebuilt from
					// the cleared state.
					HttpRequestUtils.initClient();
					// Starts a background thread. Its /public/ request passes the login check even
					// though the user has just been logged out.
					unbundlingMachine();
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
		// Null whenever the login check, the connection or the status check failed.
		return inputStream;
	}

	/**
	 * 创建HttpPost Client
	 */
	public InputStream openConnWithOutActivity(TreeMap<String, String> map,
			String httpurl) {
		// Same body, fields and 401/403 handling as openConnWithActivity, except that no
		// Authorization header is added.
		if (httpurl.startsWith("http://api.kitchen-app.example/app/")
				&& !BelrivelUserManager.getInstance().isLogin()) {
			return null;
		}
		InputStream inputStream = null;
		HttpURLConnection con = null;
		try {
			map.put("machine", machine);
			map.put("version", version);
			map.put("device", android.os.Build.MODEL);
			map.put("terminal", "2");
			map.put("appid", context.getPackageName());

			URL url = new URL(httpurl);
			con = addHttps(url);
			con.setConnectTimeout(6000);
			con.setReadTimeout(13000);
			con.setRequestProperty("accept", "*/*");
			con.setRequestProperty("connection", "Keep-Alive");
			con.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// The Tag header is still sent even though the Authorization header is not.
			con.setRequestProperty("Tag", getTag());
			// 发送POST请求必须设置如下两行
			con.setDoOutput(true);
			con.setDoInput(true);
			OutputStream outputStream = con.getOutputStream();
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(
					outputStream, "utf-8"));
			String param = "";
			Set<String> it = map.keySet();
			for (String key : it) {
				String value = map.get(key);
				param += key + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8") + "&";
			}
			pw.print(param.substring(0, param.length() - 1));
			pw.flush();
			int responseCode = con.getResponseCode();
			inputStream = con.getInputStream();

		} catch (Exception e) {
			e.printStackTrace();
			try {
				int responseCode = con.getResponseCode();
				// Performs the same logout steps as the other variant, using the application
				// context field directly.
				if (responseCode == 401 || responseCode == 403) {
					clearPushDevice();
					UserDbAdapter userDbAdapter = new UserDbAdapter(context);
					userDbAdapter.open();
					userDbAdapter.deleteDiary();
					userDbAdapter.closeclose();
					SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
					// 设置登录状态
					sharedPreferencesUtil.saveLoginType(context, -1);
					// 设置session
					sharedPreferencesUtil.saveSession("");
					// 我的信息保存
					sharedPreferencesUtil.saveMineInformation("");

					// 保存主id
					sharedPreferencesUtil.saveUserid(context, "");
					// 保存登录唯一称号
					sharedPreferencesUtil.saveUserTitle(context, "");
					// 保存绑定状态
					sharedPreferencesUtil.saveUserBind("");
					Intent intent = new Intent("Exit_login");
					sharedPreferencesUtil.saveAboutMe(0);
					//取消所有保密设置
					sharedPreferencesUtil.saveSecret(0);
					context.sendBroadcast(new Intent("red_doit"));
					//退出登录
					context.sendBroadcast(intent);
					context.sendBroadcast(new Intent("update_talk"));
					HttpRequestUtils.initClient();
					unbundlingMachine();
				}

			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return inputStream;
	}

	/**
	 * 按协议打开连接
	 *
	 * @param url
	 * @return
	 */
	private HttpURLConnection addHttps(URL url) {
		// Chooses the connection type from the URL scheme, ignoring case. Both branches bypass any
		// system proxy through Proxy.NO_PROXY.
		HttpURLConnection con = null;
		try {
			if (url.getProtocol().toLowerCase().equals("https")) {
				// The cast is valid because an https URL opens an HttpsURLConnection.
				HttpsURLConnection https = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
				con = https;
			} else {
				con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			}
		} catch (Exception e) {
			// Callers dereference the result right away, so a failure here ends as an exception in
			// their catch blocks.
			return null;
		}
		return con;
	}

	public void clearPushDevice() {
		InitApi.clearMachine();
	}

	/**
	 * Runs the Context version on a new thread with a new Api instance, so the caller is not
	 * blocked by the network call; the application context is passed along.
	 */
	public void unbundlingMachine() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new Api().unbundlingMachine(context);
			}
		}).start();
	}

	/**
	 * Returns true for every hostname and session.
	 */
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};

	/**
	 * 重设HttpHeader
	 *
	 * @param con
	 * @return
	 */
	private HttpURLConnection addHttpHeader(HttpURLConnection con) {
		// Adds the header only for a non-empty token. If the user manager throws, the exception is
		// logged and the request goes out without the header.
		try {
			String authorization = BelrivelUserManager.getInstance().getAuthorization();
			if (!TextUtils.isEmpty(authorization)) {
				con.setRequestProperty("Authorization", authorization);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return con;
	}

	/**
	 * 重设HttpHeader
	 *
	 * @param con
	 * @return
	 */
	private HttpURLConnection addHttpHeaderNew(HttpURLConnection con) {
		// Carries in headers the same device fields that the form requests put in the body, for
		// post's JSON requests.
		try {
			String authorization = BelrivelUserManager.getInstance().getAuthorization();

			if (!TextUtils.isEmpty(authorization)) {
				con.setRequestProperty("Authorization", authorization);
			}
			// The device id is sent only when the CommonClient's extended function is present;
			// otherwise the header carries an empty string.
			con.setRequestProperty("machineId",
					(CommonClient.getInstance().getExtFunction() != null)
							? getDeviceId.getId() : "");
			con.setRequestProperty("device", android.os.Build.MODEL);
			con.setRequestProperty("machine", machine);
			con.setRequestProperty("version", version);
			con.setRequestProperty("terminal", "2");
			con.setRequestProperty("appid", context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return con;
	}
	/**
	 * A null type leaves the view as it is. "Normal" hides it; every other type makes it visible
	 * and then picks an icon.
	 */
	public static void setVerifiedSign(String verifiedType, ImageView iv_verfied, int verfiedStatus){
		if (verifiedType != null){
			if (verifiedType.equals("Normal")){
				iv_verfied.setVisibility(View.GONE);
			} else {
				iv_verfied.setVisibility(View.VISIBLE);
				if (verifiedType.equals("Professional")){
					iv_verfied.setImageResource(R.drawable.top_p);
				} else if (verifiedType.equals("Verified")){
					// For "Verified", only status 0 or 1 changes the icon; any other status leaves
					// whatever image the view already showed.
					if (verfiedStatus == 0){
						iv_verfied.setImageResource(R.drawable.verfied_not_signed);
					} else if (verfiedStatus == 1) {
						iv_verfied.setImageResource(R.drawable.top_v);
					}
				} else if (verifiedType.equals("Business")){
					iv_verfied.setImageResource(R.drawable.top_b);
				} else if (verifiedType.equals("Editor")) {
					iv_verfied.setImageResource(R.drawable.top_e);
				} else {
					// An unrecognized type stays visible but with no drawable.
					iv_verfied.setImageDrawable(null);
				}
			}
		}
	}


	/**
	 * Hashes a fixed prefix, the device id and the current time, then appends the same time after
	 * a dot. At time 12345 the tag is the MD5 result followed by ".12345".
	 */
	public String getTag() {
	    long timeMillis = System.currentTimeMillis();
	    // A new GetDeviceId is created for each tag instead of reusing the machine field.
	    String str = "TAG_SALT_PLACEHOLDER" + new GetDeviceId().getId() + timeMillis;
	    return Utils.getMD5Code(str) + "." + timeMillis;
	}

	/**
	 * Same contract as httpConnectWithActivity: first reply line, or null on any failure. It sends
	 * no Authorization header.
	 */
	public String httpConnectWithOutActivity(TreeMap<String, String> map, String httpurl) {
		try {
			InputStream inputStream = this.openConnWithOutActivity(map, httpurl);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			String json = br.readLine();
			br.close();
			inputStream.close();
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Loads a recipe image by its id; null when it can't be had. */
	public Bitmap downloadFile(String imageid, Context context) {
		// A null stream (failed request) makes the close call throw, so the method returns null.
		try {
			// The image address already contains a query string, but the request still goes out as
			// a POST with the common fields in the body. The /public/ path is not subject to the
			// login check.
			InputStream inputStream = openConnWithActivity(getImageUrl(imageid, "&type=2", context), context);
			// Decodes the whole stream as an image, unlike the text methods that read one line; a
			// body that is not an image gives null.
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Sends the pairs (key, value, key, value, ...) to the address as httpConnectWithActivity does. */
	String request(String httpurl, Context context, String... keysAndValues) {
		// A key without a value at the end is ignored: ("a","1","b") sends only a=1. For repeated
		// keys the later value wins. A null key makes TreeMap throw before any request is sent.
		TreeMap<String, String> map = new TreeMap<String, String>();
		// Steps two at a time and stops while a full pair remains.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return httpConnectWithActivity(map, httpurl, context);
	}

	/** Reads the server's JSON answer as the given type; null for no answer or one that doesn't fit. */
	<T> T fromJson(String json, Type type) {
		// Covers every failed request, since the request helper returns null in all of them.
		if (json == null) {
			return null;
		}
		// Only JsonParseException is caught. The result is cast unchecked to the caller's type, so
		// a wrong Type shows up later as a ClassCastException at the call site.
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String Mark(Context context) {
		// Wrappers that name cn.belrivel.api.Constant take their address from that class; the rest
		// build it from BELRIVEL plus a path.
		return request(cn.belrivel.api.Constant.MARK, context);
	}

	public Result addAmbryComment(String commodityid, String content, Context context) {
		// /belrivel/ addresses are not covered by the /app/ login check, so this is sent even with
		// no user logged in, just without an Authorization header.
		return fromJson(request(BELRIVEL + "/belrivel/addAmbryComment.shtml", context, "commodityid", commodityid, "content", content), Result.class);
	}

	public Result addBlackList(Context context, String uid) {
		return fromJson(request(cn.belrivel.api.Constant.ADDBLACKLIST, context, "uid", uid), Result.class);
	}

	public String addCollection(String contentid, String sortid, Context context) {
		return request(cn.belrivel.api.Constant.ADDCOLLECTION, context, "contentid", contentid, "sortid", sortid);
	}

	public String addCollectionSort(String name, Context context) {
		return request(cn.belrivel.api.Constant.ADDCOLLECTIONSORT, context, "name", name);
	}

	public Result addFollowUser(String uid, Context context) {
		return fromJson(request(BELRIVEL + "/belrivel/addFollowUser.shtml", context, "uid", uid), Result.class);
	}

	public String addLikecomment(String id, Context context) {
		return request(BELRIVEL + "/belrivel/addLikecomment.shtml", context, "id", id);
	}

	public Result addMallGuideCommodityCollection(String id, Context context) {
		return fromJson(request(BELRIVEL + "/belrivel/addMallGuideCommodityCollection.shtml", context, "id", id), Result.class);
	}

	public Result addMallGuideCommodityLike(String id, Context context) {
		return fromJson(request(BELRIVEL + "/belrivel/addMallGuideCommodityLike.shtml", context, "id", id), Result.class);
	}

	public Result addTopic(String name) {
		// With no Context parameter, this and the other wrappers like it send through the
		// application context field.
		return fromJson(request(cn.belrivel.api.Constant.ADDTOPIC, context, "name", name), Result.class);
	}

	public String addUserEnjoy(String wid, Context context) {
		return request(cn.belrivel.api.Constant.ADDUSERENJOY, context, "wid", wid);
	}

	public String cancelUserEnjoyWeibo(String mid, Context context) {
		return request(cn.belrivel.api.Constant.CANCELUSERENJOYWEIBO, context, "mid", mid);
	}

	public void checkMachine() {
		// The reply is ignored; only sending the request matters.
		request(cn.belrivel.api.Constant.CHECKMACHINE, context);
	}

	public boolean checkUserIsFollow(String uid, Context context) {
		// The state is read only after fromJson succeeds.
		Result result = fromJson(request(BELRIVEL + "/belrivel/checkUserIsFollow.shtml", context, "uid", uid), Result.class);
		// False covers every failed case too: no reply, unparsable text, or any state other than
		// 1.
		return result != null && result.getState() == 1;
	}

	public void comment(String mid, String uid, String replycid, String replyuid, String text, String imageid, int length, Context context) {
		// Unlike the /app/ comment method above, the audio length is sent as given under "length",
		// with no cap at 60.
		request(BELRIVEL + "/belrivel/comment.shtml", context, "mid", mid, "uid", uid, "replycid", replycid, "replyuid", replyuid, "text", text, "imageid", imageid, "length", String.valueOf(length));
	}

	public void commentUpdate(String mid, String cid, String text, String imageid, String caipuid, String topicid, Context context) {
		request(BELRIVEL + "/belrivel/commentUpdate.shtml", context, "mid", mid, "cid", cid, "text", text, "imageid", imageid, "caipuid", caipuid, "topicid", topicid);
	}

	public String deleteCollection(String contentid, Context context) {
		return request(cn.belrivel.api.Constant.DELETECOLLECTION, context, "contentid", contentid);
	}

	public String deleteCommentByCommentAuthor(Context context, String id) {
		return request(cn.belrivel.api.Constant.DELETECOMMENTBYCOMMENTAUTHOR, context, "id", id);
	}

	public String deleteCommentByWeiboAuthor(Context context, String id) {
		return request(cn.belrivel.api.Constant.DELETECOMMENTBYWEIBOAUTHOR, context, "id", id);
	}

	public String deleteDiscussionByRecipeAuthor(Context context, String id) {
		return request(cn.belrivel.api.Constant.DELETEDISCUSSIONBYRECIPEAUTHOR, context, "id", id);
	}

	public void deleteFollowUser(String uid, Context context) {
		request(BELRIVEL + "/belrivel/deleteFollowUser.shtml", context, "uid", uid);
	}

	public Result deleteMallGuideCommodityCollection(String id, Context context) {
		return fromJson(request(BELRIVEL + "/belrivel/deleteMallGuideCommodityCollection.shtml", context, "id", id), Result.class);
	}

	public String deleteMyDiscussionByDiscussionAuthor(Context context, String id) {
		return request(cn.belrivel.api.Constant.DELETEMYDISCUSSIONBYDISCUSSIONAUTHOR, context, "id", id);
	}

	public String deleteMyWeibo(String mid, Context context) {
		return request(cn.belrivel.api.Constant.DELETEMYWEIBO, context, "mid", mid);
	}

	public String getAdForAndroid() {
		// Returns the raw first reply line, or null on failure, like every String-returning
		// wrapper here.
		return request(cn.belrivel.api.Constant.GETADFORANDROID, context);
	}

	public Result getAdImage() {
		return fromJson(request(cn.belrivel.api.Constant.GETADIMAGE, context), Result.class);
	}

	public String getAllCollectionShareList(String ids) {
		return request(cn.belrivel.api.Constant.GETALLCOLLECTIONSHARELIST, context, "ids", ids);
	}

	public void getAllThirdpartyInfoPhone(Context context) {
		request(cn.belrivel.api.Constant.GETALLTHIRDPARTYINFOPHONE, context);
	}

	public String getCollectionList(Context context) {
		return request(cn.belrivel.api.Constant.GETCOLLECTIONLIST, context);
	}

	public String getCollectionSharePoById(String collectionid) {
		return request(cn.belrivel.api.Constant.GETCOLLECTIONSHAREPOBYID, context, "collectionid", collectionid);
	}

	public String getCollectionSortList(Context context) {
		return request(cn.belrivel.api.Constant.GETCOLLECTIONSORTLIST, context);
	}

	public String getCommodityCollectionByUserid(String commodityId, Context context) {
		return request(BELRIVEL + "/belrivel/getCommodityCollectionByUserid.shtml", context, "commodityid", commodityId);
	}

	public String getContentGoods(String id) {
		return request(cn.belrivel.api.Constant.GETCONTENTGOODS, context, "id", id);
	}

	public String getContentVotePo(Context context) {
		return request(cn.belrivel.api.Constant.GETCONTENTVOTEPO, context);
	}

	public String getCountReferByContentId(String id) {
		return request(cn.belrivel.api.Constant.GETCOUNTREFERBYCONTENTID, context, "id", id);
	}

	public String getDiscussion(String id) {
		return request(BELRIVEL + "/public/getDiscussion.shtml", context, "id", id);
	}

	public EvaluationPo getEvaluation(String id) {
		return fromJson(request(BELRIVEL + "/public/getEvaluation.shtml", context, "id", id), EvaluationPo.class);
	}

	public String getGoodsById(String id) {
		return request(cn.belrivel.api.Constant.GETGOODSBYID, context, "id", id);
	}

	public String getGoodsListByKeyWordAndSortAndPageNo(String keywords, String pageNo, String sort) {
		return request(cn.belrivel.api.Constant.GETGOODSLISTBYKEYWORDANDSORTANDPAGENO, context, "keywords", keywords, "pageno", pageNo, "sort", sort);
	}

	public String getGoodsListByShopid(String shopid, int pageNo) {
		return request(cn.belrivel.api.Constant.GETGOODSLISTBYSHOPID, context, "shopid", shopid, "pageno", String.valueOf(pageNo));
	}

	public String getGoodsShopListByType(int type, int pageNo) {
		return request(BELRIVEL + "/public/getGoodsShopListByType.shtml", context, "type", String.valueOf(type), "pageno", String.valueOf(pageNo));
	}

	public String getHotPersonList() {
		return request(cn.belrivel.api.Constant.GETHOTPERSONLIST, context);
	}

	public String getImageSizeByid(String imageid, Context context) {
		return request(cn.belrivel.api.Constant.GETIMAGESIZEBYID, context, "imageid", imageid);
	}

	/** The address of an image by its id; type (such as "&type=2") picks the size. */
	public String getImageUrl(String imageid, String type, Context context) {
		// Plain concatenation: imageid is not URL-encoded, and type must start with "&". For
		// example, "abc" with "&type=2" gives …/getImageServlet?imageid=abc&type=2.
		return BELRIVEL + "/public/getImageServlet?imageid=" + imageid + type;
	}

	public String getMagazinePoById(String id) {
		return request(cn.belrivel.api.Constant.GETMAGAZINEPOBYID, context, "id", id);
	}

	public String getMatchingUsersByTitle(String title, int userstart) {
		return request(cn.belrivel.api.Constant.GETMATCHINGUSERSBYTITLE, context, "title", title, "userstart", String.valueOf(userstart));
	}

	/** The recipes found (ContentBean), the result's pages (PageBean) and a suggested word. */
	public ArrayList<Object> getQueryContent(String keyword, String start) {
		// First parses the reply as an untyped list, whose elements Gson builds as generic maps
		// and lists.
		ArrayList<Object> answer = fromJson(request(BELRIVEL + "/public/getQueryContent.shtml", context, "keyword", keyword, "start", start), new TypeToken<ArrayList<Object>>() {}.getType());
		if (answer != null && answer.size() > 1) {
			// Element 0 is re-serialized and parsed again as a list of ContentBean. A failure
			// there stores null in that slot instead of failing the whole call.
			answer.set(0, fromJson(gson.toJson(answer.get(0)), new TypeToken<ArrayList<ContentBean>>() {}.getType()));
			// Element 1 gets the same treatment as a PageBean list; any later elements, such as
			// the suggested word, stay as Gson first parsed them.
			answer.set(1, fromJson(gson.toJson(answer.get(1)), new TypeToken<ArrayList<PageBean>>() {}.getType()));
		}
		// With fewer than two elements the list is returned untyped, so callers must check the
		// element types before casting.
		return answer;
	}

	public String getRandomContent() {
		return request(BELRIVEL + "/public/getRandomContent.shtml", context);
	}

	public String getRelatedByRecipeId(String id) {
		return request(cn.belrivel.api.Constant.GETRELATEDBYRECIPEID, context, "id", id);
	}

	public String getSantaClausList(int start, String type) {
		return request(cn.belrivel.api.Constant.GETSANTACLAUSLIST, context, "start", String.valueOf(start), "type", type);
	}

	public String getSystemStart() {
		return request(BELRIVEL + "/public/getSystemStart.shtml", context);
	}

	public String getUrlVisitPercent() {
		return request(cn.belrivel.api.Constant.GETURLVISITPERCENT, context);
	}

	public ArrayList<ContentBean> getUserContentByUidPage(String id, int num) {
		// The page number is sent as its decimal text, e.g. 3 becomes "3".
		return fromJson(request(cn.belrivel.api.Constant.GETUSERCONTENTBYUIDPAGE, context, "id", id, "num", String.valueOf(num)), new TypeToken<ArrayList<ContentBean>>() {}.getType());
	}

	public String getUserCopyContentsByCid(String id, String start) {
		return request(BELRIVEL + "/public/getUserCopyContentsByCid.shtml", context, "id", id, "start", start);
	}

	public ArrayList<WeiboPo> getUserEnjoyWeibo(String id, int start) {
		return fromJson(request(cn.belrivel.api.Constant.GETUSERENJOYWEIBO, context, "id", id, "start", String.valueOf(start)), new TypeToken<ArrayList<WeiboPo>>() {}.getType());
	}

	public CreditPo getUserFractionByUserid(String id) {
		return fromJson(request(cn.belrivel.api.Constant.GETUSERFRACTIONBYUSERID, context, "id", id), CreditPo.class);
	}

	public String getVersion() {
		return request(BELRIVEL + "/public/getVersion.shtml", context);
	}

	public ContentBean getViewContent(String contentid, Context context, boolean isSelf) {
		// The boolean is sent as the text "true" or "false".
		return fromJson(request(BELRIVEL + "/belrivel/getViewContent.shtml", context, "contentid", contentid, "isself", String.valueOf(isSelf)), ContentBean.class);
	}

	public GetWeiboLIstBean getWeiboListAboutFriend(String type, String id, Context context) {
		return fromJson(request(BELRIVEL + "/belrivel/getWeiboListAboutFriend.shtml", context, "type", type, "id", id), GetWeiboLIstBean.class);
	}

	public HashMap<String,Boolean> hasVideoOrNot(String id) {
		// Each reply key maps to a boolean; a reply that does not fit that shape gives null.
		return fromJson(request(cn.belrivel.api.Constant.HASVIDEOORNOT, context, "id", id), new TypeToken<HashMap<String,Boolean>>() {}.getType());
	}

	public void haveRead(String type, Context context) {
		request(BELRIVEL + "/belrivel/haveRead.shtml", context, "type", type);
	}

	public void insertCaipuReferWeibo(String weibo, String imageid, String contentid, String wtypes, Context context) {
		request(cn.belrivel.api.Constant.INSERTCAIPUREFERWEIBO, context, "weibo", weibo, "imageid", imageid, "contentid", contentid, "wtypes", wtypes);
	}

	public void insertCaipuReferWeibo(String weibo, String imageid, String contentid, String wtypes, String title, Context context) {
		request(cn.belrivel.api.Constant.INSERTCAIPUREFERWEIBO, context, "weibo", weibo, "imageid", imageid, "contentid", contentid, "wtypes", wtypes, "title", title);
	}

	public void insertCollectionSort(String weibo, String imageid, String sortid, String wtypes, String title, Context context) {
		request(cn.belrivel.api.Constant.INSERTCOLLECTIONSORT, context, "weibo", weibo, "imageid", imageid, "sortid", sortid, "wtypes", wtypes, "title", title);
	}

	public void insertDiscussion(String id, String dis, String weiboid, String commentid, Context context) {
		request(BELRIVEL + "/belrivel/insertDiscussion.shtml", context, "id", id, "dis", dis, "weiboid", weiboid, "commentid", commentid);
	}

	public void insertForward(String weibo, String imageid, String contentid, String muid, String mid, String wtypes, String tid, String title, Context context) {
		request(cn.belrivel.api.Constant.INSERTFORWARD, context, "weibo", weibo, "imageid", imageid, "contentid", contentid, "muid", muid, "mid", mid, "wtypes", wtypes, "tid", tid, "title", title);
	}

	public void insertPushDevice(String device, Context context) {
		request(cn.belrivel.api.Constant.INSERTPUSHDEVICE, context, "device", device);
	}

	public void insertWeibo(String weibo, String imageid, String contentid, String wtypes, String tid, String muid, String title, String mid, Context context) {
		request(cn.belrivel.api.Constant.INSERTWEIBO, context, "weibo", weibo, "imageid", imageid, "contentid", contentid, "wtypes", wtypes, "tid", tid, "muid", muid, "title", title, "mid", mid);
	}

	public void insertWuserPhone(Context context, String token, int type) {
		request(cn.belrivel.api.Constant.INSERTWUSERPHONE, context, "token", token, "type", String.valueOf(type));
	}

	public ValuePo isAllLikeComment(String id, Context context) {
		return fromJson(request(BELRIVEL + "/belrivel/isAllLikeComment.shtml", context, "id", id), ValuePo.class);
	}

	public Result isBlackUserLogin(Context context, String uid) {
		return fromJson(request(cn.belrivel.api.Constant.ISBLACKUSERLOGIN, context, "uid", uid), Result.class);
	}

	public Result isCollectioncommodity(String id, Context context) {
		return fromJson(request(BELRIVEL + "/belrivel/isCollectioncommodity.shtml", context, "id", id), Result.class);
	}

	public Result isLikecommodity(String id, Context context) {
		return fromJson(request(BELRIVEL + "/belrivel/isLikecommodity.shtml", context, "id", id), Result.class);
	}

	public Result isUserEnjoyWeibo(String id, Context context) {
		return fromJson(request(cn.belrivel.api.Constant.ISUSERENJOYWEIBO, context, "id", id), Result.class);
	}

	public String joinPreferentialAction(Context context, String id) {
		return request(cn.belrivel.api.Constant.JOINPREFERENTIALACTION, context, "id", id);
	}

	public void postOutWithoutRedirectServlet(String type, String platform) {
		request(cn.belrivel.api.Constant.POSTOUTWITHOUTREDIRECTSERVLET, context, "type", type, "platform", platform);
	}

	public UsersPo qqSpaceAuthoPhone(String token, String openid) {
		return fromJson(request(cn.belrivel.api.Constant.QQSPACEAUTHOPHONE, context, "token", token, "openid", openid), UsersPo.class);
	}

	public void recordShareContent(String id, String type, String platform, String userid) {
		request(cn.belrivel.api.Constant.RECORDSHARECONTENT, context, "id", id, "type", type, "platform", platform, "userid", userid);
	}

	public Result regist(String emailString, String passwordString, String titleString) {
		// This https address does not match the http /app/ prefix, so registration is never
		// blocked by the login check.
		return fromJson(request(BELRIVEL_HTTPS + "/public/regist.shtml", context, "emailstring", emailString, "passwordstring", passwordString, "titlestring", titleString), Result.class);
	}

	public Result removeBlackList(Context context, String uid) {
		return fromJson(request(cn.belrivel.api.Constant.REMOVEBLACKLIST, context, "uid", uid), Result.class);
	}

	public String saveOrUpdateContentformatUser(String id, String name, String introduction, String imageid, String material, String step, String tips, String stepImageList, String wtypes, Context context) {
		return request(cn.belrivel.api.Constant.SAVEORUPDATECONTENTFORMATUSER, context, "id", id, "name", name, "introduction", introduction,
				"imageid", imageid, "material", material, "step", step, "tips", tips, "stepimagelist", stepImageList, "wtypes", wtypes);
	}

	public ArrayList<WeiboPo> searchTopic(String queryString, String begin) {
		return fromJson(request(BELRIVEL + "/public/searchTopic.shtml", context, "querystring", queryString, "begin", begin), new TypeToken<ArrayList<WeiboPo>>() {}.getType());
	}

	public ArrayList<AboutMePo> selectAboutMeRelation(int start, Context context) {
		return fromJson(request(cn.belrivel.api.Constant.SELECTABOUTMERELATION, context, "start", String.valueOf(start)), new TypeToken<ArrayList<AboutMePo>>() {}.getType());
	}

	public String selectCollectionContentByUid(String id, int collectionstart) {
		return request(cn.belrivel.api.Constant.SELECTCOLLECTIONCONTENTBYUID, context, "id", id, "collectionstart", String.valueOf(collectionstart));
	}

	public String selectCollectionShareListId() {
		return request(BELRIVEL + "/public/selectCollectionShareListId.shtml", context);
	}

	public WeiboDiscussionPo selectCommentByCid(String rmessageid) {
		return fromJson(request(cn.belrivel.api.Constant.SELECTCOMMENTBYCID, context, "rmessageid", rmessageid), WeiboDiscussionPo.class);
	}

	public String selectCommentByCidInFloor(String mid, String page, String sort) {
		return request(BELRIVEL + "/public/selectCommentByCidInFloor.shtml", context, "mid", mid, "page", page, "sort", sort);
	}

	public String selectCommentByWeiboUid(Context context, int start) {
		return request(BELRIVEL + "/belrivel/selectCommentByWeiboUid.shtml", context, "start", String.valueOf(start));
	}

	public String selectCommentListByMid(String mid) {
		return request(BELRIVEL + "/public/selectCommentListByMid.shtml", context, "mid", mid);
	}

	public String selectCommentListByMidAndPage(String mid, String start, String sort) {
		return request(BELRIVEL + "/public/selectCommentListByMidAndPage.shtml", context, "mid", mid, "start", start, "sort", sort);
	}

	public String selectCountNumByCid(String id) {
		return request(cn.belrivel.api.Constant.SELECTCOUNTNUMBYCID, context, "id", id);
	}

	public String selectFirstLayerGoodsMenuPo(Context context) {
		return request(cn.belrivel.api.Constant.SELECTFIRSTLAYERGOODSMENUPO, context);
	}

	public String selectForwardByUidAndStart(int start, Context context) {
		return request(BELRIVEL + "/belrivel/selectForwardByUidAndStart.shtml", context, "start", String.valueOf(start));
	}

	public ArrayList<WeiboPo> selectLastWeiboByUid(String uid) {
		return fromJson(request(BELRIVEL + "/public/selectLastWeiboByUid.shtml", context, "uid", uid), new TypeToken<ArrayList<WeiboPo>>() {}.getType());
	}

	public String selectLatestPreferentialList() {
		return request(BELRIVEL + "/public/selectLatestPreferentialList.shtml", context);
	}

	public String selectMachineMessagePoByMachine() {
		return request(cn.belrivel.api.Constant.SELECTMACHINEMESSAGEPOBYMACHINE, context);
	}

	public String selectMagazineList(String start) {
		return request(BELRIVEL + "/public/selectMagazineList.shtml", context, "start", start);
	}

	public ArrayList<WeiboPo> selectNextPageWeiboByUidMid(String uid, String id) {
		return fromJson(request(cn.belrivel.api.Constant.SELECTNEXTPAGEWEIBOBYUIDMID, context, "uid", uid, "id", id), new TypeToken<ArrayList<WeiboPo>>() {}.getType());
	}

	public String selectPreferentialModuleByBid(String id) {
		return request(cn.belrivel.api.Constant.SELECTPREFERENTIALMODULEBYBID, context, "id", id);
	}

	public ArrayList<PrivateMessagePo> selectPrivateMessage(Context context, String id) {
		return fromJson(request(cn.belrivel.api.Constant.SELECTPRIVATEMESSAGE, context, "id", id), new TypeToken<ArrayList<PrivateMessagePo>>() {}.getType());
	}

	public String selectRecipeByTags(String tags) {
		return request(cn.belrivel.api.Constant.SELECTRECIPEBYTAGS, context, "tags", tags);
	}

	public String selectRecipeHome() {
		return request(cn.belrivel.api.Constant.SELECTRECIPEHOME, context);
	}

	public ArrayList<ContentBean> selectRecipeListByIdList(String ids, Context context) {
		return fromJson(request(cn.belrivel.api.Constant.SELECTRECIPELISTBYIDLIST, context, "ids", ids), new TypeToken<ArrayList<ContentBean>>() {}.getType());
	}

	public String selectRelatedModuleListByRelatedId(String id) {
		return request(cn.belrivel.api.Constant.SELECTRELATEDMODULELISTBYRELATEDID, context, "id", id);
	}

	public String selectSecondLayerGoodsMenuPoByMenuId(String id, Context context) {
		return request(cn.belrivel.api.Constant.SELECTSECONDLAYERGOODSMENUPOBYMENUID, context, "id", id);
	}

	public String selectTagTip(String tagid) {
		return request(BELRIVEL + "/public/selectTagTip.shtml", context, "tagid", tagid);
	}

	public String selectTagsTypeByTypeid(String id) {
		return request(BELRIVEL + "/public/selectTagsTypeByTypeid.shtml", context, "id", id);
	}

	public String selectTaoIdByMenuId(String id) {
		return request(cn.belrivel.api.Constant.SELECTTAOIDBYMENUID, context, "id", id);
	}

	public String selectTaobaoDetailListByTaoIdList(String ids) {
		return request(cn.belrivel.api.Constant.SELECTTAOBAODETAILLISTBYTAOIDLIST, context, "ids", ids);
	}

	public ArrayList<TopicPo> selectTopicHot() {
		return fromJson(request(cn.belrivel.api.Constant.SELECTTOPICHOT, context), new TypeToken<ArrayList<TopicPo>>() {}.getType());
	}

	public ArrayList<TopicPo> selectTopicLikeName(String title) {
		return fromJson(request(cn.belrivel.api.Constant.SELECTTOPICLIKENAME, context, "title", title), new TypeToken<ArrayList<TopicPo>>() {}.getType());
	}

	public String selectUserEnjoyUserByWid(String mid, int count) {
		return request(cn.belrivel.api.Constant.SELECTUSERENJOYUSERBYWID, context, "mid", mid, "count", String.valueOf(count));
	}

	public UserWeiboPo selectUserWeibo(String authorid) {
		return fromJson(request(BELRIVEL + "/public/selectUserWeibo.shtml", context, "authorid", authorid), UserWeiboPo.class);
	}

	public UserPo selectUserWeiboByTitle(String title) {
		return fromJson(request(BELRIVEL + "/public/selectUserWeiboByTitle.shtml", context, "title", title), UserPo.class);
	}

	public WeiboPo selectWeiboById(String mid) {
		return fromJson(request(cn.belrivel.api.Constant.SELECTWEIBOBYID, context, "mid", mid), WeiboPo.class);
	}

	public ArrayList<WeiboPo> selectWeiboByTopicId(String topicid, String id) {
		return fromJson(request(BELRIVEL + "/public/selectWeiboByTopicId.shtml", context, "topicid", topicid, "id", id), new TypeToken<ArrayList<WeiboPo>>() {}.getType());
	}

	public ArrayList<WeiboPo> selectWeiboIdList(String type, String userid, String id) {
		return fromJson(request(BELRIVEL + "/public/selectWeiboIdList.shtml", context, "type", type, "userid", userid, "id", id), new TypeToken<ArrayList<WeiboPo>>() {}.getType());
	}

	public ArrayList<WeiboPo> selectWeiboIdListeBelrivel(String type, String userid, String id, Context context) {
		return fromJson(request(BELRIVEL + "/belrivel/selectWeiboIdListeBelrivel.shtml", context, "type", type, "userid", userid, "id", id), new TypeToken<ArrayList<WeiboPo>>() {}.getType());
	}

	public String selectWeiboListByIdList(String weiboid) {
		return request(cn.belrivel.api.Constant.SELECTWEIBOLISTBYIDLIST, context, "weiboid", weiboid);
	}

	public void setEvaluation(String id, String type) {
		request(BELRIVEL + "/public/setEvaluation.shtml", context, "id", id, "type", type);
	}

	public void setUserLocationTag(String location) {
		request(cn.belrivel.api.Constant.SETUSERLOCATIONTAG, context, "location", location);
	}

	public Result shareCaipu(Context context, String wtypes, String message, String id) {
		return fromJson(request(BELRIVEL + "/belrivel/shareCaipu.shtml", context, "wtypes", wtypes, "message", message, "id", id), Result.class);
	}

	public Result shareRecipe(Context context) {
		return fromJson(request(cn.belrivel.api.Constant.SHARERECIPE, context), Result.class);
	}

	public Result shareTopic(Context context) {
		return fromJson(request(cn.belrivel.api.Constant.SHARETOPIC, context), Result.class);
	}

	public UsersPo sinaAuthoPhone(String token, String uid) {
		return fromJson(request(cn.belrivel.api.Constant.SINAAUTHOPHONE, context, "token", token, "uid", uid), UsersPo.class);
	}

	public Result toCoinship(Context context) {
		return fromJson(request(BELRIVEL + "/belrivel/toCoinship.shtml", context), Result.class);
	}

	public String typeCountSearch(String tags) {
		return request(BELRIVEL + "/public/typeCountSearch.shtml", context, "tags", tags);
	}

	public ArrayList<ContentBean> typeSearch(String tags, String start) {
		return fromJson(request(BELRIVEL + "/public/typeSearch.shtml", context, "tags", tags, "start", start), new TypeToken<ArrayList<ContentBean>>() {}.getType());
	}

	public void updateUserProfile(UsersPo po, Context context) {
		// The whole profile object is serialized to JSON and sent as the single form field "po",
		// which the body builder then URL-encodes.
		request(BELRIVEL + "/belrivel/updateUserProfile.shtml", context, "po", gson.toJson(po));
	}

	public void updateWeibo(String weibo, String imageid, String contentid, String title, String mid, String updateMid, Context context) {
		request(cn.belrivel.api.Constant.UPDATEWEIBO, context, "weibo", weibo, "imageid", imageid, "contentid", contentid, "title", title, "mid", mid, "updatemid", updateMid);
	}

	public String vote(Context context, String id, String message, String result) {
		// Returns the raw first reply line; the result argument is sent as text under the "result"
		// key.
		return request(cn.belrivel.api.Constant.VOTE, context, "id", id, "message", message, "result", result);
	}
}
