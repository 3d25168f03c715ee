/*
 * Lists the dish titles that can be offered for a reward recipe, below a fixed header, and opens
 * the recipe editor with the chosen title; a separate button opens the editor with an empty title.
 * initData first fetches the categories, then uses only the first category to fetch its titles.
 * Each title is wrapped, together with that category, in a PriceRecipeBean and appended to
 * mRecipeList, which the adapter shows. The loading indicator appears when the category request
 * starts and is dismissed by whichever request ends the chain.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.RecipeLevyTypeBean;
import cn.belrivel.bean.RecipePrizeCollectionTitleBean;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.EmptyUtils;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.TitleBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CreatePriceRecipeActivity extends NewBaseActivity {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.recyclerPriceRecipe)
    RecyclerView mRecyclerPriceRecipe;
    @BindView(R.id.mTvCreateOtherRecipe)
    TextView mTvCreateOtherRecipe;

    private Unbinder unbinder;
    /**
     * The adapter is given this same list; it is only ever appended to, and the adapter is
     * notified afterwards.
     */
    private List<PriceRecipeBean> mRecipeList;
    private CreateRecipeAdapter mRecipeAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_price_recipe;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        mTitleBar.setTitle(getResources().getString(R.string.create_recipe));
        mTitleBar.setLeftText(getResources().getString(R.string.cancel));
        mTitleBar.setLeftImageResource(null);
        // This assumes mTitleBar contains a TextView tagged "leftText"; findViewWithTag returns
        // null if there is none, and the next line would then throw.
        TextView tvTitleLeft = (TextView) mTitleBar.findViewWithTag("leftText");
        tvTitleLeft.setPadding(DensityUtil.dp2px(20),0,0,0);

        mRecyclerPriceRecipe.setLayoutManager(new LinearLayoutManager(this));
        mRecipeList = new ArrayList<>();
        mRecipeAdapter = new CreateRecipeAdapter(mRecipeList);
        View header = getLayoutInflater().inflate(R.layout.header_create_price_recipe, null);
        // The header is set before the adapter is attached. Item-click positions count only data
        // rows, not this header.
        mRecipeAdapter.setHeaderView(header);
        mRecipeAdapter.bindToRecyclerView(mRecyclerPriceRecipe);
    }

    @Override
    protected void initListener() {
        mRecipeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position already excludes the header, so it indexes mRecipeList directly.
                jump2EditRecipe(mRecipeList.get(position).getTitle());
            }
        });

        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        getPriceRecipeType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.mTvCreateOtherRecipe)
    public void onViewClicked() {
        // An empty category name opens the editor with nothing chosen.
        CreateRecipeActivity.start(this,"");
    }

    private void jump2EditRecipe(String cateName){
        CreateRecipeActivity.start(this,cateName);
    }

    /**
     * 获取可悬赏的菜品
     * @param recipeType
     */
    private void getPriceRecipe(RecipeLevyTypeBean.DataBean recipeType) {
        RequestParams params = new RequestParams();
        // Titles are requested for the single category passed in, by its id.
        params.put("id", recipeType.getId());
        ApiUtil.get(this, "http://api.recipes.example/pub/recipe/collection/title/list", params, new ApiCallBack<RecipePrizeCollectionTitleBean>(RecipePrizeCollectionTitleBean.class) {
            @Override
            public void onSuccess(RecipePrizeCollectionTitleBean bean) {
                // A code of 0 with data counts as success; an empty data list leaves the screen
                // unchanged. Any other case sends the server message to onFailed.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    dismissLoading();
                    if (EmptyUtils.assertNotEmpty(bean.getData())) {
                        for (String s : bean.getData()) {
                            mRecipeList.add(new PriceRecipeBean(s,recipeType));
                        }
                        mRecipeAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                onFailed(bean.getMessage());
            }

            @Override
            public void onFailed(String error) {
                // Uses ApiCallBack's default failure handling, then dismisses the loading
                // indicator that was shown by the category request.
                super.onFailed(error);
                dismissLoading();
            }
        });
    }

    /**
     * 获取悬赏菜谱类别
     */
    private void getPriceRecipeType() {
        RequestParams params = new RequestParams();
        ApiUtil.get(this, "http://api.recipes.example/pub/recipe/collection/category/list", params, new ApiCallBack<RecipeLevyTypeBean>(RecipeLevyTypeBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(RecipeLevyTypeBean bean) {
                if (bean.getCode() == 0 && bean.getData() != null) {
                    if (EmptyUtils.assertNotEmpty(bean.getData())) {
                        // Only the first category is used, and the loading indicator stays up
                        // until its titles arrive or fail.
                        getPriceRecipe(bean.getData().get(0));
                    } else {
                        // With no categories there is nothing more to fetch, so the chain ends
                        // here.
                        dismissLoading();
                    }
                    return;
                }
                // A non-zero code or missing data shows the server message in a toast.
                onFailed(bean.getMessage());
            }

            @Override
            public void onFailed(String error) {
                ToastUtil.show(error);
                dismissLoading();
            }
        });
    }

    private void showPriceRecipeList(List<PriceRecipeBean> list) {
        mRecipeList.addAll(list);
        mRecipeAdapter.notifyDataSetChanged();
    }

    /**
     * Being static, the adapter holds no reference to the activity; it gets its context from
     * BaseQuickAdapter's mContext.
     */
    private static class CreateRecipeAdapter extends BaseQuickAdapter<PriceRecipeBean, BaseViewHolder> {

        public CreateRecipeAdapter(List<PriceRecipeBean> data) {
            super(R.layout.item_price_recipe,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PriceRecipeBean item) {
            helper.setText(R.id.tvName,item.getTitle());
            ImageView imageView = helper.getView(R.id.imgCover);
            ImageUtil.displayRoundImage(mContext,item.getData().getImageid(), DensityUtil.dp2px(335),false,imageView,8);
        }
    }
}
