/*
 * Shows a pull-to-refresh list of talk posts: onCreate sets the layout, styles the top bar, then
 * starts the first list request and attaches the adapter and listeners. requestTalkList picks an
 * online or offline URL from current connectivity and records the choice in online. showTalkItems
 * turns TalkItem objects into typed TalkListItem rows and appends them to listItems, the list the
 * adapter was built with. onRestart repeats the request when connectivity has changed, and a
 * double tap on the top bar scrolls the list back to the top.
 */
package cn.belrivel.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import cn.belrivel.R;
import cn.belrivel.loader.TalkLoader;
import cn.belrivel.model.TalkItem;
import cn.belrivel.model.TalkItemType;
import cn.belrivel.model.TalkListItem;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.ui.adapter.TalkAdapter;
import cn.belrivel.util.NetworkHelper;
import cn.belrivel.widget.PullLoadMoreRecyclerView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 厨说界面
 */
public class TalkActivity extends BaseActivity implements View.OnTouchListener {
    List<TalkItem> talkItems = new ArrayList<>();
    /**
     * Shared with TalkAdapter by reference, so rows appended here appear once notifyDataSetChanged
     * is called.
     */
    List<TalkListItem> listItems = new ArrayList<>();
    public String lastTalkId = "0";
    /**
     * Records which URL the latest list request used; onRestart compares it with current
     * connectivity to decide whether to reload.
     */
    public boolean online = true;
    PullLoadMoreRecyclerView talkRecyclerView;
    TalkAdapter talkAdapter;
    TalkLoader loader;

    /**
     * Tap-tracking state for the double-tap gesture in onTouch; times are in milliseconds, and 0
     * means no tap yet.
     */
    private int tapCount;
    private long firstTapTime;
    private long secondTapTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_talk);

        initViews();
        initListeners();
    }

    private void initViews() {
        topBarLeft.setVisibility(View.GONE);
        titleText.setText("厨说");
        setIcon(rightButton, R.mipmap.ic_talk_camera);
        talkRecyclerView = (PullLoadMoreRecyclerView) findView(R.id.pull_load_more_rv_talk);
    }

    private void initListeners() {
        findViewById(R.id.i_top_bar).setOnTouchListener(this);
        rightButton.setOnClickListener(new CameraButtonClickListener(this));

        talkRecyclerView.setRefreshing(true);
        requestTalkList();
        talkRecyclerView.setLinearLayoutNoDividerLine();
        talkAdapter = new TalkAdapter(this, listItems);
        talkRecyclerView.setAdapter(talkAdapter);
        talkRecyclerView.setOnPullLoadMoreListener(new TalkPullLoadMoreListener(this));
        talkAdapter.setListener(new TalkAdapterListener(this));
    }

    final void requestTalkList() {
        RequestParams params = new RequestParams();
        params.put("lastTalkid", "0");
        TalkListResponseHandler callback = new TalkListResponseHandler(this);
        String url;
        NetworkHelper cm = new NetworkHelper(this);
        // The connectivity check runs on every call, so online always reflects the network state
        // at the time of the latest request.
        if (cm.isConnected()) {
            url = ApiUrls.ONLINE_TALK_LIST_URL;
            online = true;
        } else {
            url = ApiUrls.OFFLINE_TALK_LIST_URL;
            online = false;
        }
        HttpClient.requestWithParams(url, params, callback);
    }

    final void showTalkItems(List<TalkItem> items) {
        // A null list changes nothing, including the pull-to-refresh state.
        if (items != null) {
            if (online) {
                loadCachedTalks();

            }

            // Rows are appended, never replacing earlier ones. For content types normal, video and
            // recipe, two rows are added (talk and recipe) and the video item is dropped.
            for (TalkItem talkItem : items) {
                TalkListItem listItem = new TalkListItem();

                String type = talkItem.getContentType();
                if (TextUtils.equals(type, "normal")) {
                    // Stores the enum ordinal, so reordering TalkItemType constants changes these
                    // integers.
                    listItem.setType(TalkItemType.ITEM_TYPE_TALK.ordinal());
                } else if (TextUtils.equals(type, "recipe")) {
                    listItem.setType(TalkItemType.ITEM_TYPE_RECIPE.ordinal());

                } else if (TextUtils.equals(type, "collectionsort")) {
                    listItem.setType(TalkItemType.ITEM_TYPE_COLLECTION.ordinal());

                } else {
                    continue;
                }
                listItem.setTalkItem(talkItem);
                listItems.add(listItem);
            }

            talkAdapter.notifyDataSetChanged();
            talkRecyclerView.setPullLoadMoreCompleted();
        }
    }

    private void loadCachedTalks() {
        CachedTalksResponseHandler callback = new CachedTalksResponseHandler(this);
        HttpClient.request(ApiUrls.CACHED_TALKS_URL, callback);
    }


    final void showLoader(String text, boolean refresh, boolean success, int position) {
        // The loader is created once and reused; each call replaces its text and listener.
        if (loader == null) {
            loader = new TalkLoader(this);
        }
        loader.show(talkRecyclerView, refresh, success, 1);
        loader.text = text;
        loader.setListener(new TalkLoaderListener(this, position));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NetworkHelper cm = new NetworkHelper(this);
        boolean on = cm.isConnected();
        // Reloads only when connectivity has changed since the last request.
        if (online != on) {
            requestTalkList();
        }
    }

    // A double tap on the top bar scrolls the list back to the top.
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN is acted on, but returning true consumes every touch event on the top
        // bar.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Resets the count once more than 300 ms have passed since the first tap. Taps at
                // 1000 and 1200 ms give a count of 2 with a 200 ms gap, so the list scrolls. A
                // third tap at 1250 ms only raises the count to 3 and does nothing.
                if (firstTapTime != 0 && System.currentTimeMillis() - firstTapTime > 300)
                    tapCount = 0;

                tapCount++;
                if (tapCount == 1) {
                    firstTapTime = System.currentTimeMillis();
                } else if (tapCount == 2) {
                    secondTapTime = System.currentTimeMillis();
                    if (secondTapTime - firstTapTime < 300) {
                        talkRecyclerView.scrollToTop();
                    }
                }

                break;



        }
        return true;
    }
}
