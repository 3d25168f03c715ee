/*
 * Fetches a URL's body as text: play opens a connection, reads every line into one string with a
 * newline after each, then disconnects; failures yield an empty string.
 */
package cn.belrivel.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PageReader{
	/**
	 * Static and shared by every instance, so play calls must not overlap.
	 */
	private static HttpURLConnection conn;

	public String connect(String urlStr) {
		String uri = "";
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			uri = conn.getURL().toString();
		} catch (Exception e) {
			uri = "";
			conn = null;
			e.printStackTrace();
		}
		return uri;
	}


	/**
	 * If connect failed, conn is null and the resulting exception is caught here, giving "".
	 */
	private String readContents() {
		String content = "";
		try {
			StringBuffer sb = new StringBuffer();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine).append("\n");
			}
			content = sb.toString();
		} catch (Exception e) {
			content = "";
			e.printStackTrace();
		}
		return content;
	}

	// 使用完毕断开链接。
	private void disconnect() {
		if (conn != null) {
			conn.disconnect();
		}
	}

	public String play(String url) {
		connect(url);
		String content = readContents();
		disconnect();
		return content;
	}
}
