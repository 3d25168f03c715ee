/*
 * Runs a paged recipe search screen with a keyword box, a popup that switches between name and
 * ingredient search, and a pull-to-refresh list that the presenter fills. A new search resets
 * mPage and mLoadType to 0 and asks for page 0. It can start from the search button, the
 * keyboard's search action, pull-to-refresh, or a touched type switch while a keyword is present.
 * Load-more asks for mPage + 1 with mLoadType 1. The presenter answers through loadDetailSuccess
 * and then disMissLoading, and both read mLoadType to decide whether to replace or append and how
 * to finish the refresh layout.
 */
package cn.dalletia.recipe.touristmode.ui.search

import android.text.Editable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalletia.recipe.touristmode.R
import cn.dalletia.recipe.touristmode.adapter.SearchListAdapter
import cn.dalletia.recipe.touristmode.base.mvp.AbstractBaseActivity
import cn.dalletia.recipe.touristmode.bean.Recipe
import cn.dalletia.recipe.touristmode.bean.RecipeResult
import cn.dalletia.recipe.touristmode.support.SearchType
import cn.dalletia.recipe.touristmode.support.SimpleTextWatcher
import cn.dalletia.recipe.touristmode.ui.detail.TouristRecipeDetailActivity
import cn.dalletia.recipe.touristmode.util.KeyboardUtil
import cn.dalletia.recipe.touristmode.widget.CustomPopWindow

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.trecipe_activity_tourist_recipe_search.*

