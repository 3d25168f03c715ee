/*
 * Lets the user pick people to invite to answer a question, across two swipeable tabs each backed
 * by a fragment, and then either returns the picks to the caller or posts them to the server. The
 * launching intent supplies the question id, a super-invite flag and an optional preselected list.
 * Selections are merged into the shared totalSelectedList, whose size is shown on the confirm
 * button, and the confirm handler reads that list. Tab styling stays in step with the pager both
 * when a tab label is tapped and when the user swipes.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belrivel.R;
import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.fragment.AttentionFragment;
import cn.belrivel.fragment.IntelligentFragment;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.JsonTool;
import cn.belrivel.util.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InviteToAnswerActivity extends FragmentActivity {

    private ViewPager mViewPager;
    private HomeCoursePagerAdapter adapter;
    private TextView tvInviteCancel;
    public TextView tvInviteConfirm;

    private TextView tvQuestion;
    private TextView tvAnswer;

    private FragmentManager fragmentManager;
    private Context context;

    private IntelligentFragment intelligentFragment;
    private AttentionFragment attentionFragment;

    /**
     * Index of the tab last tapped; only the label click handlers set it.
     */
    private int curPos;

    private Drawable whiteLine;
    private Drawable yellowLine;

    private DisplayTool displayTool = new DisplayTool();

    private RelativeLayout backLayout;

    /**
     * Preselected contacts from the intent; they are merged into totalSelectedList only when
     * mIssuperinvite is true.
     */
    private ArrayList<AtPersonBean.ContactListBean> mSuperlist;
    private boolean mIssuperinvite;
    /**
     * Public, so code outside this class can read and change the merged selection and the confirm
     * button.
     */
    public List<AtPersonBean.ContactListBean> totalSelectedList = new ArrayList<>();
    private String questionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_to_answer);

        questionId = getIntent().getStringExtra("questionId");
        mIssuperinvite = getIntent().getBooleanExtra("issuperinvite", false);
        mSuperlist = getIntent().getParcelableArrayListExtra("superlist");
        // Only the last entry is checked: if its typeClass is 1 it is removed, so it never reaches
        // totalSelectedList, while entries with typeClass 1 earlier in the list stay.
        if (mSuperlist != null && (mSuperlist.get(mSuperlist.size() - 1)).getTypeClass() == 1) {
            mSuperlist.remove(mSuperlist.size() - 1);
        }
        context = this;
        initView();
    }

    private void initView() {
        mViewPager = findViewById(R.id.viewPager);
        tvInviteCancel = findViewById(R.id.tv_invite_cancel);
        tvInviteConfirm = findViewById(R.id.tv_invite_confirm);

        tvQuestion = findViewById(R.id.tv_intelligent);
        tvAnswer = findViewById(R.id.tv_attention);

        whiteLine = getResources().getDrawable(R.mipmap.ic_white_line);
        // setCompoundDrawables draws a drawable only within its bounds, so each underline is given
        // bounds of its minimum size before use.
        whiteLine.setBounds(0, 0, whiteLine.getMinimumWidth(), whiteLine.getMinimumHeight());

        yellowLine = getResources().getDrawable(R.mipmap.ic_yellow_line);
        yellowLine.setBounds(0, 0, yellowLine.getMinimumWidth(), yellowLine.getMinimumHeight());

        // Uses the variant that leaves out the fragments, because they are only created further
        // down in this method; at this point the count covers just the preselected list.
        getTotalSelectedPerson1();

        tvInviteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvInviteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In super-invite mode nothing is sent: the merged list goes back to the caller
                // with result code 200. The cast holds because totalSelectedList is created as an
                // ArrayList and afterwards is only cleared and refilled.
                if (mIssuperinvite) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("totalSelectedList", (ArrayList<AtPersonBean.ContactListBean>) totalSelectedList);
                    intent.putExtras(bundle);
                    setResult(200, intent);
                    finish();

                } else {
                    // Otherwise the selected ids are posted to the server for questionId.
                    inviteAnswerer();
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int postion) {
                // Runs on swipes and also after setCurrentItem from the label clicks, so page 0
                // highlights the first label with the yellow underline and page 1 highlights the
                // second.
                if (postion == 0) {

                    tvQuestion.setCompoundDrawables(null, null, null, yellowLine);
                    tvQuestion.setTextColor(getResources().getColor(R.color.orange_yellow));

                    tvAnswer.setCompoundDrawables(null, null, null, whiteLine);
                    tvAnswer.setTextColor(getResources().getColor(R.color.title_normal));
                } else if (postion == 1) {

                    tvAnswer.setCompoundDrawables(null, null, null, yellowLine);
                    tvAnswer.setTextColor(getResources().getColor(R.color.orange_yellow));

                    tvQuestion.setCompoundDrawables(null, null, null, whiteLine);
                    tvQuestion.setTextColor(getResources().getColor(R.color.title_normal));
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tvQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvQuestion.setCompoundDrawables(null, null, null, yellowLine);
                tvQuestion.setTextColor(getResources().getColor(R.color.orange_yellow));

                tvAnswer.setCompoundDrawables(null, null, null, whiteLine);
                tvAnswer.setTextColor(getResources().getColor(R.color.title_normal));
                // The styling is applied here directly and again by onPageSelected when the page
                // actually changes.
                mViewPager.setCurrentItem(0);
                curPos = 0;
            }
        });

        tvAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvAnswer.setCompoundDrawables(null, null, null, yellowLine);
                tvAnswer.setTextColor(getResources().getColor(R.color.orange_yellow));

                tvQuestion.setCompoundDrawables(null, null, null, whiteLine);
                tvQuestion.setTextColor(getResources().getColor(R.color.title_normal));
                curPos = 1;
                mViewPager.setCurrentItem(1);
            }
        });

        fragmentManager = getSupportFragmentManager();

        // List order fixes the tab indices: page 0 is the intelligent fragment, matching
        // tvQuestion, and page 1 is the attention fragment, matching tvAnswer.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        intelligentFragment = new IntelligentFragment();
        attentionFragment = new AttentionFragment();
        fragmentList.add(intelligentFragment);
        fragmentList.add(attentionFragment);

        // viewpager 设置适配器
        adapter = new HomeCoursePagerAdapter(fragmentManager, fragmentList);
        mViewPager.setAdapter(adapter);
    }

    /**
     * viewpageradapter
     */
    class HomeCoursePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mList;

        /**
         * Serves pages straight from the given list; the page count is the list size, which is 2
         * here.
         */
        public HomeCoursePagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.mList = list;
        }

        @Override
        public Fragment getItem(int i) {
            return mList.get(i);
        }


        @Override
        public int getCount() {
            return mList.size();
        }

    }

    /**
     * 邀请回答者
     */
    private void inviteAnswerer() {

        // ids is the comma-joined id string built from totalSelectedList, and id is the question
        // id from the intent.
        RequestParams params = new RequestParams();
        params.put("ids", getInviteAnswererIds());
        params.put("id", questionId);

        HttpRequestUtils.post("http://api.kitchen.example/app/inviteAnswerer.shtml",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Map inviteMap = JsonTool.parseJson2Map(content);
                        // A null or empty parsed map leaves the screen as it is with no toast.
                        // State 200 shows a success toast and closes the screen, and any other
                        // state asks the user to retry.
                        if (inviteMap != null && inviteMap.size() > 0) {
                            if (inviteMap.get("state").toString().equals("200")) {
                                ToastUtil.show("邀请成功");
                                finish();
                            } else {
                                ToastUtil.show("邀请失败,请重试");
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // On a transport failure the screen stays open, so the user can confirm
                        // again.
                        ToastUtil.show("网络异常");
                    }
                });
    }

    private String userIds = "";

    // 获取邀请人的id
    private String getInviteAnswererIds() {
        // Reset on each call so repeated invites do not carry earlier ids. Each id gets a trailing
        // comma: ids 7 and 9 give "7,9,", and with no selection nothing is appended.
        userIds = "";
        for (AtPersonBean.ContactListBean contactListBean : totalSelectedList) {
            userIds += contactListBean.getId() + ",";
        }
        return userIds;
    }

    /**
     * 获得被@人的集合
     */
    public void getTotalSelectedPerson() {
        // Rebuilds the list from scratch instead of appending, so calling it again never doubles
        // earlier entries. The order is preselected entries, then the first tab's picks, then the
        // second tab's. The button text receives the total and 10 as format arguments.
        totalSelectedList.clear();
        if (mIssuperinvite) {
            totalSelectedList.addAll(mSuperlist);
        }
        totalSelectedList.addAll(intelligentFragment.selectedList);
        totalSelectedList.addAll(attentionFragment.userPoSelectedList);
        tvInviteConfirm.setText(getString(R.string.at_person_done_with_count_new, totalSelectedList.size(), 10));
    }

    public void getTotalSelectedPerson1() {
        // Works like getTotalSelectedPerson but leaves out the fragments' lists, so it can run
        // before the fragments exist.
        totalSelectedList.clear();
        if (mIssuperinvite) {
            totalSelectedList.addAll(mSuperlist);
        }
        tvInviteConfirm.setText(getString(R.string.at_person_done_with_count_new, +totalSelectedList.size(), 10));
    }
}
