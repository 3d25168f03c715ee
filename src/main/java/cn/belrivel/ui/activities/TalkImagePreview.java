/*
 * Shows a swipeable full-screen preview of a talk's images, passed in through the launching
 * intent. It has an index counter, closes on a tap, and can show a button to the talk detail.
 * initView reads the extras, connects the pager to an ImagePreviewAdapter, and keeps the counter
 * in step with the selected page. onResume and onPause report the page to the analytics agent.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.ui.adapter.ImagePreviewAdapter;
import cn.belrivel.view.ViewPagerForPhotoView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TalkImagePreview extends Activity {

    private ViewPagerForPhotoView mViewPager;
    private int position;
    /**
     * initView replaces this list with the one from the extras. Both the adapter and the counter
     * use that list.
     */
    private List<String> imgIdList = new ArrayList<>();
    private TextView tvGuideNum;
    private Button btnLookDetail;
    private boolean isDetailVisible;
    private String talkId;
    private String userId;
    private String contentId;
    private int talkType;

    private ImagePreviewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_image_preview);
        initView();
    }

    private void initView() {
        Bundle extras = getIntent().getExtras();
        imgIdList = extras.getStringArrayList("imgIdList");
        position = extras.getInt("position");
        talkId = extras.getString("talkId");
        userId = extras.getString("userId");
        contentId = extras.getString("contentId");
        talkType = extras.getInt("talkType");
        // Defaults to true, so the detail button is shown unless the caller passes false.
        isDetailVisible = extras.getBoolean("isDetailVisible", true);
        mViewPager = $(R.id.vp_preview_img);
        tvGuideNum = $(R.id.tv_preview_num);
        btnLookDetail = $(R.id.btn_look_detail);
        if (!isDetailVisible) {
            btnLookDetail.setVisibility(View.GONE);
        }

        mAdapter = new ImagePreviewAdapter(this, imgIdList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(position);
        // The counter shows a one-based index. For example, position 2 with 5 images formats the
        // string with 3 and 5.
        tvGuideNum.setText(getString(R.string.image_preview_index, position + 1, imgIdList.size()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reformats the counter with the new page plus one and the same list size, so it
                // follows each swipe.
                tvGuideNum.setText(getString(R.string.image_preview_index, position + 1, imgIdList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mAdapter.setOnItemClickListener(new ImagePreviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping any image closes the preview, whichever position was tapped.
                finish();
            }
        });

        mAdapter.setOnItemLongClickListener(new ImagePreviewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    /**
     * Opens the detail for talkId and then finishes, so backing out of the detail does not return
     * to this preview.
     */
    public void lookDetail(View view) {
        TalkDetailActivity.start(this, talkId);
        finish();
    }

    /**
     * The cast is unchecked: the type comes from the assignment, and a wrong view type throws
     * ClassCastException at that point.
     */
    public <T extends View> T $(int viewId) {
        return (T) super.findViewById(viewId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟的统计
        MobclickAgent.onResume(this);
        // The class name serves as the page name. onPause ends the same page, so the pair brackets
        // the time the preview is visible.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
