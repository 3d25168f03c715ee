/*
 * Shows the list of materials for the online teaching item whose id comes from the "id" intent
 * extra. onCreate binds a list view to mList, then requests the materials from the server. When
 * the response code is "0", the JSON "data" array is parsed with Gson into MaterialPo objects that
 * replace mList's contents. Parse errors and request failures show a toast, and a failed request
 * picks its message by network availability.
 */
package cn.belrivel.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.belrivel.R;
import cn.belrivel.adapter.FormulaAdapter;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.language.LanguageConvert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormulaActivity extends BelrivelActivity {

	/**
	 * The adapter shares this list, so clearing and refilling it and then calling
	 * notifyDataSetChanged updates the screen.
	 */
	private List<MaterialPo> mList = new ArrayList<>();
	private FormulaAdapter mFormulaAdapter;
	private ListView mListView;
	private String onlineTeachId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_formula);
		onlineTeachId = getIntent().getStringExtra("id");
		initView();
		// initView must come first so that mFormulaAdapter exists when the response callback calls
		// notifyDataSetChanged.
		initData();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("teachId", onlineTeachId);

		HttpRequestUtils.get("http://api.kitchen.example/pub/online/teach/formulas", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String s) {
						try {
							// The raw response goes through LanguageConvert before it is parsed as
							// JSON.
							String ss = LanguageConvert.convert(s);
							JSONObject object = new JSONObject(ss);
							String code = object.optString("code");
							if (TextUtils.equals("0", code)) {
								JSONArray jsonArray = object.optJSONArray("data");
								List<MaterialPo> result = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MaterialPo>>() {
								}.getType());
								// A null or empty result leaves the shown list as it was, and a
								// code other than "0" is ignored without a message.
								if (null != result && result.size() > 0) {
									mList.clear();
									mList.addAll(result);
									mFormulaAdapter.notifyDataSetChanged();
								}
							}

						} catch (Exception e) {
							// Any failure while parsing, including a missing "data" array, ends up
							// here and shows the update-failed toast.
							e.printStackTrace();
							ToastUtil.show(R.string.toast_data_update_failed);
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						NetTool netTool = new NetTool();
						// Separates a missing connection from other failures, so the user sees
						// which message applies.
						if (netTool.networkAvaliable(FormulaActivity.this)) {
							ToastUtil.show(R.string.toast_data_update_failed);
						} else {
							ToastUtil.show(R.string.toast_network_is_unavailable);
						}
					}
				});
	}

	private void initView() {
		RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.backlayout);
		mRelativeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.listview);
		mFormulaAdapter = new FormulaAdapter(this,mList);
		mListView.setAdapter(mFormulaAdapter);
	}

}
