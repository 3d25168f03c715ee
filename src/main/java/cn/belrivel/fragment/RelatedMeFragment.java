/*
 * Shows a pull-to-refresh list of items related to the current user, fetched from
 * ApiUrls.RELATED_ME and paged by the id of the last item loaded. onActivityCreated starts the
 * first load, binds the adapter to meRelatedList and wires refresh, which reloads with an empty id
 * and replaces the list, and load-more, which sends the last item's id and appends. Tapping an
 * item opens a screen chosen by its target_type. Page start and end are reported to the analytics
 * agent in onResume and onPause.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.model.MeRelated;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.activities.CollectionSpecialActivity;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.ui.activities.TalkDetailActivity;
import cn.belrivel.ui.adapter.MeRelatedAdapter;
import cn.belrivel.ui.adapter.RecyclerItemClickListener;
import cn.belrivel.util.JsonParser;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.PullLoadMoreRecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelatedMeFragment extends Fragment {

	PullLoadMoreRecyclerView mRecyclerView;
	MeRelatedAdapter mAdapter;
	List<MeRelated> meRelatedList = new ArrayList<>();
	/**
	 * An empty string requests the first page; otherwise it holds the id of the last loaded item.
	 */
	String lastId = "";
	private View view;
	TextView tvEmpty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_broadcast_frame, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recyclerView);
		tvEmpty=(TextView) view.findViewById(R.id.tv_empty);
		this.mRecyclerView.setRefreshing(true);
		// The request is asynchronous; its onSuccess uses mAdapter, which is assigned just below.
		this.loadRelatedMeData("");

		mAdapter = new MeRelatedAdapter(getActivity(), meRelatedList);
		mRecyclerView.setLinearLayout();
		mRecyclerView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new RecyclerItemClickListener() {

			@Override
			public void onItemClick(View v, int position) {

				// target_type picks the screen: talk and recipe pass targettid as talkId or _id,
				// user passes userid as id, collectionsort passes targettid as sid; any other type
				// opens nothing.
				String target_type = meRelatedList.get(position).getTarget_type();
				String tid = meRelatedList.get(position).getTargettid();
				String uid = meRelatedList.get(position).getUserid();

				Intent intent = new Intent();

				if (TextUtils.equals(target_type, "talk")) {
					intent.setClass(getActivity(), TalkDetailActivity.class);
					intent.putExtra("talkId", tid);
				} else if (TextUtils.equals(target_type, "user")) {
					intent.setClass(getActivity(), MeHomePageActivity.class);
					intent.putExtra("id", uid);
				} else if (TextUtils.equals(target_type, "recipe")) {
					intent.setClass(getActivity(), NewRecipDetail.class);
					intent.putExtra("_id", tid);
				} else if (TextUtils.equals(target_type, "collectionsort")) {
					intent.setClass(getActivity(), CollectionSpecialActivity.class);
					intent.putExtra("sid", tid);
				} else {
					return;
				}

				getActivity().startActivity(intent);
			}

		});

		mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

			@Override
			public void onRefresh() {
				lastId="";
				loadRelatedMeData(lastId);
			}

			@Override
			public void onLoadMore() {
				// Paging needs the last item's id, so an empty list makes load-more a no-op.
				if (meRelatedList != null && meRelatedList.size() > 0) {
					int lastIndex = meRelatedList.size();
					lastId = meRelatedList.get(lastIndex - 1).getId();
				}else{
					return;
				}

				loadRelatedMeData(lastId);
			}
		});

	}

	final void loadRelatedMeData(final String lastId) {

		RequestParams params = new RequestParams();
		params.put("id", lastId);

		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// 处理返回的json数据
				Map<String, Object> map = JsonParser.parseToMap(response);

				// A null or empty parse result skips the list update, and only the refresh
				// indicator is stopped.
				if (map != null && map.size() > 0) {
					String state = map.get("state").toString();
					
					if (TextUtils.equals(state, "200")) {

						// An empty lastId means a refresh, so old items are cleared before the new
						// page is appended.
						if (TextUtils.isEmpty(lastId)) {
							meRelatedList.clear();
							mAdapter.notifyDataSetChanged();
						}

						List<MeRelated> lists = JsonParser.parseMeRelatedList(map.get("list").toString());

						if (lists != null && lists.size() > 0) {
							meRelatedList.addAll(lists);
							mAdapter.notifyDataSetChanged();
							tvEmpty.setVisibility(View.GONE);
						} else {
							// An empty page shows the empty text when nothing is loaded, otherwise
							// a "no more" toast.
							if (meRelatedList == null || meRelatedList.size() == 0) {
								tvEmpty.setVisibility(View.VISIBLE);
							} else {
								ToastUtil.show("已经没有更多了");
							}
						}

					} else {
						ToastUtil.show("网络异常(" + state + ")");
					}
				}

				// Stops the pull or load indicator after every parsed or unparsed response.
				mRecyclerView.setPullLoadMoreCompleted();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				mRecyclerView.setPullLoadMoreCompleted();
				ToastUtil.show("网络异常");
			}
		};

		HttpClient.request(ApiUrls.RELATED_ME, params, handler);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired by class name so the analytics agent can time this screen.
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
}
