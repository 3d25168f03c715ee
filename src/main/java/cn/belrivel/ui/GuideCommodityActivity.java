/*
 * Shows one product guide: a header filled from the launching intent's extras (title, item count,
 * profile, editor name and images) above a list of guide items. The items come from a POST for the
 * guide's id. initHeadView must run before dosearch because it sets the id field from the extras.
 * A successful response replaces the list contents and refreshes the adapter. Pull-to-refresh and
 * load-more are turned off, so the list loads once per onCreate. Tapping an item opens
 * AmbryDetailActivity with that item's id.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.MyActivity;
import cn.belrivel.R;
import cn.belrivel.adapter.GuideCommodityAdapter;
import cn.belrivel.api.ApiNew;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.GuideCommodityBean;
import cn.belrivel.bean.MallGuidePo;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.view.CircleImageView;
import cn.belrivel.view.refreshlistview.XListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品指南
 */
public class GuideCommodityActivity extends MyActivity {

	private RelativeLayout backlayout;
	private XListView listView;
	private GuideCommodityAdapter adapter;
	/**
	 * Backs GuideCommodityAdapter; dosearch clears and refills this same list rather than
	 * replacing it, so the adapter keeps seeing the current rows.
	 */
	private List<MallGuidePo> mallGuidePoList = new ArrayList<MallGuidePo>();

	private ImageView topImageView;
	private TextView titleTv;
	private TextView descriptionTv;
	private TextView profileTv;
	private View headView;
	private TextView userName;
	private CircleImageView userImage;
	private RelativeLayout share;
	/**
	 * Starts empty; initHeadView sets it from the "id" extra, and dosearch sends it as specialid.
	 */
	private String id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_commodity_index);

		titleTv = (TextView) findViewById(R.id.title);
		listView = (XListView) findViewById(R.id.refreshable_view);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		headView = lf.inflate(R.layout.guide_commodity_head, null);
		topImageView = (ImageView) headView.findViewById(R.id.big_pro_pic);
		userImage = (CircleImageView) headView.findViewById(R.id.userImage);
		userName = (TextView) headView.findViewById(R.id.userName);
		descriptionTv = (TextView) headView.findViewById(R.id.description);
		profileTv = (TextView) headView.findViewById(R.id.profile);

		share = (RelativeLayout) findViewById(R.id.share);

		// Must run before dosearch(id) below, because it sets the id field that the request sends.
		initHeadView();

		listView.addHeaderView(headView);

		adapter = new GuideCommodityAdapter(this, mallGuidePoList);
		backlayout = (RelativeLayout) this.findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GuideCommodityActivity.this.finish();
			}
		});
		// The header view was added before this call, which older ListView versions require.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		dosearch(id);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i,
				long position) {
			// The long argument, not the int position, indexes mallGuidePoList. Rows with a
			// negative id, such as a header row, are skipped.
			if (position >= 0) {
				MallGuidePo po = mallGuidePoList.get((int) position);
				Intent intent = new Intent(GuideCommodityActivity.this,
						AmbryDetailActivity.class);
				intent.putExtra("id", po.getId());
				startActivity(intent);
			}
		}
	};

	private void initHeadView() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		String commoditycount = intent.getStringExtra("commoditycount");
		intent.getStringExtra("editorid");
		String editorimageid = intent.getStringExtra("editorimageid");
		String editorname = intent.getStringExtra("editorname");
		String imageid = intent.getStringExtra("imageid");
		String profile = intent.getStringExtra("profile");
		String title = intent.getStringExtra("title");
		titleTv.setText(title);
		descriptionTv.setText(commoditycount);
		profileTv.setText(profile);
		userName.setText(editorname);
		// The editor avatar is requested only when a non-empty image id was passed; otherwise
		// userImage keeps its layout default.
		if (editorimageid != null && editorimageid.length() > 0) {
			String url = Constant.RECIPEPIC + editorimageid + ".jpg!m3";
			ImageLoader.getInstance().displayImage(url, userImage,
					getDisplayImageOptions());
		}

		if (imageid != null && imageid.length() > 0) {
			int width = displayTool.getwScreen();
			// Sizes the top image as a 16:9 box across the screen width; for a 1080 wide screen,
			// (int)(1080 * 9 / 16.0) gives a height of 607.
			int height = (int) (width * 9 / 16.0);
			ViewGroup.LayoutParams layoutParams = topImageView.getLayoutParams();
			layoutParams.height = height;
			topImageView.setLayoutParams(layoutParams);

			String url = Constant.RECIPEPIC + imageid + ".jpg";
			// Picks the image suffix from screen width: widths above 640 get !m720 and widths of
			// 640 or less get !m480. For example, 720 gives !m720 and 600 gives !m480.
			if (width > 720) {
				url = Constant.RECIPEPIC + imageid + ".jpg!m720";
			} else if (width <= 720 && width > 640) {
				url = Constant.RECIPEPIC + imageid + ".jpg!m720";
			} else if (width <= 640 && width > 480) {
				url = Constant.RECIPEPIC + imageid + ".jpg!m480";
			} else if (width <= 480) {
				url = Constant.RECIPEPIC + imageid + ".jpg!m480";
			} else if (width >= 320) {
				url = Constant.RECIPEPIC + imageid + ".jpg!m320";
			}

			ImageLoader.getInstance().displayImage(url, topImageView,
					getDisplayImageOptions());
		}
	}

	private void dosearch(String id) {
		RequestParams params = new RequestParams();
		params.put("specialid", id);
		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// The list is updated only for a non-empty body whose state is "200" and whose
				// list is not null. Any other response, and any failure, leaves the current rows
				// as they are.
				if (result != null && result.length() > 0) {
					GuideCommodityBean guideCommodityBean = JsonToObject
							.jsonToGuideCommodityBean(result);
					if (guideCommodityBean != null
							&& guideCommodityBean.getState().equals("200")) {
						if (guideCommodityBean.getList() != null) {
							mallGuidePoList.clear();
							mallGuidePoList.addAll(guideCommodityBean.getList());
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable throwable, String content) {
				super.onFailure(throwable, content);
			}

		};
		ApiNew.post(Constant.GET_MALL_GUIDE_COMMODITY_SPECIAL_RELATIONBYID, params,
				asyncHttpResponseHandler);
	}
}
