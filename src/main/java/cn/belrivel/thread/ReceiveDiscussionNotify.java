/*
 * Shows the number of entries in the "list" array of the discussion JSON on R.id.discussionbutton
 * as "评论(n)".
 */
package cn.belrivel.thread;

import android.widget.Button;

import cn.belrivel.R;
import cn.belrivel.ui.BelrivelActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiveDiscussionNotify implements Runnable {

	private String line;

	private BelrivelActivity active;

	public ReceiveDiscussionNotify(String line, BelrivelActivity active) {
		this.line = line;
		this.active = active;
	}

	@Override
	public void run() {
		try {
			JSONObject jsonObject = new JSONObject(line);
			JSONArray al = jsonObject.getJSONArray("list");

			// Three entries give "评论(3)". An empty list, or a parse error logged below, leaves the
			// button text as it was.
			if (al.length() > 0) {
				Button discussion = (Button) active
						.findViewById(R.id.discussionbutton);
				discussion.setText("评论(" + al.length() + ")");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
