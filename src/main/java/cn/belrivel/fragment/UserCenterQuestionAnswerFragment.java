/*
 * Hosts a two-tab pager for one user. newInstance packs the user id and the answer and question
 * counts into arguments, and initView reads them back and binds the views. initViewPager then
 * builds a question-list page and an answer-list page for that user and hands them to a
 * child-fragment pager adapter. The sliding tab strip is attached to the same pager and labels
 * each tab with its count above the tab name. The bound views live from initView until
 * onDestroyView unbinds them.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.BaseFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class UserCenterQuestionAnswerFragment extends BaseFragment {

    public static final String KEY_USER_ID = "userid";
    public static final String KEY_ANSWER_COUNT = "key_answer_count";
    public static final String KEY_QUESTION_COUNT = "key_question_count";

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;

    /**
     * These stay 0 when the fragment has no arguments, so the tab labels then read 0.
     */
    private int mAnswer = 0;
    private int mQuestion = 0;
    private String mUserId;

    private Unbinder unbinder;
    private String[] mTitles;
    private List<Fragment> mFragments;


    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mAnswer = getArguments().getInt(KEY_ANSWER_COUNT);
            mQuestion = getArguments().getInt(KEY_QUESTION_COUNT);
            mUserId = getArguments().getString(KEY_USER_ID);
        }
        // Binding must come before initViewPager, because that method dereferences both bound view
        // fields.
        unbinder = ButterKnife.bind(this, rootView);
        // Each new view gets its pager and tabs; on a restore the pager takes back the saved pages.
        initViewPager();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    private void initViewPager() {
        // Each title puts the count on its own line above the label: 3 questions and 5 answers
        // give "3\n提问" and "5\n回答". Index 0 is the question tab, matching the order of mFragments
        // below.
        mTitles = new String[]{mQuestion + "\n提问", mAnswer + "\n回答"};
        mFragments = new ArrayList<>();
        mFragments.add(UserCenterQuestionFragment.newInstance(mUserId));
        mFragments.add(UserCenterAnswerFragment.newInstance(mUserId));
        // The child fragment manager scopes the pages to this fragment rather than to the host
        // activity.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        mSlidingTabLayout.setViewPager(mViewPager, mTitles);
        // This runs after setViewPager has created the tab title views. The two-line titles need
        // multi-line, centred text views to show both lines.
        for (int i = 0; i < mFragments.size(); i++) {
            TextView msgTitle = mSlidingTabLayout.getTitleView(i);
            msgTitle.setSingleLine(false);
            msgTitle.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
    }

    /**
     * The parameters list answers before questions, while the tabs show questions first.
     */
    public static UserCenterQuestionAnswerFragment newInstance(String userId, int answerNum, int questionNum) {
        UserCenterQuestionAnswerFragment fragment = new UserCenterQuestionAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID, userId);
        bundle.putInt(KEY_ANSWER_COUNT, answerNum);
        bundle.putInt(KEY_QUESTION_COUNT, questionNum);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int contentView() {
        return R.layout.frg_user_center_question_answer;
    }

}
