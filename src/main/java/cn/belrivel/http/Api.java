package cn.belrivel.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.api.InitApi;
import cn.belrivel.bean.Result;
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

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class Api {
	private static final String GETUSERINFORMATION = "http://api.kitchen-app.example"
			+ "/app/getUserInformation.shtml";
	private static final String GETUSERMESSAGE = "http://api.kitchen-app.example"
			+ "/app/getUserMessage.shtml";
	private static final String COMMENT = "http://api.kitchen-app.example"
			+ "/app/comment.shtml";
	private static final String FEEDBACK = "http://api.kitchen-app.example"
			+ "/public/setFeedback.shtml";
	private Context context = MyApplication.getInstance();
	public static final String ECOOKSHARE = "http://m.kitchen-app.example";
	public static final String BELRIVEL = "http://api.kitchen-app.example";
	public static final String MALL_BELRIVEL = "http://api.kitchen-app.example";
	public static final String REPORT_RECIPE_CLICK = "http://api.kitchen-app.example/statistics/cookbook/click/data";
	public static String BELRIVEL_ACTIVITY_VR_ZHONGQIU = "https://h5.vr-partner.example/kitchen?ua="; //VR中秋活动
	public static String BELRIVEL_ACTIVITY_TEN_YEARS = BELRIVEL+"/activity/lottery2/index.html";


	private GetDeviceId getDeviceId = new GetDeviceId();
	private String machine = getDeviceId.getId();
	private GetPackageName getPackageName = new GetPackageName();
	private String version = getPackageName.getVersionName();
	private Gson gson = new Gson();
	boolean isCancel;
	
	public String httpConnectWithActivity(TreeMap<String, String> map,
			String httpurl, final Context context) {
		try {
			InputStream inputStream = this.openConnWithActivity(map, httpurl,
					context);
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

	/**
	 * 评论
	 */
	public Result reicpeAllCommentDeliver(Context context, String id, String userId, String replyId,
			String text, String type) {
		Result result = null;
		try {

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
		String json = "";
		try {
			String request = "http://api.pay.kitchen-app.example/signServlet";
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
			map.put("alength", "" + (btime > 60 ? 60 : btime));
			InputStream inputStream = this.openConnWithActivity(map,
					"http://api.kitchen-app.example/app/comment.shtml",
					context);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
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
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("feedback", content);
		map.put("email", email);
		map.put("type", "1");
		this.openConnWithOutActivity(map, FEEDBACK);
	}


	/**
	 * 自定义请求
	 */
	public Result ResultUrl(Activity context, String request) {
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
		HttpURLConnection httpCon = null;
		try {
			String param = gson.toJson(params);

			URL url = new URL(postPath);
			httpCon = (HttpURLConnection) addHttps(url);
			httpCon.setConnectTimeout(16000);
			httpCon.setReadTimeout(13000);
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
			InputStream in = httpCon.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, StandardCharsets.UTF_8));

			StringBuffer jsonStr = new StringBuffer();
			String temp = "";
			while ((temp = reader.readLine()) != null) {
				jsonStr.append(temp + "\r\n");
			}

			reader.close();
			httpCon.disconnect();
			System.out.println("运行结束：" + jsonStr.toString());
			System.out.println("运行结束：" + jsonStr.toString());
			return jsonStr.toString();
		} catch (Exception e) {
			StringBuilder exceptiontoString = new StringBuilder(e.toString());
			for (StackTraceElement stackTraceElement : e.getStackTrace()) {
				exceptiontoString.append(stackTraceElement.toString());
			}
			new FeedbackThread(exceptiontoString.toString(), "").run();
			e.printStackTrace();
			System.out.println("运行结束：timeout");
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
		isCancel = false;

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

			HttpURLConnection connection = (HttpURLConnection) addHttps(url);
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
			long countData = 0;
			int mWrite = Math.min(stream.available(), 10240);
			byte[] buffer = new byte[mWrite];
			int len;
			while ((len = stream.read(buffer, 0, mWrite)) > 0) {
				if (isCancel) {
					break;
				}
				ds.write(buffer, 0, mWrite);
				countData += mWrite;
				Thread.sleep(50);
				myProgressBar.setProgress((int) (100 * countData / fileSize));
				mWrite = Math.min(stream.available(), 10240);
			}

			stream.close();
			ds.writeBytes("\r\n");
			// 边界拼接
			ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			ds.flush();

			if (isCancel) {
				return "cancel";
			}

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
			new FeedbackThread(exceptiontoString.toString(), "").run();
			e.printStackTrace();
			return "timeout";

		}
		return istring;

	}
	
	public String uploadFile(String fileName, InputStream stream, String tourl,
			Activity activity) {


		DataOutputStream ds = null;
		InputStream is = null;
		String istring = null;
		try {
			URL url = new URL(tourl);

			HttpURLConnection connection = (HttpURLConnection) addHttps(url);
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
			new FeedbackThread(exceptiontoString.toString(), "").run();
			e.printStackTrace();
			return null;

		}
		return istring;

	}

	/**
	 * 下载音频
	 */
	public boolean downloadAudio(String audioid) {
		URL url = null;
		try {
			url = new URL(Constant.AUDIO + audioid);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		HttpURLConnection con = null;
		InputStream is;
		try {
			// 在网络中访问文件
			con = (HttpURLConnection) addHttps(url);
			// 从网络中获取数据
			con.setDoInput(true);
			// 连接
			con.connect();
			// 获取服务器返回的输入流
			is = con.getInputStream();
			FileTool ft = new FileTool();
			// 获取到是字节流
			byte[] data = ft.InputStreamToByte(is);
			File f = new File(FileTool.audio);
			if (!f.exists()) {
				f.mkdirs();
			}
			ft.writeToBytes(data, FileTool.audio + audioid);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public InputStream openConnWithActivity(String httpurl, final Context context) {
		return this.openConnWithActivity(new TreeMap<String, String>(),
				httpurl, context);
	}

	/**
	 * 创建HttpPost Client
	 */
	public InputStream openConnWithActivity(TreeMap<String, String> map,
			String httpurl, final Context context) {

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
			map.put("appid", this.context.getPackageName());
			URL url = new URL(httpurl);
			con = (HttpURLConnection) addHttps(url);
			con.setConnectTimeout(6000);
			con.setReadTimeout(13000);
			con = addHttpHeader(con);
			con.setRequestProperty("accept", "*/*");
			con.setRequestProperty("connection", "Keep-Alive");
			con.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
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
				param += key + "=" + value + "&";
			}
			pw.print(param.substring(0, param.length() - 1).replace("%", "%25"));
			pw.flush();
			int responseCode = con.getResponseCode();

			inputStream = con.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				int responseCode = con.getResponseCode();
				if (responseCode == 401 || responseCode == 403) {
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
					Intent intent = new Intent("Exit_login");
					sharedPreferencesUtil.saveAboutMe(0);
					//取消所有保密设置
					sharedPreferencesUtil.saveSecret(0);
					this.context.sendBroadcast(new Intent("red_doit"));
					//退出登录
					this.context.sendBroadcast(intent);
					this.context.sendBroadcast(new Intent("update_talk"));
					
					HttpRequestUtils.initClient();
					unbundlingMachine();
				}
			}catch (Exception ex){
			}
		}
		return inputStream;
	}

	/**
	 * 创建HttpPost Client
	 */
	public InputStream openConnWithOutActivity(TreeMap<String, String> map,
			String httpurl) {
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
			con = (HttpURLConnection) addHttps(url);
			con.setConnectTimeout(6000);
			con.setReadTimeout(13000);
			con.setRequestProperty("accept", "*/*");
			con.setRequestProperty("connection", "Keep-Alive");
			con.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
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
				param += key + "=" + value + "&";
			}
			pw.print(param.substring(0, param.length() - 1));
			pw.flush();
			int responseCode = con.getResponseCode();
			inputStream = con.getInputStream();

		} catch (Exception e) {
			e.printStackTrace();
			try {
				int responseCode = con.getResponseCode();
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
		HttpURLConnection con = null;
		try {
			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
				con = https;
			} else {
				con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			}
		} catch (Exception e) {
			return null;
		}
		return con;
	}

	public void clearPushDevice() {
		InitApi.clearMachine();
	}

	public void unbundlingMachine() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new Api().unbundlingMachine(context);
			}
		}).start();
	}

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
		try {
			String authorization = BelrivelUserManager.getInstance().getAuthorization();

			if (!TextUtils.isEmpty(authorization)) {
				con.setRequestProperty("Authorization", authorization);
			}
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
	public static void setVerifiedSign(String verifiedType, ImageView iv_verfied, int verfiedStatus){
		if (verifiedType != null){
			if (verifiedType.equals("Normal")){
				iv_verfied.setVisibility(View.GONE);
			} else {
				iv_verfied.setVisibility(View.VISIBLE);
				if (verifiedType.equals("Professional")){
					iv_verfied.setImageResource(R.drawable.top_p);
				} else if (verifiedType.equals("Verified")){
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
					iv_verfied.setImageDrawable(null);
				}
			}
		}
	}


	public String getTag() {
	    long timeMillis = System.currentTimeMillis();
	    String str = "TAG_SALT_PLACEHOLDER" + new GetDeviceId().getId() + timeMillis;
	    return Utils.getMD5Code(str) + "." + timeMillis;
	}
}
