/*
 * Lets the user pick cooking specialities from a three-column grid of image tiles and save the
 * choice. On creation the views are set up first. A request then loads every option together with
 * the titles the user already holds, and matching options are marked selected before the adapter
 * is refreshed. Tapping a tile flips the selection flag stored on its bean. The save button joins
 * the selected titles with commas and sends them; on success it broadcasts a refresh_mine intent
 * and closes the page.
 */
package cn.belrivel.ui.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.bean.SpecialityData;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MyGridLayoutManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CookingSpecialityActivity extends BaseActivity {

	/**
	 * Options as returned by the server; the adapter reads this list and the save path scans the
	 * same list, and the selection state lives on each bean.
	 */
	private List<SpecialityData.SpecialityBean> list = new ArrayList<SpecialityData.SpecialityBean>();
	private StringBuilder value;
	private DisplayTool displayTool;
	/**
	 * Titles the user had chosen before, used only to preselect options.
	 */
	private List<String> specialities = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_cooking_speciality);
		displayTool = new DisplayTool(this);
		initView();
		// Runs after initView because the response handler refreshes the adapter created there.
		getData();
	}

	private void initView() {
		tvTitle.setText("厨艺专长");
		btSave = (Button) findViewById(R.id.bt_speciality_save);
		recyclerView = (RecyclerView) findViewById(R.id.recy_cooking_speciality);
		recyclerView.setLayoutManager(new MyGridLayoutManager(this, 3));
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 24, true));
		recyclerView.setHasFixedSize(true);
		adapter = new SpecialityAdapter();
		recyclerView.setAdapter(adapter);
		
		btSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With nothing loaded, for example after a failed request, the button does
				// nothing.
				if (list.size() > 0) {
					getParamsValue();
					Log.e("cccccccc", "value=="+value.toString());
					Log.e("cccccccc", "value=="+String.valueOf(value));
					if (!value.equals("")) {
						saveData();
					}
				}
			}
		});
	}

	private void getData() {
		RequestParams params = new RequestParams();

		HttpRequestUtils.get("http://api.cookbook.example/app/getAllUserSpecialityList.shtml", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Only a state of "200" with a non-empty option list changes anything; otherwise
				// the grid stays empty.
				SpecialityData data = JsonToObject.jsonToSpecialityBean(content);
				if (data != null && data.getState().equals("200")) {
					SpecialityData.Data listData = data.getData();
					if (listData != null && listData.getList() != null && listData.getList().size() > 0) {
						list.addAll(listData.getList());
						if (listData.getSpecialities() != null && listData.getSpecialities().size() > 0) {
							specialities.addAll(listData.getSpecialities());
							// Preselection runs only when the server sent existing titles; without
							// them each bean keeps whatever selected value it already had.
							setSelectedSpeciality();
						}
						adapter.notifyDataSetChanged();
					}
				}
				
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

		});
	}
	
	/**
	 * 保存选中的厨艺专长
	 */
	private void saveData() {
		RequestParams params = new RequestParams();
		// Sends the comma-joined titles as the single value parameter.
		params.put("value", value.toString());
		HttpRequestUtils.get("http://api.cookbook.example/app/updateUserSpeciality.shtml", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				ToastUtil.show("保存成功");
				// Screens listening for this action can reload; the page closes only on success,
				// so after a failure the user stays here and can try again.
				sendBroadcast(new Intent("refresh_mine"));
				finish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtil.show("保存失败");
			}

		});
	}

	/**
	 * 根据原来的设置项设置默认值
	 */
	private void setSelectedSpeciality() {
		for (SpecialityData.SpecialityBean bean : list) {
			// Matching is by exact title, so only options whose title equals a stored title end up
			// selected.
			if (specialities.contains(bean.getTitle())) {
				bean.setSelected(true);
			}else {
				bean.setSelected(false);
			}
		}
	}
	
	private void getParamsValue() {
		// Rebuilds the string on each call: with selected titles A and C it yields "A,C", and with
		// none selected it stays empty.
		boolean isFirst = true;
		value = new StringBuilder("");
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelected()) {
				if (isFirst) {
					value.append(list.get(i).getTitle());
					isFirst = false;
				}else {
					value.append(","+list.get(i).getTitle());
				}
			}
		}
	}