class TouristRecipeSearchActivity : AbstractBaseActivity<TouristRecipeSearchContract.View, TouristRecipeSearchPresenter>(),
    TouristRecipeSearchContract.View {

    private lateinit var mSearchAdapter: SearchListAdapter
    // Index of the last page shown. For example, after page 0 and one successful load-more it is
    // 1, so the next load-more asks for page 2.
    private var mPage = 0
    private var mLoadType = 0//0: 刷新 1:加载更多
    private var searchType = SearchType.RECIPE_NAME//菜谱搜索类型 2:菜谱名称 3:食材名称
    private lateinit var checkSearchTypePop: CustomPopWindow
    private lateinit var rgSearchType: RadioGroup
    private lateinit var rbSearchByName: RadioButton
    private lateinit var rbSearchByMaterial: RadioButton
    // Set true only by an ACTION_DOWN touch on either radio button and reset by the checked-change
    // handler, so a check change with no touch before it never starts a search.
    private var rbClicked = false//标记在切换搜索类型时是否可以自动发送搜索请求 true:允许 false:不允许

    override fun getContentViewId(): Int {
        return R.layout.trecipe_activity_tourist_recipe_search
    }

    // initRv must run before initListener, because the item click listener is attached to
    // mSearchAdapter, which initRv assigns.
    override fun initView() {
        initRv()
        initListener()
        initPopView()
    }

    override fun initData() {

    }

    override fun createPresenter(): TouristRecipeSearchPresenter {
        return TouristRecipeSearchPresenter()
    }

    // A refresh empties the list before adding, and a load-more keeps it and advances mPage. An
    // empty page still advances mPage on load-more and keeps the earlier items, and on refresh it
    // leaves the list empty. In both cases finish gets true as its last argument, where a
    // non-empty page gets false.
    override fun loadDetailSuccess(detail: RecipeResult) {
        val dataList = mSearchAdapter.data
        if (mLoadType == 0) {
            dataList!!.clear()
        } else {
            mPage++
        }
        if (detail.data.recipeResultList2.isEmpty()) {
            mSearchAdapter.setNewData(dataList)
            mSmartRefreshLayout.finish(mLoadType, true, true)
            return
        }
        dataList!!.addAll(detail.data.recipeResultList2)
        mSmartRefreshLayout.finish(mLoadType, true, false)
        mSearchAdapter.setNewData(dataList)
    }

    // Runs after every response, success or failure, and also dismisses the dialog that a refresh
    // or a new search showed. Load-more shows no dialog.
    override fun disMissLoading() {
        dismissLoadingDialog()
        mSmartRefreshLayout.finishRefresh(false)
        mSmartRefreshLayout.finishLoadMore(0, false, false)
    }

    private fun initRv() {
        mSearchRv.layoutManager = LinearLayoutManager(this)
        mSearchAdapter = SearchListAdapter(arrayListOf())
        mSearchRv.adapter = mSearchAdapter
    }

    private fun initListener(){
        llSearchType.setOnClickListener {
            showCheckSearchTypePop()
        }
        etKeyword.addTextChangedListener(object : SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                changClearCancelSearchUiState()
            }
        })
        // One button both cancels and searches, depending on whether the trimmed keyword is empty,
        // which matches the label that changClearCancelSearchUiState sets.
        tvCancelOrSearch.setOnClickListener{
            if(TextUtils.isEmpty(getKeyword())){
                finish()
            }else{
                KeyboardUtil.hiddenKeyboard(etKeyword)
                notifySearch()
            }
        }
        ivClearKeyword.setOnClickListener {
            // Clearing the text fires afterTextChanged, which hides this button and relabels the
            // other one as cancel.
            etKeyword.setText(null)
        }
        // Returning true consumes the search action only when a keyword is present; otherwise the
        // editor handles the action as usual.
        etKeyword.setOnEditorActionListener { _, actionId, _ ->
            if(EditorInfo.IME_ACTION_SEARCH == actionId && !TextUtils.isEmpty(getKeyword())){
                notifySearch()
                true
            } else{
                false
            }
        }
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The next page is requested, and the page index advances once it loads. With an
                // empty list no request is sent and loading finishes at once.
                mLoadType = 1
                val dataList = mSearchAdapter.data
                if (dataList!!.isNotEmpty()) {
                    mPresenter.searchRecipe(this@TouristRecipeSearchActivity,mPage + 1,getKeyword(),searchType)
                } else {
                    mSmartRefreshLayout.finish(mLoadType,true,true)
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 0
                mLoadType = 0
                mSmartRefreshLayout.setNoMoreData(false)
                showLoadingDialog()
                mPresenter.searchRecipe(this@TouristRecipeSearchActivity,mPage,getKeyword(),searchType)
            }

        })
        // The clicked position indexes the adapter's data, and each item is cast to Recipe to get
        // the id that opens the detail screen.
        mSearchAdapter.setOnItemClickListener { _, _, position ->
            TouristRecipeDetailActivity.start(this@TouristRecipeSearchActivity,(mSearchAdapter.data[position] as Recipe).id)
        }
    }

    private fun initPopView(){
        checkSearchTypePop = CustomPopWindow.PopupWindowBuilder(this)
            .setView(R.layout.trecipe_pop_check_search_type)
            .create()
        // Returning false lets the touch continue, so the button still checks itself; ACTION_DOWN
        // comes before the check, so the flag is already set when the handler runs.
        val listener = object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if(event.action == MotionEvent.ACTION_DOWN){
                    rbClicked = true
                }
                return false
            }
        }
        checkSearchTypePop.popupWindow?.contentView?.let {
            rgSearchType = it.findViewById(R.id.rgSearchType)
            rbSearchByName = it.findViewById(R.id.rbSearchByName)
            rbSearchByMaterial = it.findViewById(R.id.rbSearchByMaterial)
        }
        rbSearchByName.setOnTouchListener(listener)
        rbSearchByMaterial.setOnTouchListener(listener)
        // Every check change updates searchType, the hint and the label and closes the popup. A
        // search is sent only after a touch and only with a non-empty keyword.
        rgSearchType.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.rbSearchByName -> {
                    searchType = SearchType.RECIPE_NAME
                    etKeyword.setHint(R.string.trecipe_please_input_recipe_name)
                }
                R.id.rbSearchByMaterial -> {
                    searchType = SearchType.MATERIAL
                    etKeyword.setHint(R.string.trecipe_please_input_material_name)
                }
            }
            val rb = group.findViewById(checkedId) as RadioButton
            tvSearchType.text = rb.text
            checkSearchTypePop.dissmiss()
            if(rbClicked){
                rbClicked = false
                if(!TextUtils.isEmpty(getKeyword())){
                    notifySearch()
                }
            }
        }
    }

    /**
     * 弹出选择搜索类型的弹窗
     */
    private fun showCheckSearchTypePop(){
        checkSearchTypePop.showAsDropDown(llSearchType)
    }

    // Trimmed, so a keyword made only of spaces counts as empty in every check.
    private fun getKeyword(): String {
        return etKeyword.text.toString().trim()
    }

    /**
     * 更改界面中清除按钮和取消或搜索按钮的显示状态
     */
    private fun changClearCancelSearchUiState() {
        val isEmpty = TextUtils.isEmpty(getKeyword())
        ivClearKeyword.visibility = if (isEmpty) View.GONE else View.VISIBLE
        tvCancelOrSearch.setText(
            if (isEmpty)
                R.string.trecipe_cancel
            else
                R.string.trecipe_search
        )
    }

    /**
     * 发送搜索请求
     */
    private fun notifySearch(){
        // Does the same reset as onRefresh, so the results replace the list and any earlier
        // no-more-data state is cleared.
        mPage = 0
        mLoadType = 0
        mSmartRefreshLayout.setNoMoreData(false)
        showLoadingDialog()
        mPresenter.searchRecipe(this,mPage,getKeyword(),searchType)
    }
}
