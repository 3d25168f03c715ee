/*
 * Shows one recipe's detail. The launching intent carries a recipe id, the presenter fetches it,
 * and loadDetailSuccess fills the cover, header texts, materials list and step list. The steps
 * live in a RecyclerView whose adapter also holds an inflated header view. That header contains
 * the name, description, author and a nested materials RecyclerView, so they all scroll as one
 * list. initView must build the step adapter before the header, and both adapters must exist
 * before data arrives, because loadDetailSuccess skips a null adapter without notice.
 */
package cn.dalletia.recipe.touristmode.ui.detail

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalletia.recipe.touristmode.R
import cn.dalletia.recipe.touristmode.adapter.StepListMultipleItemQuickAdapter
import cn.dalletia.recipe.touristmode.base.mvp.AbstractBaseActivity
import cn.dalletia.recipe.touristmode.bean.RecipeDetailBean
import cn.dalletia.recipe.touristmode.support.AppBarStateChangeListener
import cn.dalletia.recipe.touristmode.util.ImageUtil
import cn.dalletia.recipe.touristmode.util.ImmersionUtils

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout

class TouristRecipeDetailActivity :
    AbstractBaseActivity<TouristRecipeDetailContract.View, TouristRecipeDetailPresenter>(),
    TouristRecipeDetailContract.View {


    private var mTvAuthor: TextView? = null
    private var mRvMaterials: RecyclerView? = null
    private var mStepAdapter: StepListMultipleItemQuickAdapter? = null
    private var mMaterialsAdapter: BaseQuickAdapter<RecipeDetailBean.ListBean.MaterialListBean, BaseViewHolder>? =
        null
    private var mTvStepTag: TextView? = null
    private var mTvRecipeName: TextView? = null
    private var mETvRecipeDec: TextView? = null

    companion object {

        const val EXTRA_RECIPE_ID = "EXTRA_RECIPE_ID"

        /**
         * recipeId may be null, and initData then treats it like an empty id.
         */
        fun start(context: Context, recipeId: String?) {
            val intent = Intent(context, TouristRecipeDetailActivity::class.java)
            intent.putExtra(EXTRA_RECIPE_ID, recipeId)
            context.startActivity(intent)
        }
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun getContentViewId(): Int {
        return R.layout.trecipe_activity_tourist_recipe_detail_acitivity
    }


    override fun initView() {
        // The status bar is transparent, so the toolbar is pushed down by the status bar height to
        // keep it clear of the bar.
        val statusBarHeight = ImmersionUtils.getStatusBarHeightWithTranslucentStatus(this)
        (findViewById<Toolbar>(R.id.toolbar).layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = statusBarHeight
        }
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                finish()
            }
        }

        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // The back icon is white while the app bar is expanded or between states, and
                // black once it is collapsed.
                when (state) {
                    State.EXPANDED -> findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.trecipe_ic_whrite_back)
                    State.COLLAPSED -> findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.trecipe_ic_black_back)
                    else -> findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.trecipe_ic_whrite_back)
                }
            }
        })
        // initHeader dereferences mStepAdapter with !!, so initRv must run first.
        initRv()
        initHeader()
    }

    override fun initData() {
        val mRecipeId = intent.getStringExtra(EXTRA_RECIPE_ID)
        // A missing or empty id falls back to a fixed recipe id, and only the supplied-id path
        // shows the loading dialog.
        if (TextUtils.isEmpty(mRecipeId)){
            mPresenter?.getRecipeDetail(this, "265974425")
        }else{
            showLoadingDialog()
            mPresenter?.getRecipeDetail(this, mRecipeId!!)
        }
    }

    override fun createPresenter(): TouristRecipeDetailPresenter? {
        return TouristRecipeDetailPresenter()
    }

    override fun loadDetailSuccess(detail: RecipeDetailBean) {
        // Only the first list entry is shown, and an empty list leaves the screen unchanged.
        if (detail.list.isNotEmpty()){
            val recipe = detail.list[0]
            Glide.with(this)
                .load(ImageUtil.getBelriVelImageUrl(recipe.imageid, "!m720"))
                .into(findViewById<ImageView>(R.id.imgCover))
            mStepAdapter?.setNewData(detail.list[0].stepList)
            mMaterialsAdapter?.setNewData(detail.list[0].materialList)
            mETvRecipeDec?.text = recipe?.description
            mTvRecipeName?.text = recipe?.name
            // This gives 作者: followed by a space, a non-breaking space, a space and the author
            // name.
            mTvAuthor?.text = String.format("作者: \u00A0 %1\$s", recipe.authorname)
        }
    }

    /**
     * The presenter calls this on both success and failure.
     */
    override fun disMissLoading() {
        dismissLoadingDialog()
    }


    private fun initRv() {
        findViewById<RecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(this)
        // The adapter starts with an empty list, which loadDetailSuccess later replaces through
        // setNewData.
        mStepAdapter = StepListMultipleItemQuickAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rvContent).adapter = mStepAdapter
    }

    private fun initHeader(){
        // The header is added to the step adapter rather than the layout, so it scrolls with the
        // steps and is counted in headerLayoutCount, which the step numbering subtracts.
        val header = View.inflate(this, R.layout.trecipe_header_detail_layout, null)
        mStepAdapter!!.addHeaderView(header)

        mRvMaterials = header.findViewById(R.id.rvNeedFoods)
        mTvStepTag = header.findViewById(R.id.tvCookingStep)
        mTvRecipeName = header.findViewById(R.id.tvTitle)
        mETvRecipeDec = header.findViewById(R.id.mExTvDesc)
        mTvAuthor = header.findViewById(R.id.tvUserName)
        initMaterialsRecyclerView()
    }

    private fun initMaterialsRecyclerView() {
        mRvMaterials?.layoutManager = LinearLayoutManager(this)
        mMaterialsAdapter = object :
            BaseQuickAdapter<RecipeDetailBean.ListBean.MaterialListBean, BaseViewHolder>(
                R.layout.trecipe_adapter_recipe_detail_materials, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: RecipeDetailBean.ListBean.MaterialListBean) {
                helper.setText(R.id.tvMaterial, item.name)
                    .setText(R.id.tvAmount, item.dosage)
                helper.getView<ImageView>(R.id.ivDottedLine).apply {
                    setImageResource(R.mipmap.trecipe_recipe_detail_dot_line)
                    // This hides the dotted line under the last material. With no header and three
                    // materials, itemCount is 3, and the last row at position 2 equals 3 - 0 - 1,
                    // so its line is hidden.
                    visibility = if (helper.adapterPosition == itemCount - headerLayoutCount - 1) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            }
        }
        mRvMaterials?.adapter = mMaterialsAdapter
    }
}
