/*
 * Shows a recipe's cooking steps one per page in a vertical RecyclerView, with a "current/total"
 * counter, previous/next arrows, a tap on the image that opens it full size, and a timer dialog
 * for the current step. initView reads the step list, start position and recipe name from
 * arguments, binds views, registers with EventBus and hands off to the ad setup. The ad setup
 * builds the list at once when no ad is needed; otherwise it shows loading and builds the list
 * only when the ad loader's onRenderUI fires. Scrolling writes mCurrentSelectPos through
 * changeStepSelectState, and the arrow buttons and CookingModeRecipeStepEvent read and advance it.
 * onDestroyView destroys the ad loader, unregisters from EventBus and unbinds the views.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.ad.CstInformationLastLoadStrategy;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.StepPo;
import cn.belrivel.event.CookingModeRecipeStepEvent;
import cn.belrivel.http.Constant;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.support.ViewPagerLayoutManager;
import cn.belrivel.ui.PhotoViewActivity;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;

import com.binaryfork.spanny.Spanny;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 厨房模式——步骤
 */
public class CookingStepFragment extends BaseFragment {

    /**
     * Tag under which the timer dialog is added to the child fragment manager; looking it up stops
     * a second copy from being shown.
     */
    private static final String FRAGMENT_TAG = "CookingTimingFragment";
    /** input */
    private static final String EXTRA_STEP_LIST = "extra_step_list";
    /**
     * Argument keys written by newInstance and read back in initView.
     */
    private static final String EXTRA_STEP_START_POS = "extra_step_start_pos";
    private static final String EXTRA_RECIPE_NAME = "extra_recipe_name";

    @BindView(R.id.mRvStepDetail)
    RecyclerView mRvStepDetail;
    @BindView(R.id.mTvStepNum)
    TextView mTvStepNum;
    @BindView(R.id.iv_timing)
    ImageView ivTiming;
    @BindView(R.id.ivStepUp)
    ImageView ivStepUp;
    @BindView(R.id.ivStepDown)
    ImageView ivStepDown;
    private Unbinder unbinder;

    /**
     * Read from arguments in initView and handed straight to the adapter as its data.
     */
    private List<StepPo> stepList;
    /**
     * Null until initStepDetailRecyclerView runs, which on the ad path waits for onRenderUI.
     */
    private BaseQuickAdapter<StepPo, BaseViewHolder> mStepAdapter;
    /**
     * Index of the step at the top of the list: the arrow handlers change it before scrolling, and
     * every scroll callback overwrites it with the real first visible position.
     */
    private int mCurrentSelectPos;

    /** 开始步骤 */
    private int mStepStartPos;
    /**
     * Passed to the timer dialog, which uses it as the title of its finish message.
     */
    private String mRecipeName;

    /** 定时器 */
    private CookingTimingFragment mCookingTimingFragment;

    /**
     * Target list for the ad loader, emptied before each load.
     */
    private final List<AdMultiItem<Object>> adMultiItemList = new ArrayList<>();
    private CstInformationLastLoadStrategy<AdMultiItem<Object>> informationAdLoader;
    /**
     * Ad handed over by onAdManualInsert; convert renders it only on the page at mStepStartPos.
     */
    private AdMultiItem<Object> adMultiItem;

    @Override
    protected int contentView() {
        return R.layout.frg_cooking_step;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without arguments each value falls back: no list, start position 0, empty recipe name.
        stepList = (List<StepPo>) (getArguments() == null ? null : getArguments().getSerializable(EXTRA_STEP_LIST));
        mStepStartPos = getArguments() == null ? 0 : getArguments().getInt(EXTRA_STEP_START_POS);
        mRecipeName = getArguments() == null ? "" : getArguments().getString(EXTRA_RECIPE_NAME);
        // Views are bound before registering with EventBus, because the step event handlers scroll
        // mRvStepDetail.
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);

        // The ad setup decides when the step list is built, either immediately or after the ad
        // loader reports that it is ready.
        initInformationAdLoad();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Copies the list into an ArrayList so it can be stored with putSerializable; a null list
     * makes the ArrayList constructor throw.
     */
    public static BaseFragment newInstance(String recipeName, int startPos, List<StepPo> list) {
        CookingStepFragment fragment = new CookingStepFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_STEP_LIST, new ArrayList<>(list));
        bundle.putInt(EXTRA_STEP_START_POS, startPos);
        bundle.putString(EXTRA_RECIPE_NAME, recipeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.iv_timing)
    void onShowTimingDialog() {
        try {
            // Created on the first tap with the current step's details, then reused for later
            // taps.
            if (mCookingTimingFragment == null) {
                mCookingTimingFragment = CookingTimingFragment.newInstance(mRecipeName,
                        mStepAdapter.getData().get(mCurrentSelectPos).getDetails());
            }
            // Shows the dialog only when no fragment with the tag is attached, so repeated taps do
            // not stack dialogs; any failure, such as a missing adapter, is printed instead of
            // crashing.
            if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
                mCookingTimingFragment.show(getChildFragmentManager(), FRAGMENT_TAG);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @OnClick(R.id.ivStepUp)
    void onPreStep() {
        // Pre-decrements before scrolling and clamps at 0: at step 3 the field becomes 2 and the
        // list scrolls to 2; at 0 it stays 0.
        mRvStepDetail.smoothScrollToPosition(mCurrentSelectPos > 0 ? --mCurrentSelectPos : 0);
    }

    @OnClick(R.id.ivStepDown)
    void onNextStep() {
        // The adapter exists only once the list has been built, so a tap or event before then is
        // ignored.
        if (mStepAdapter == null) {
            return;
        }
        // Stays put on the last item and otherwise pre-increments: with 5 items, position 4 stays
        // 4 and position 2 becomes 3.
        mRvStepDetail.smoothScrollToPosition((mCurrentSelectPos + 1 == mStepAdapter.getItemCount()) ? mCurrentSelectPos
                : ++mCurrentSelectPos);
    }

    private void initStepDetailRecyclerView() {
        // Each page shows the step text, the step image (a tap on it goes to the item-child click
        // listener below) and an ad slot.
        mStepAdapter = new BaseQuickAdapter<StepPo, BaseViewHolder>(R.layout.adapter_cooking_step, stepList) {
            @Override
            protected void convert(BaseViewHolder helper, StepPo item) {
                helper.setText(R.id.tv_step_des, item.getDetails()).addOnClickListener(R.id.iv_img);

                // The image URL is the shared picture base, then the step's image id, then the
                // fixed suffix as written.
                String imgUrl = Constant.RECIPEPIC + item.getImageid() + ".jpg!m720";
                ImageView iv = (ImageView) helper.getView(R.id.iv_img);
                ImageUtil.displayImage(activity, imgUrl, iv);

                helper.getView(R.id.tv_step_des).setSelected(true);

                final ViewGroup adContainer = helper.getView(R.id.flContainer);
                // Only the start-position page renders the ad; every other page, including a
                // recycled holder that showed it before, has its ad container emptied.
                if (mStepStartPos == helper.getLayoutPosition() && adMultiItem != null) {
                    adMultiItem.renderAdView(adContainer);
                }else {
                    adContainer.removeAllViews();
                }
            }
        };
        // changeStepSelectState casts this layout manager to LinearLayoutManager, so it must stay
        // a LinearLayoutManager subclass.
        mRvStepDetail.setLayoutManager(new ViewPagerLayoutManager(activity, OrientationHelper.VERTICAL));
        mRvStepDetail.setAdapter(mStepAdapter);


        mStepAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_img) {
                showLargeImage(position);
            }
        });

        mRvStepDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Both the idle state and every scroll step refresh the counter and arrows; the
                // isDestroyView checks stop callbacks from touching views after unbinding.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // idle
                    if (isDestroyView()) {
                        return;
                    }
                    changeStepSelectState();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isDestroyView()) {
                    return;
                }
                changeStepSelectState();
            }
        });

        // Jumps to the requested starting step without animation.
        mRvStepDetail.scrollToPosition(mStepStartPos);
    }

    private void showLargeImage(int position) {
        try {
            Intent intent = new Intent(activity, PhotoViewActivity.class);
            // The photo screen receives only the step's image id, under the key "_id".
            intent.putExtra("_id", mStepAdapter.getData().get(position).getImageid());
            startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Derives the counter, the arrow visibility and mCurrentSelectPos from the first visible item.
     */
    private void changeStepSelectState() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvStepDetail.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int curPos = layoutManager.findFirstVisibleItemPosition();
        Spanny spanny = new Spanny();
        // The counter shows the 1-based step enlarged and dark, then "/" and the total: position 2
        // of 6 items reads "3/6".
        spanny.append(String.valueOf(curPos + 1), new AbsoluteSizeSpan(DisplayTool.sp2px(22)), new ForegroundColorSpan(Color.parseColor("#292929")))
                .append("/").append(String.valueOf(mStepAdapter.getItemCount()));
        mTvStepNum.setText(spanny);

        // Hides the up arrow on the first step and the down arrow on the last; INVISIBLE keeps
        // their layout space so the counter does not shift.
        ivStepUp.setVisibility(curPos == 0 ? View.INVISIBLE : View.VISIBLE);
        ivStepDown.setVisibility(curPos + 1 == mStepAdapter.getItemCount() ? View.INVISIBLE : View.VISIBLE);
        mCurrentSelectPos = curPos;
    }

    /**
     * Destroys the ad loader, then unregisters so no step event reaches the views, then unbinds
     * them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (this.informationAdLoader != null) {
            informationAdLoader.destroy();
        }
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Delivered on the main thread because the handlers scroll views; an "up" event goes to the
     * previous step and any other event to the next.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStepPageTurningEvent(CookingModeRecipeStepEvent event) {
        if (event.isUp()) {
            onPreStep();
        } else {
            onNextStep();
        }
    }


    /**
     * 初始化信息流广告
     */
    private void initInformationAdLoad() {
        // Without ads, the list is built at once and no loader is created.
        if (!BelrivelUserManager.getInstance().isNeedLoadAd()) {
            initStepDetailRecyclerView();
            return;
        }
        showLoading();
        // The loader is given the class of an empty anonymous AdMultiItem subclass as its item
        // type.
        this.informationAdLoader = new CstInformationLastLoadStrategy.Builder<>(getActivity(), new AdMultiItem<Object>() {
        }.getClass())
                .setAdIndex(4)
                .setOnInformationAdLoadCallback(new CstInformationLastLoadStrategy.OnCstInformationCallback<AdMultiItem<Object>>() {
                    @Override
                    public void onAdManualInsert(AdMultiItem<Object> adMultiItem) {
                        // Stores the ad so that the adapter's convert can render it on the start
                        // page.
                        CookingStepFragment.this.adMultiItem = adMultiItem;
                    }

                    @Override
                    public void onRenderUI() {
                        // On the ad path the list is built only here, after loading is dismissed.
                        dismissLoading();
                        // 初始化完成广告加载
                        initStepDetailRecyclerView();
                    }

                    @Override
                    public void onAdClick(int position) {

                    }

                    @Override
                    public void onAdClose(int position) {

                    }
                })
                .build();
        // Clears the target list and resets the loader before starting the load.
        this.adMultiItemList.clear();
        this.informationAdLoader.resetConfig();
        this.informationAdLoader.loadAd(this.adMultiItemList);

    }

}
