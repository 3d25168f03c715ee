/*
 * Two-tab message center for the "about me" and private messages. It extends FragmentActivity
 * rather than BaseActivity, so it has its own findView. Unread counts come from the intent and
 * drive a red dot on each tab. Opening a tab swaps in that tab's fragment, sets its count to zero,
 * hides its dot and saves the remaining total through AppPrefs. When both counts reach zero it
 * sends the "red_doit" and "update_talk" broadcasts. Each tab switch also requests MESSAGES for
 * that tab's type.
 */
package cn.belrivel.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.fragment.PrivateMsgFragment;
import cn.belrivel.fragment.RelatedMeFragment;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.util.AppPrefs;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 会员中心私信界面
 */
public class MeMsgActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Both fragments are created the first time their tab opens and reused after that.
     */
    private PrivateMsgFragment privateMsgFragment;
    private RelatedMeFragment relatedMeFragment;
    private ImageView backButton;
    private TextView aboutMeTab;
    private TextView secretTab;
    private View aboutMeDot, secretDot;
    private AppPrefs badgeHelper;
    /**
     * Unread counts are set from the extras and reset to 0 when their tab is shown.
     */
    private int aboutMeCount;
    private int secretCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_msg);
        initViews();
        // This must come after initViews because it uses the dots and badgeHelper. It also clears
        // the about-me count right away, so with counts of 3 about-me and 2 private, the saved
        // total becomes "2".
        showTab(0);
        loadMessages("aboutme");
    }


    private void initViews() {
        badgeHelper = new AppPrefs();
        backButton = (ImageView) findView(R.id.me_msg_back);
        aboutMeTab = (TextView) findView(R.id.me_msg_aboutme);
        secretTab = (TextView) findView(R.id.me_msg_secret);
        aboutMeDot = findView(R.id.msg_about_red_dot);
        secretDot = findView(R.id.msg_secret_red_dot);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        aboutMeTab.setOnClickListener(this);
        secretTab.setOnClickListener(this);

        //获取未读私信和aboutme消息
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 for a missing key; missing extras throw.
        secretCount = bundle.getInt("secretCount");
        aboutMeCount = bundle.getInt("aboutMeCount");
        if (aboutMeCount > 0) {
            aboutMeDot.setVisibility(View.VISIBLE);
        } else {
            aboutMeDot.setVisibility(View.GONE);
        }
        if (secretCount > 0) {
            secretDot.setVisibility(View.VISIBLE);
        } else {
            secretDot.setVisibility(View.GONE);
        }
    }


    private void showTab(int where) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Any value other than 0 or 1 commits an empty transaction but still updates the saved
        // count.
        if (where == 0) {
            if (relatedMeFragment == null) {
                relatedMeFragment = new RelatedMeFragment();
            }
            // replace keeps only one fragment in the container at a time.
            fragmentTransaction.replace(R.id.me_msg_container, relatedMeFragment);
            aboutMeCount = 0;
            aboutMeDot.setVisibility(View.GONE);
        } else if (where == 1) {
            if (privateMsgFragment == null) {
                privateMsgFragment = new PrivateMsgFragment();
            }
            fragmentTransaction.replace(R.id.me_msg_container, privateMsgFragment);
            secretCount = 0;
            secretDot.setVisibility(View.GONE);
        }
        fragmentTransaction.commit();
        //如果两种消息全减完了，小红点也要消失
        if (aboutMeCount + secretCount == 0) {
            sendBroadcast(new Intent("red_doit"));
            sendBroadcast(new Intent("update_talk"));
            //清除所有未读消息显示信息
            badgeHelper.saveUnreadCount("0");
        } else {
            badgeHelper.saveUnreadCount((aboutMeCount + secretCount) + "");
        }
    }


    @Override
    public void onClick(View view) {
        // setCompoundDrawables draws using the bounds already set on a drawable, so the bounds are
        // set to each drawable's minimum size first.
        Drawable right = getResources().getDrawable(R.mipmap.me_msg_dot);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        Drawable selectedRight = getResources().getDrawable(R.mipmap.me_msg_dot_press);
        selectedRight.setBounds(0, 0, selectedRight.getMinimumWidth(), selectedRight.getMinimumHeight());

        switch (view.getId()) {
            case R.id.me_msg_aboutme:
                // The selected tab shows the pressed dot below its text in red; the other tab
                // shows the plain dot in gray.
                aboutMeTab.setCompoundDrawables(null, null, null, selectedRight);
                aboutMeTab.setTextColor(getResources().getColor(R.color.red_light));
                secretTab.setCompoundDrawables(null, null, null, right);
                secretTab.setTextColor(getResources().getColor(R.color.gray_deep));
                // Clicking the tab that is already open still replaces its fragment and loads its
                // messages again.
                showTab(0);
                loadMessages("aboutme");
                break;
            case R.id.me_msg_secret:
                secretTab.setCompoundDrawables(null, null, null, selectedRight);
                secretTab.setTextColor(getResources().getColor(R.color.red_light));
                aboutMeTab.setCompoundDrawables(null, null, null, right);
                aboutMeTab.setTextColor(getResources().getColor(R.color.gray_deep));
                showTab(1);
                loadMessages("secret");
                break;
            default:
                break;
        }
    }


    private void loadMessages(String msgTab) {
        RequestParams rp = new RequestParams();
        // The type is "aboutme" or "secret", matching the two tabs.
        rp.put("type", msgTab);
        MeMsgCallback callback = new MeMsgCallback(this);
        HttpClient.request(ApiUrls.MESSAGES, rp, callback);
    }

    /**
     * The unchecked cast lets callers assign to any View type; a wrong type throws
     * ClassCastException at the assignment, and an unknown id gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) super.findViewById(id);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);// 统计时长
    }
}
