/*
 * Shows the users carried in the "enjoyUserListLine" intent extra, a JSON object whose "list"
 * array holds one user per entry, and opens a user's profile when one is tapped. onCreate reads
 * the extra and parses it into followdata, then binds that list to a UserAdapter.
 */
package cn.belrivel.ui.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.UserAdapter;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.user.User;
import cn.belrivel.util.JsonToObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLikeList extends BelrivelActivity {
	private ArrayList<UsersPo> followdata = new ArrayList<UsersPo>();
	private ListView followList = null;
	private UserAdapter followAdapter;
	private View followAddMoreView;
	private String enjoyUserListLine;
	private TextView textView1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.followlist);
		enjoyUserListLine = this.getIntent().getStringExtra("enjoyUserListLine");
		followList = (ListView) this.findViewById(R.id.userList);
		textView1 = (TextView) this.findViewById(R.id.textView1);
		textView1.setText("喜欢的用户");
		updateFollowView();
	}

	private void updateFollowView() {
		// Parse errors, including a missing extra, are swallowed. Users parsed before the failure
		// stay in the list and the rest are dropped.
		try {
			JSONArray al = new JSONObject(enjoyUserListLine).getJSONArray("list");
			for (int i = 0; i < al.length(); i++) {
				JSONObject contentbo = al.getJSONObject(i);
				UsersPo upo=JsonToObject.jsonToUserPo(contentbo);
				followdata.add(upo);
			}
		} catch (Exception e) {
		}
		setFollowView();
	}

	private void setFollowView() {
		// The footer is added only at exactly 10 users, treated as a possibly full page, and only
		// when a footer view has been set. It is removed first so it is never attached twice.
		if (followdata.size() == 10 && followAddMoreView != null) {
			followList.removeFooterView(followAddMoreView);
			followList.addFooterView(followAddMoreView);
		}
		// The adapter and click listener are set only once; later calls reuse them over the same
		// followdata list.
		if (followAdapter == null) {
			followAdapter = new UserAdapter(this, followdata);
			followList.setAdapter(followAdapter);
			followList.setOnItemClickListener(followListener);
		}
	}

	private AdapterView.OnItemClickListener followListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = new Intent(UserLikeList.this, User.class);
			// The user's id is passed to the profile screen as "id" and the user's title as
			// "nickname".
			UsersPo usersPo = followdata.get(position);
			i.putExtra("id", usersPo.getId());
			i.putExtra("nickname", usersPo.getTitle());
			startActivity(i);
		}
	};
}
