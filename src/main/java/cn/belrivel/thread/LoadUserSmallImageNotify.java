/*
 * Sets a commenter's small picture in the discussion list of a WeiboContent screen. run re-parses
 * the activity's weiboDiscussionJson to find which entry has po's id, and uses that index as the
 * child of disList. The picture comes from the FileTool store that LoadUserSmallImageThread
 * filled.
 */
package cn.belrivel.thread;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.belrivel.R;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.JsonToObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadUserSmallImageNotify implements Runnable {

	private DiscussionPo po;

	private Activity activity;

	public LoadUserSmallImageNotify(Activity activity, DiscussionPo po) {
		this.po = po;
		this.activity = activity;
	}

	@Override
	public void run() {
		WeiboContent wc = (WeiboContent) activity;

		String line = wc.weiboDiscussionJson;
		JSONArray al = null;
		try {
			JSONObject jsonObject = new JSONObject(line);
			al = jsonObject.getJSONArray("list");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		int key = -1;

		// A single entry is taken as index 0 without comparing ids. Otherwise only the first three
		// entries are compared: with five entries, a match at index 4 leaves key at -1 and nothing
		// is set.
		if (al.length() == 1) {
			key = 0;
		} else {
			int j = 0;			
			if(al.length()>3){
				j = 3 ;
			}else{
				j = al.length();
			}
			for (int i = 0; i < j; i++) {
				try {
					JSONObject contentbo = al.getJSONObject(i);
					DiscussionPo dpo = JsonToObject
							.jsonToWeiboDiscussion(contentbo);

					if (dpo.getId().equals(po.getId())) {
						key = i;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		LinearLayout disList = wc.disList;

		// A row is touched only if an index was found and the post has a picture id.
		if (key >= 0) {
			if (po.getPic() != null && po.getPic().length() > 0) {
				View view = disList.getChildAt(key);
				ImageView image = (ImageView) view
						.findViewById(R.id.userimage);
				FileTool ft = new FileTool();
				Bitmap bm = ft.selectSmall(po.getPic());
				image.setImageBitmap(bm);
			}
		}
	}
}
