/*
 * Shows one question with its asker, reward, status badge and images in a list header, and pages
 * its answers below. The detail request fills mDetailBean, and most later actions read it, so they
 * assume the detail has loaded. showQuestionAnswerDetail sets the status views, then decides
 * whether to fetch answers. Answers page by the last loaded answer's id, and mLoadType decides
 * whether a page replaces or extends mLists. Likes, adopting, answering, editing and paying each
 * call the server or another screen. A broadcast receiver or an activity result then reloads the
 * detail.
 */
package cn.belrivel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.QuestionDetailsAdapter;
import cn.belrivel.adapter.QuestionImageAdapter;
import cn.belrivel.alipay.PayUtils;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.AnswersBean;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.QuestionAnswerDetailBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.event.UpdateQuestionAnswerListEvent;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.popwindow.PayPopWin;
import cn.belrivel.util.CoinUtils;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.QuestionOnlyAnswerManager;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.MySmartRefreshLayout;
import cn.belrivel.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class QuestionDetailActivity extends NewBaseActivity {

    /**
     * Intent extra key holding the question id; start writes it and initView reads it back into
     * mQuestionId.
     */
    public static final String EXTRA_QUESTION_ID = "extra_question_id";
    /**
     * Single request code for both adding and editing an answer, so onActivityResult handles both
     * results in one branch.
     */
    public static final int REQ_MODIFY_OR_ADD_ANSWER = 0x121;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_modify_answer)
    TextView mTvModifyAnswer;
    @BindView(R.id.mSmartRefreshLayout)
    MySmartRefreshLayout mSmartRefreshLayout;
    private Unbinder unbinder;
    private QuestionDetailsAdapter mAdapter;
    private List<AnswersBean.ListBean> mLists;
    private UserAvatarView mIvAvatar;
    private TextView mTvNickname;
    private TextView mTvRewardCoin;
    private TextView mTvQuestionContent;
    private GridView mGvQuestionImg;
    private TextView mTvAllAnswer;
    private TextView mTvUnSolve;
    private TextView mTvSolved;
    private TextView mTvNoAnswer;
    private TextView mTvUnPay;
    private TextView mTvInvalid;
    private PayPopWin mPayPopWin;
    private String mQuestionId;
    private TextView mTvAnswerByMySelf, mTvLookOverAnswer;
    private View mFooterView;
    private ArrayList<String> mImgLists;
    private QuestionAnswerDetailBean.DataBean mDetailBean;
    private View mAllAnswerView;
    /**
     * 0 means an initial load or pull-to-refresh, 1 means load-more; it is passed to every finish
     * call and decides whether showQuestionAnswerLists clears the list first.
     */
    private int mLoadType = 0;
    /**
     * Set just before a payment starts and cleared by the receiver, so a pay broadcast is handled
     * only once and only after a payment begun on this screen.
     */
    private boolean isClickBuy;//用户点击支付
    /**
     * Created with the activity, registered in initView and unregistered in onDestroy; both must
     * stay paired.
     */
    private PayResultReceiver mPayReceiver = new PayResultReceiver();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_question_answer_details;
    }

    @Override
    protected void initView() {
        // Binding has to happen first, because initRecyclerView and initSmartRefreshLayout use the
        // bound RecyclerView and refresh layout.
        unbinder = ButterKnife.bind(this);
        mQuestionId = getIntent().getStringExtra(EXTRA_QUESTION_ID);
        initRecyclerView();
        initSmartRefreshLayout();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PayResultReceiver.ACTION_UPDATE_QUESTION);
        // Second action carries the payment result; PayResultReceiver tells the two actions apart
        // by name.
        intentFilter.addAction("cn.belrivel.pay");
        // The receiver takes the app's own broadcasts only; the flag exists from API 33 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPayReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayReceiver, intentFilter);
        }
    }

    private void initSmartRefreshLayout() {
        // Load-more stays off until showQuestionAnswerLists receives a first page with mLoadType 0
        // and turns it on.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mLoadType = 1;
                if (mLists != null && mLists.size() > 0) {
                    mLoadType = 1;
                    // The last loaded answer's id is the page cursor, so with 10 answers loaded
                    // the 10th answer's id is sent as "id" and the server returns what follows it.
                    String answerId = mLists.get(mLists.size() - 1).getId();
                    getAnswerLists(mQuestionId, answerId);
                } else {
                    // With nothing loaded there is no cursor, so the load-more ends at once with
                    // the third flag true, the same value getAnswerLists uses for an empty page.
                    mSmartRefreshLayout.finish(mLoadType, true, true);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mLoadType = 0;
                // Clears any earlier no-more-data state so paging works again after the refresh
                // reloads the detail.
                mSmartRefreshLayout.setNoMoreData(false);
                getQuestionAnswerDetail(mQuestionId);
            }
        });
    }

    private void initRecyclerView() {
        mLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new QuestionDetailsAdapter(R.layout.adapter_rv_question_answer_details_item, mLists);
        mRecyclerView.setAdapter(mAdapter);

        // The header holds the question itself and takes 20dp side margins; it shifts adapter
        // positions by the header count, which the like handler adds back.
        View headerView = View.inflate(this, R.layout.header_question_answer_detail, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dp2px(20);
        layoutParams.setMargins(margin, 0, margin, 0);
        headerView.setLayoutParams(layoutParams);
        mAdapter.addHeaderView(headerView);
        initHeaderView(headerView);
        // The footer is inflated once and kept in a field so it can be added and removed
        // repeatedly as the question status changes.
        mFooterView = View.inflate(this, R.layout.footer_question_answer_details, null);
        initFooterView(mFooterView);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter passes a data position here, with headers already excluded, so
                // it indexes mLists directly.
                AnswersBean.ListBean listBean = mLists.get(position);
                switch (view.getId()) {
                    case R.id.mTvNickname:
                    case R.id.mIvAvatar:
                        goToUserCenter(listBean.getUser());
                        break;
                    case R.id.tv_praise:
                        onPraiseAction(position);
                        break;
                    case R.id.tv_adopt_best_answer:
                        onAdoptBestAnswer(listBean);
                        break;
                }
            }
        });
    }

    private void onAdoptBestAnswer(AnswersBean.ListBean listBean) {
        // The adopt request goes out with no login check here, unlike the like action.
        requestAdoptBestAnswer(listBean);
        Map<String, String> hashMap = new HashMap<>(1);
        //采纳
        hashMap.put("未解决问答详情页", "采纳");
    }

    private void onPraiseAction(int position) {
        // checkLogin returns false when no user is logged in, and the like is then skipped.
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            return;
        }
        requestChangePraiseState(position);
        Map<String, String> map = new ArrayMap<>(1);
        map.put("type", "like");
        MobclickAgent.onEvent(this, "talk_clicked", map);
        // Reads the asker from the loaded detail and compares it with the logged-in user below; a
        // missing user or id on either side ends the method early.
        QuestionAnswerDetailBean.DataBean.UserBean userBean = mDetailBean.getUser();
        UsersPo usersPo = BelrivelUserManager.getInstance().getUserInfo();
        if (userBean == null || usersPo == null || usersPo.getId() == null) {
            return;
        }
        if (usersPo.getId().equals(userBean.getId())) {
            //是当前用户提的问题
            Map<String, String> hashMap = new HashMap<>();
            //赞
            hashMap.put("未解决问答详情页", "赞");
        }
    }

    /**
     * Opens the profile of an answer's author; a null user or empty id does nothing.
     */
    private void goToUserCenter(AnswersBean.ListBean.UserBean user) {
        if (user == null || TextUtils.isEmpty(user.getId())) {
            return;
        }
        MeHomePageActivity.UserJumpToMeHomeActivity(this, user.getId());
    }

    /**
     * Same as the other overload but for the asker bean type in the detail response, used by the
     * header nickname.
     */
    private void goToUserCenter(QuestionAnswerDetailBean.DataBean.UserBean user) {
        if (user == null || TextUtils.isEmpty(user.getId())) {
            return;
        }
        MeHomePageActivity.UserJumpToMeHomeActivity(this, user.getId());
    }

    /**
     * 初始化FooterView
     *
     * @param view
     */
    private void initFooterView(View view) {
        // The footer has three actions: answer or pay, invite others to answer, and show only the
        // answers.
        mTvAnswerByMySelf = view.findViewById(R.id.tv_answer_by_myself);
        mTvAnswerByMySelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerByMySelf();

            }
        });
        view.findViewById(R.id.tv_invite_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInviteForAnswer();
            }
        });
        // Looked up through mFooterView, which is the same view passed in by initRecyclerView.
        mTvLookOverAnswer = mFooterView.findViewById(R.id.mTvLookOverAnswer);
        mTvLookOverAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowAnswer();
            }
        });
    }

    private void initHeaderView(View headerView) {
        mIvAvatar = headerView.findViewById(R.id.mIvAvatar);
        mTvNickname = headerView.findViewById(R.id.mTvNickname);
        mTvRewardCoin = headerView.findViewById(R.id.mTvRewardCoin);
        mTvQuestionContent = headerView.findViewById(R.id.mTvQuestionContent);
        mGvQuestionImg = headerView.findViewById(R.id.mGvQuestionImg);
        mTvAllAnswer = headerView.findViewById(R.id.mTvAllAnswer);
        mAllAnswerView = headerView.findViewById(R.id.ll_all_answer);
        mTvUnSolve = headerView.findViewById(R.id.mTvUnSolve);
        mTvSolved = headerView.findViewById(R.id.mTvSolved);
        mTvNoAnswer = headerView.findViewById(R.id.mTvNoAnswer);
        mTvUnPay = headerView.findViewById(R.id.mTvUnPay);
        mTvInvalid = headerView.findViewById(R.id.mTvInvalid);
        mTvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the asker's profile; it reads mDetailBean, which is null until the first
                // detail response arrives.
                goToUserCenter(mDetailBean.getUser());
            }
        });
        mGvQuestionImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the preview on the full image id list, starting at the tapped cell's
                // index.
                Intent intent = new Intent(QuestionDetailActivity.this, TalkImagePreview.class);
                intent.putStringArrayListExtra("imgIdList", mImgLists);
                intent.putExtra("position", position);
                intent.putExtra("isDetailVisible", false);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The first load uses mLoadType's starting value 0, so its finish call counts as a
        // refresh.
        getQuestionAnswerDetail(mQuestionId);
    }

    /**
     * 我来回答
     */
    private void onAnswerByMySelf() {
        Map<String, String> hashMap = new HashMap<>();
        //我来回答
        hashMap.put("未解决问答详情页", "我来回答");
        // Needs a logged-in user; otherwise checkLogin returns false and nothing else happens.
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            return;
        }
        //待支付, 并且是用户自己提的问题
        if ((mDetailBean != null && mDetailBean.getStatus() == 0) && (mDetailBean.getUser() != null)) {
            UsersPo userInfo = BelrivelUserManager.getInstance().getUserInfo();
            if (userInfo != null && TextUtils.equals(userInfo.getId(), mDetailBean.getUser().getId())) {
                payForQuestion(mQuestionId);
                return;
            }
        }
        //去回答
        Intent intent = new Intent(this, AnswerActivity.class);
        // The result comes back through onActivityResult with REQ_MODIFY_OR_ADD_ANSWER, which
        // reloads the detail.
        intent.putExtra("questionId", mDetailBean.getId());
        startActivityForResult(intent, REQ_MODIFY_OR_ADD_ANSWER);
    }

    /**
     * 邀请回答
     */
    private void onInviteForAnswer() {
        // Passes the question id from the intent rather than from mDetailBean, so it works before
        // the detail has loaded.
        Intent intent = new Intent(this, InviteToAnswerActivity.class);
        intent.putExtra("questionId", mQuestionId);
        startActivity(intent);
    }

    /**
     * 只看答案
     */
    private void onShowAnswer() {
        //保存记录
        QuestionOnlyAnswerManager.instance().saveAnswerOnly(this, mDetailBean.getId());
        // A null answer id asks for the first page.
        getAnswerLists(mQuestionId, null);
        Map<String, String> hashMap = new HashMap<>();
        //只看答案
        hashMap.put("未解决问答详情页", "只看答案");
    }

    /**
     * 显示答案列表
     *
     * @param lists
     */
    private void showQuestionAnswerLists(List<AnswersBean.ListBean> lists) {
        // A refresh replaces the list and turns paging on; a load-more appends. For example, 10
        // loaded plus a page of 10 gives 20 rows when mLoadType is 1.
        if (mLoadType == 0) {
            mSmartRefreshLayout.setEnableLoadMore(true);
            mLists.clear();
        }
        mLists.addAll(lists);
        // Once answers are shown, the footer with answer, invite and show-answers actions is taken
        // away.
        mAdapter.removeFooterView(mFooterView);
        mAdapter.notifyDataSetChanged();
        mAllAnswerView.setVisibility(View.VISIBLE);
        // The no-answer notice appears only when the combined list is empty after this page.
        mTvNoAnswer.setVisibility(mLists.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void showQuestionAnswerDetail(QuestionAnswerDetailBean.DataBean data) {
        QuestionAnswerDetailBean.DataBean.UserBean userBean = data.getUser();
        // A missing asker leaves the name, avatar and id empty and the star count at 0, not
        // crashing.
        mTvNickname.setText(userBean == null ? "" : userBean.getNickname());
        mIvAvatar.setAvatar(userBean == null ? "" : userBean.getImageid());
        mIvAvatar.setUserStar(userBean == null ? 0 : userBean.getStar());
        mIvAvatar.setUserId(userBean == null ? "" : userBean.getId());
        String rewardFormat = getString(R.string.format_reward_coin);
        // The reward text is built from both the amount and its reward type through CoinUtils.
        mTvRewardCoin.setText(String.format(rewardFormat, CoinUtils.getCoin(data.getReward(), data.getRewardtype())));
        mTvQuestionContent.setText(data.getText());
        mTvAllAnswer.setText(String.format(getString(R.string.format_all_answer), data.getAnswerNum()));
        mTvLookOverAnswer.setText(String.format(getString(R.string.format_look_over_answer), data.getAnswerNum()));
        // All four status badges are hidden first so that exactly one of them is shown by the
        // branch below.
        mTvSolved.setVisibility(View.GONE);
        mTvUnSolve.setVisibility(View.GONE);
        mTvUnPay.setVisibility(View.GONE);
        mTvInvalid.setVisibility(View.GONE);
        //设置问题状态: 0 待支付, 1 去回答, 2 已解决, 其他 失效
        if (mDetailBean.getStatus() == 1) {

            mTvUnSolve.setVisibility(View.VISIBLE);
            mTvAnswerByMySelf.setText("我来回答");
            // Checking the footer count keeps a refresh from adding the same footer a second time.
            if (mAdapter.getFooterLayoutCount() == 0) {
                mAdapter.addFooterView(mFooterView);
            }

        } else if (mDetailBean.getStatus() == 2) {

            // A solved question shows no footer actions.
            mAdapter.removeFooterView(mFooterView);
            mTvSolved.setVisibility(View.VISIBLE);

        } else if (mDetailBean.getStatus() == 0) {

            mTvUnPay.setVisibility(View.VISIBLE);
            if (mAdapter.getFooterLayoutCount() == 0) {
                mAdapter.addFooterView(mFooterView);
                mTvAnswerByMySelf.setText("去支付");
            }

        } else {

            mTvInvalid.setVisibility(View.VISIBLE);
        }
        // The adapter gets the current status so its rows can react to it, for example around
        // adopting an answer.
        mAdapter.setQuestionStatus(mDetailBean.getStatus());
        UsersPo usersPo = BelrivelUserManager.getInstance().getUserInfo();

        if (userBean != null && usersPo != null && usersPo.getId() != null) {
            // When the logged-in user asked the question, the adapter is told so, the empty-state
            // text changes, and on status 1 the answers are fetched at once.
            if (usersPo != null && usersPo.getId().equals(userBean.getId())) {
                //是当前用户提的问题
                mAdapter.setAskByMySelf(true);
                mTvNoAnswer.setText("正在为你推送寻找答案中，请耐心等待");
                if (mDetailBean.getStatus() == 1) {
                    getAnswerLists(mQuestionId, null);
                }
            }
        }


        // Answers are also fetched when the show-only-answers flag is stored, when the question is
        // solved, or when the current user has already answered.
        if (QuestionOnlyAnswerManager.instance().getAnswerOnly(this, mDetailBean.getId())
                || mDetailBean.getStatus() == 2 || data.isIsAnswered()) {
            getAnswerLists(mQuestionId, null);
        }
        mTvModifyAnswer.setVisibility(View.GONE);
        // A user who answered an open question (status 1) sees the edit button instead of the
        // footer actions.
        if (data.isIsAnswered() && data.getStatus() == 1) {
            mTvModifyAnswer.setVisibility(View.VISIBLE);
            mAdapter.removeFooterView(mFooterView);
        }
        if (TextUtils.isEmpty(data.getImageids())) {
            mGvQuestionImg.setVisibility(View.GONE);
        } else {
            mGvQuestionImg.setVisibility(View.VISIBLE);
            // Image ids arrive comma-separated; "a,b" gives two cells in three columns, while a
            // single id switches the grid to one column.
            String[] imgIds = data.getImageids().split(",");
            mImgLists = new ArrayList<>(Arrays.asList(imgIds));
            mGvQuestionImg.setNumColumns(3);
            if (mImgLists.size() == 1) {
                mGvQuestionImg.setNumColumns(1);
            }
            QuestionImageAdapter adapter = new QuestionImageAdapter(this, mImgLists, R.layout.adapter_question_answer_img_item);
            mGvQuestionImg.setAdapter(adapter);
        }
    }

    /**
     * 获取问题和答案详情
     *
     * @param questionId
     */
    private void getQuestionAnswerDetail(String questionId) {
        RequestParams params = new RequestParams();
        params.put("id", questionId);
        // Every path through the callback calls dismissLoading, so the indicator cannot stay up.
        showLoading();
        ApiUtil.get(this, "http://api.appservice.example/public/getQADetails.shtml", params, new ApiCallBack<QuestionAnswerDetailBean>(QuestionAnswerDetailBean.class) {
            @Override
            public void onSuccess(QuestionAnswerDetailBean bean) {
                // Success needs state "200" and a non-null data object; anything else reuses
                // onFailed, which shows a toast and finishes the refresh as failed.
                if ("200".equals(bean.getState()) && bean.getData() != null) {
                    // mDetailBean must be assigned before showQuestionAnswerDetail, because that
                    // method reads the status from the field rather than from its argument.
                    mDetailBean = bean.getData();
                    showQuestionAnswerDetail(mDetailBean);
                    dismissLoading();
                    //刷新数据成功
                    mSmartRefreshLayout.finish(mLoadType, true, false);
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show("网络异常");
                mSmartRefreshLayout.finish(mLoadType, false, false);
            }
        });
    }

    /**
     * 获取答案列表
     *
     * @param questionId
     * @param answerId
     */
    private void getAnswerLists(String questionId, String answerId) {
        RequestParams params = new RequestParams();
        params.put("questionid", questionId);
        // answerId is null for the first page and the last loaded answer's id for each later page.
        params.put("id", answerId);
        ApiUtil.get(this, "http://api.appservice.example/public/getAnswerListByQuestionid.shtml", params, new ApiCallBack<AnswersBean>(AnswersBean.class) {
            @Override
            public void onSuccess(AnswersBean bean) {
                if ("200".equals(bean.getState()) && bean.getList() != null) {
                    showQuestionAnswerLists(bean.getList());
                    //刷新数据成功
                    mSmartRefreshLayout.finish(mLoadType, true, bean.getList().size() == 0);
                } else {
                    mSmartRefreshLayout.finish(mLoadType, false, false);
                }
            }

            @Override
            public void onFailed() {
                mSmartRefreshLayout.finish(mLoadType, false, false);
                ToastUtil.show("网络异常");
            }
        });
    }

    /**
     * 点赞
     */
    private void requestChangePraiseState(int position) {
        AnswersBean.ListBean bean = mLists.get(position);
        showLoading();
        RequestParams params = new RequestParams();
        params.put("id", bean.getId());
        // "0" is sent when the answer is already liked, to undo the like, and "1" otherwise.
        params.put("type", bean.isHasLiked() ? "0" : "1");
        ApiUtil.post(this, "http://api.appservice.example/belrivel/likeQaAnswer.shtml", params, new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean response) {
                if ("200".equals(response.getState())) {
                    // Local state changes only after the server confirms: a not-liked answer with
                    // 5 likes becomes liked with 6, and the reverse takes it back to 5.
                    bean.setHasLiked(!bean.isHasLiked());
                    if (bean.isHasLiked()) {
                        bean.setLikeCount(bean.getLikeCount() + 1);
                        ToastUtil.show("已点赞");
                    } else {
                        bean.setLikeCount(bean.getLikeCount() - 1);
                        ToastUtil.show("取消点赞");
                    }
                    // Adds the header count back to turn the data position into an adapter
                    // position, so the right row is redrawn.
                    mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                    dismissLoading();
                } else {
                    // A non-200 reply only hides the loading indicator; no message is shown.
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
            }
        });
    }

    /**
     * 采纳答案
     */
    private void requestAdoptBestAnswer(AnswersBean.ListBean listBean) {
        RequestParams params = new RequestParams();
        params.put("questionid", mQuestionId);
        params.put("id", listBean.getId());
        showLoading();
        ApiUtil.post(this, "http://api.appservice.example/belrivel/adoptAnswer.shtml", params, new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean bean) {
                dismissLoading();
                if ("200".equals(bean.getState())) {
                    ToastUtil.show("采纳成功");
                    // Reloading the detail brings the new status into the header and list, and the
                    // EventBus event lets other screens refresh their question lists.
                    getQuestionAnswerDetail(mQuestionId);
                    //刷新提问tab的数据
                    EventBus.getDefault().post(new UpdateQuestionAnswerListEvent());
                } else {
                    ToastUtil.show("采纳失败,请重试");
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show("网络异常");
            }
        });
    }


    /**
     * Entry point for other screens; it puts the question id under EXTRA_QUESTION_ID, which
     * initView reads.
     */
    public static void start(Context context, String questionId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        context.startActivity(intent);
    }

    /**
     * Editing uses the same answer screen and request code as adding, so both results reload the
     * detail the same way.
     */
    @OnClick(R.id.tv_modify_answer)
    void onModifyAnswer() {
        Intent intent = new Intent(this, AnswerActivity.class);
        intent.putExtra("questionId", mDetailBean.getId());
        startActivityForResult(intent, REQ_MODIFY_OR_ADD_ANSWER);
    }

    @OnClick(R.id.mIvBack)
    void onFinish() {
        finish();
    }

    /**
     * An inner, non-static class, so it can call the activity's methods and read mQuestionId and
     * isClickBuy directly.
     */
    class PayResultReceiver extends BroadcastReceiver {
        public static final String ACTION_UPDATE_QUESTION = "update_question";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(ACTION_UPDATE_QUESTION, intent.getAction())) {
                // A question update reloads the detail with the current mLoadType.
                getQuestionAnswerDetail(mQuestionId);
            } else if (intent.getAction().equals("cn.belrivel.pay")) {
                // A missing code defaults to -1, which is treated as a failure; only 0 counts as
                // success.
                int code = intent.getIntExtra("code", -1);
                if (isClickBuy) {
                    isClickBuy = false;
                    if (0 == code) {
                        ToastUtil.show("支付成功");
                        // The update broadcast comes back to this same receiver, which then
                        // reloads the detail.
                        sendBroadcast(new Intent(ACTION_UPDATE_QUESTION));
                    }
                    // The status check runs whatever the result code is, once per payment that was
                    // started here.
                    checkPayForQuestion();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView; the receiver is registered for the activity's
        // whole life.
        unregisterReceiver(mPayReceiver);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_MODIFY_OR_ADD_ANSWER && resultCode == RESULT_OK) {
            //修改或者添加答案成功
            QuestionOnlyAnswerManager.instance().saveAnswerOnly(this, mQuestionId);
            getQuestionAnswerDetail(mQuestionId);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void payForQuestion(final String questionId) {
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            return;
        }

        // The popup is created lazily and reused on later taps.
        if (mPayPopWin == null) {
            mPayPopWin = new PayPopWin(this);
        }
        mPayPopWin.showPopWindow(getWindow().getDecorView());
        mPayPopWin.setOnLessonPayStatus(new PayPopWin.OnLessonPayStatus() {
            @Override
            public void onPayStatus(String payType) {

                showProgress(QuestionDetailActivity.this);
                // The flag is set before the payment call so the result broadcast will be handled
                // by PayResultReceiver.
                isClickBuy = true;
                PayUtils payUtils = new PayUtils(QuestionDetailActivity.this);
                // Passes the question id, the pay type chosen in the popup, and the fixed tag
                // "qa".
                payUtils.pay(questionId, payType, "qa");
            }
        });
    }

    /**
     * Asks the server for the question's status after a payment; it reads mDetailBean, so the
     * detail must have loaded already.
     */
    private void checkPayForQuestion() {
        RequestParams params = new RequestParams();
        params.put("id", mDetailBean.getId());
        showLoading();
        ApiUtil.get(this, "http://api.appservice.example/public/getQuestionStatusById.shtml", params, new ApiCallBack<BaseBean>(BaseBean.class) {

            @Override
            public void onSuccess(BaseBean response) {
                // A reply, whatever its content, only hides the loading indicator; the detail
                // reload comes from the update broadcast.
                dismissLoading();
            }

            @Override
            public void onFailed() {
                //网络异常
                if (new NetTool().networkAvaliable(QuestionDetailActivity.this)) {
                    ToastUtil.show("数据更新失败，请重试！");
                } else {
                    ToastUtil.show("网络异常");
                }

                dismissLoading();
            }
        });
    }
}