//网格布局的Item分割类    
	public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
		private int spanCount;
		private int spacing;
		private boolean includeEdge;

		public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view); // item position
			// The column is the position modulo spanCount: position 4 in three columns is column
			// 1.
			int column = position % spanCount; // item column

			if (includeEdge) {
				// With spanCount 3 and spacing 24, as initView passes, the columns get left/right
				// insets of 24/8, 16/16 and 8/24. Each inner gap is therefore 8+16=24 and both
				// outer edges are 24. Integer division drops the remainder when spacing is not a
				// multiple of spanCount.
				outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
				outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
				// Only the first row gets top spacing, while every row gets bottom spacing, so
				// rows are separated by one spacing each.
				if (position < spanCount) { // top edge
					outRect.top = spacing;
				}
				outRect.bottom = spacing; // item bottom
			} else {
				// Without edges the outer sides get 0: for three columns and 24 the pairs are
				// 0/16, 8/8 and 16/0, still 24 between neighbours.
				outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
				outRect.right = spacing - (column + 1) * spacing / spanCount;// spacing - (column + 1) * ((1f /    spanCount) * spacing)
				// Top spacing from the second row on separates rows without adding space above the
				// first.
				if (position >= spanCount) {
					outRect.top = spacing; // item top
				}
			}
		}
	}

	private RecyclerView recyclerView;

	private SpecialityAdapter adapter;

	private Button btSave;

	public class SpecialityAdapter extends RecyclerView.Adapter<SpecialityAdapter.MyViewHolder> {

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(CookingSpecialityActivity.this).inflate(R.layout.cooking_speciality_item, parent, false);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, int position) {
			final SpecialityData.SpecialityBean bean = list.get(position);
			
			// The image is requested at the tile width, screen width minus 64 dp divided by three,
			// which matches the square size set in MyViewHolder.
			ImageUtil.setWidgetNetImageWithSizeGlide(CookingSpecialityActivity.this, list.get(position).getImageid(), (displayTool.getwScreen() - displayTool.dip2px(64)) / 3, holder.iv, false);
			holder.name.setText(list.get(position).getTitle());
			if (bean.isSelected()) {
				holder.ivIsSelect.setImageResource(R.drawable.selected_interest);
			}else {
				holder.ivIsSelect.setImageResource(R.drawable.unselect_interest);
			}
			
			// The listener flips the bean's flag and the icon in place without notifying the
			// adapter; because the flag lives on the bean, a recycled holder shows the right icon
			// when it is bound again.
			holder.rlItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (bean.isSelected()) {
						holder.ivIsSelect.setImageResource(R.drawable.unselect_interest);
						bean.setSelected(false);
					}else {
						holder.ivIsSelect.setImageResource(R.drawable.selected_interest);
						bean.setSelected(true);
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return list == null ? 0 : list.size();
		}

		public class MyViewHolder extends RecyclerView.ViewHolder {

			private RelativeLayout rlItem;
			private ImageView iv;
			private TextView name;
			private ImageView ivIsSelect;
			
			public MyViewHolder(View view) {
				super(view);
				rlItem = (RelativeLayout) view.findViewById(R.id.rl_speciality_item);
				iv = (ImageView) view.findViewById(R.id.iv_speciality_img);
				name = (TextView) view.findViewById(R.id.tv_speciality_name);
				ivIsSelect = (ImageView) view.findViewById(R.id.iv_speciality_select);
				// 每个条目为正方形，宽度为屏幕三等分
				ViewGroup.LayoutParams params = rlItem.getLayoutParams();
				params.width = (displayTool.getwScreen() - displayTool.dip2px(64)) / 3;
				params.height = params.width;
				rlItem.setLayoutParams(params);
			}
		}
	}

}
