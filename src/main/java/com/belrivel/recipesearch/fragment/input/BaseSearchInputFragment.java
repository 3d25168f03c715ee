/*
 * Abstract search screen made of a keyword field, a popup radio group choosing name or ingredient
 * search, a suggestion list, an optional history frame and a ViewPager of result pages. Typing
 * calls SearchApi.getKeywordThinkList, whose reply fills the suggestion list and quietly sets the
 * search type. A search, from the keyboard action, the button, a radio touch, a suggestion tap or
 * autoSearch, calls search on every pager page with the shared searchType and trimmed keyword,
 * then reports it to the SDK callback and may save history. The flags needKeywordThink and
 * rbClicked separate user actions from programmatic text and radio changes, and initListener and
 * initData rely on the views initView binds.
 */
package com.belrivel.recipesearch.fragment.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.recipesearch.R;
import com.belrivel.recipesearch.RecipeSearchSdk;
import com.belrivel.recipesearch.adapter.SearchPagerAdapter;
import com.belrivel.recipesearch.api.request.SearchType;
import com.belrivel.recipesearch.api.search.SearchApi;
import com.belrivel.recipesearch.base.BaseFragment;
import com.belrivel.recipesearch.callback.ReshCallback;
import com.belrivel.recipesearch.callback.SimpleTextWatcher;
import com.belrivel.recipesearch.config.TrackConfig;
import com.belrivel.recipesearch.entity.KeywordThinkResult;
import com.belrivel.recipesearch.fragment.ReshHistorySearchFragment;
import com.belrivel.recipesearch.http.BaseResult;
import com.belrivel.recipesearch.http.BaseSubscriber;
import com.belrivel.recipesearch.util.FragmentUtil;
import com.belrivel.recipesearch.util.KeyboardUtil;
import com.belrivel.recipesearch.util.ReshSearchHistoryUtil;
import com.belrivel.recipesearch.widget.CustomPopWindow;
import com.belrivel.recipesearch.widget.DispatchTouchFrameLayout;
import com.belrivel.recipesearch.widget.dialog.LoadingDialog;
import com.flyco.tablayout.SlidingTabLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class BaseSearchInputFragment extends BaseFragment implements View.OnClickListener {

    private DispatchTouchFrameLayout flTouch;
    private ImageView ivClearKeyword;
    private TextView tvCancelOrSearch;
    private EditText etKeyword;

    private View llSearchType;
    private TextView tvSearchType;

    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private FrameLayout flHistoryFragment;

    private RadioGroup rgSearchType;
    private RadioButton rbSearchByName;
    private RadioButton rbSearchByMaterial;

    private RecyclerView keywordRecyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> keywordAdapter;

    private LoadingDialog loadingDialog;

    private SearchPagerAdapter searchPagerAdapter;
    private CustomPopWindow checkSearchTypePop;

    /**
     * Supplied by the SDK callback in initData and may stay null, in which case the history frame
     * is always hidden and no history is saved.
     */
    private Fragment searchHistoryFragment;

    /**
     * The type sent to every page on search; changed only by rgSearchType's listener, whether the
     * check came from a touch or from a suggestion reply.
     */
    private SearchType searchType = SearchType.RECIPE_NAME;
    /**
     * Cleared by autoSearch just before it sets the text, so the next afterTextChanged skips one
     * suggestion fetch; the watcher then sets it back to true.
     */
    private boolean needKeywordThink = true;

    @Override
    protected int contentView() {
        return R.layout.resh_fragment_search_input;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvCancelOrSearch = (TextView) findViewById(R.id.tvCancelOrSearch);

        llSearchType = findViewById(R.id.llSearchType);
        tvSearchType = (TextView) findViewById(R.id.tvSearchType);

        etKeyword = (EditText) findViewById(R.id.etKeyword);
        ivClearKeyword = (ImageView) findViewById(R.id.ivClearKeyword);

        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        flHistoryFragment = (FrameLayout) findViewById(R.id.flHistoryFragment);
        flTouch = (DispatchTouchFrameLayout) findViewById(R.id.flTouch);


        // The search-type radio group lives in the popup's own content view, so its buttons are
        // looked up there rather than in the fragment layout.
        checkSearchTypePop = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(R.layout.resh_pop_check_search_type)
                .create();
        View contentView = checkSearchTypePop.getPopupWindow().getContentView();
        rgSearchType = contentView.findViewById(R.id.rgSearchType);
        rbSearchByName = contentView.findViewById(R.id.rbSearchByName);
        rbSearchByMaterial = contentView.findViewById(R.id.rbSearchByMaterial);

        keywordRecyclerView = (RecyclerView) findViewById(R.id.keywordRecyclerView);
        keywordRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        keywordAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.resh_item_keyword_think) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tvKeyword, item);
            }
        };
        keywordRecyclerView.setAdapter(keywordAdapter);
    }

    @Override
    protected void initListener() {
        ivClearKeyword.setOnClickListener(this);
        llSearchType.setOnClickListener(this);
        tvCancelOrSearch.setOnClickListener(this);

        etKeyword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refreshes the clear and cancel controls and shows history only while
                // the trimmed keyword is empty.
                changClearCancelSearchUiState();
                changHistoryUiState(TextUtils.isEmpty(getKeyword()));
                //联想关键词
                if (needKeywordThink) {
                    getKeywordList();
                }
                needKeywordThink = true;
            }
        });
        flTouch.setOnCustomTouchListener(new DispatchTouchFrameLayout.OnCustomTouchListener() {
            @Override
            public void onCustomTouch() {
                // Any touch dispatched through this frame hides the soft keyboard.
                KeyboardUtil.hiddenKeyboard(etKeyword);
            }
        });

        //监听键盘搜索
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when it handles the search key with a non-empty keyword;
                // otherwise the event goes on to default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId && !TextUtils.isEmpty(getKeyword())) {
                    notifySearch();
                    return true;
                }
                return false;
            }
        });

        // Marks that the user touched an unchecked radio button. This separates a real choice from the
        // rgSearchType.check calls made by suggestion responses, which must not start a search.
        // Returning false lets the button handle the touch normally.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rbClicked = !((RadioButton) v).isChecked();
                }
                return false;
            }
        };
        rbSearchByName.setOnTouchListener(touchListener);
        rbSearchByMaterial.setOnTouchListener(touchListener);
        rgSearchType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Type and hint are updated for both user and programmatic checks; the search
                // itself starts only in the rbClicked branch below.
                if (R.id.rbSearchByName == checkedId) {
                    searchType = SearchType.RECIPE_NAME;
                    etKeyword.setHint(R.string.resh_please_input_recipe_name);
                } else if (R.id.rbSearchByMaterial == checkedId) {
                    searchType = SearchType.MATERIAL;
                    etKeyword.setHint(R.string.resh_please_input_material_name);
                }

                // The label beside the field copies the text of the button now checked, and the
                // popup closes even when the change came from a suggestion reply.
                RadioButton radioButton = group.findViewById(checkedId);
                tvSearchType.setText(radioButton.getText());
                checkSearchTypePop.dissmiss();
                // rbClicked is reset before searching so a later programmatic check is not taken
                // for a user choice; a user switch with an empty keyword changes only the type.
                if (rbClicked) {
                    rbClicked = false;
                    if (!TextUtils.isEmpty(getKeyword())) {
                        notifySearch();
                    }
                }
            }
        });


        keywordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped suggestion becomes the keyword and is searched at once with the current
                // type, without another suggestion request.
                String keyword = keywordAdapter.getItem(position);
                autoSearch(keyword, false);
            }
        });
    }

    /**
     * Set by the radio touch listener and consumed by the checked-change listener.
     */
    private boolean rbClicked;

    @Override
    protected void initData() {
        // Child fragments already attached, such as ones the framework restored, are removed first
        // so the history fragment and pager pages are not added twice.
        clearFragments();
        ReshCallback callback = RecipeSearchSdk.getInstance().getReshCallBack();
        if (callback != null) {
            searchHistoryFragment = callback.getSearchHistoryFragment();
            if (searchHistoryFragment != null) {
                FragmentUtil.showHideFragment(getChildFragmentManager(), R.id.flHistoryFragment, searchHistoryFragment, true);
            }
        }
        // The keyword is empty at this point, so the history frame starts visible whenever a
        // history fragment exists.
        changHistoryUiState(true);

        searchPagerAdapter = new SearchPagerAdapter(activity, getChildFragmentManager(), isNeedCourse());
        viewPager.setAdapter(searchPagerAdapter);
        // Keeps every page alive so each one can receive search calls; with 2 pages the limit is
        // 1.
        viewPager.setOffscreenPageLimit(searchPagerAdapter.getCount() - 1);
        if (isNeedCourse()) {
            slidingTabLayout.setVisibility(View.VISIBLE);
            slidingTabLayout.setViewPager(viewPager);
            // With the course page present the pager starts on item 1 instead of 0.
            viewPager.setCurrentItem(1, false);
        } else {
            slidingTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (ivClearKeyword == v) {
            // Clearing the text fires the watcher, which hides the suggestion list and restores
            // the history and cancel state.
            etKeyword.setText(null);
        } else if (llSearchType == v) {
            showCheckSearchTypePop();
        } else if (tvCancelOrSearch == v) {
            // One button serves both roles: with an empty keyword it closes the activity,
            // otherwise it searches.
            if (TextUtils.isEmpty(getKeyword())) {
                activity.finish();
            } else {
                notifySearch();
            }
        }
    }

    private void changClearCancelSearchUiState() {
        boolean empty = TextUtils.isEmpty(getKeyword());
        ivClearKeyword.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvCancelOrSearch.setText(empty ? R.string.resh_cancel : R.string.resh_search);
    }

    private void showCheckSearchTypePop() {
        checkSearchTypePop.showAsDropDown(llSearchType);
    }

    /**
     * Trimmed, so a keyword of only spaces counts as empty everywhere this is used.
     */
    private String getKeyword() {
        return etKeyword.getText().toString().trim();
    }


    /**
     * The in-flight suggestion request, kept so a newer keystroke can cancel it.
     */
    private Disposable keywordThinkDisposable;

    private void getKeywordList() {
        // Cancelling the previous request keeps a slow reply for an older keyword from overwriting
        // the suggestions or the search type for the current one.
        if (keywordThinkDisposable != null) {
            keywordThinkDisposable.dispose();
            keywordThinkDisposable = null;
        }
        String keyword = getKeyword();
        // The list is hidden for an empty keyword, but the request is still made.
        keywordRecyclerView.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        SearchApi.getKeywordThinkList(keyword, new BaseSubscriber<KeywordThinkResult>(getLifecycle()) {
            @Override
            protected void onStart(Disposable disposable) {
                keywordThinkDisposable = disposable;
            }

            @Override
            public void onSuccess(BaseResult<KeywordThinkResult> resultBaseResult) {
                KeywordThinkResult data = resultBaseResult.getData();
                if (data != null) {
                    // The reply's ingredient flag picks the radio button; no radio touch set
                    // rbClicked here, so this check updates the type without starting a search.
                    rgSearchType.check(data.isIsIngredient() ? R.id.rbSearchByMaterial : R.id.rbSearchByName);
                    keywordAdapter.setNewData(data.getRecipeTipsSearchList());
                }
            }
        });
    }

    /**
     * 搜索
     *
     * @param keyword 关键词
     */
    public void autoSearch(String keyword, boolean needKeyThink) {
        // Does nothing while uiPrepare is false; the request is dropped, not queued.
        if (!uiPrepare) {
            return;
        }
        // Set before setText so the watcher does not start its own suggestion request for this
        // text.
        this.needKeywordThink = false;
        etKeyword.setText(keyword);
        //设置光标为文字长度默认值
        etKeyword.setSelection(getKeyword().length());
        // With needKeyThink the suggestion reply is used only to choose name or ingredient search
        // under a loading dialog, and the search runs after it in either outcome.
        if (needKeyThink) {
            SearchApi.getKeywordThinkList(keyword, new BaseSubscriber<KeywordThinkResult>(getLifecycle()) {
                @Override
                protected void onStart(Disposable disposable) {
                    showLoading();
                }

                @Override
                public void onSuccess(BaseResult<KeywordThinkResult> resultBaseResult) {
                    dismissLoading();
                    KeywordThinkResult data = resultBaseResult.getData();
                    if (data != null) {
                        rgSearchType.check(data.isIsIngredient() ? R.id.rbSearchByMaterial : R.id.rbSearchByName);
                    }
                    notifySearch();
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    // A failed lookup still searches, keeping whatever search type was already
                    // selected.
                    dismissLoading();
                    notifySearch();
                }
            });
        } else {
            notifySearch();
        }
    }

    /**
     * 搜索
     */
    private void notifySearch() {
        // Does nothing before uiPrepare, and the pager work also needs initData to have created
        // the adapter.
        if (uiPrepare) {
            keywordRecyclerView.setVisibility(View.GONE);
            KeyboardUtil.hiddenKeyboard(etKeyword);
            if (searchPagerAdapter != null && viewPager != null) {
                String keyword = getKeyword();
                int count = searchPagerAdapter.getCount();
                // Every page gets the same type and keyword, so all tabs update together, not just
                // the visible one.
                for (int i = 0; i < count; i++) {
                    searchPagerAdapter.getItem(i).search(searchType, keyword);
                }

                ReshCallback callback = RecipeSearchSdk.getInstance().getReshCallBack();
                if (callback != null) {
                    callback.onStartSearch(activity, keyword);
                    callback.onTrack(activity, TrackConfig.SEARCH_SEARCHRESULT_KEYWORDS_REPORT, keyword);
                }
                // History is saved only when the host's fragment is the SDK's own
                // ReshHistorySearchFragment; any other fragment, or none, saves nothing here.
                if (searchHistoryFragment instanceof ReshHistorySearchFragment) {
                    ReshSearchHistoryUtil.saveSearchHistory(activity, keyword);
                }
            }
        }
    }

    /**
     * 切换显示状态
     */
    private void changHistoryUiState(boolean show) {
        // Without a history fragment the frame stays hidden whatever show says.
        if (searchHistoryFragment == null) {
            flHistoryFragment.setVisibility(View.GONE);
        } else {
            flHistoryFragment.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While resumed, the SDK singleton holds this fragment as the current search fragment;
        // onPause clears it back to null.
        RecipeSearchSdk.getInstance().setCurrSearchFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        RecipeSearchSdk.getInstance().setCurrSearchFragment(null);
    }

    @Override
    public void onDestroyView() {
        // Any loading dialog still open from autoSearch is closed before the view goes away.
        dismissLoading();
        super.onDestroyView();
    }

    private void showLoading() {
        // Closing any earlier dialog first keeps at most one loading dialog open.
        dismissLoading();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void clearFragments() {
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            List<Fragment> list = fragmentManager.getFragments();
            // Nothing to remove, so no empty transaction is committed.
            if (list.isEmpty()) {
                return;
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                ft.remove(list.get(i));
            }
            ft.commit();
            // Runs the removal at once so it completes before initData adds new child fragments.
            fragmentManager.executePendingTransactions();
        } catch (Throwable throwable) {
            // Failures are printed and ignored, and initData continues either way.
            throwable.printStackTrace();
        }
    }

    /**
     * True adds a course page and shows the tabs; false hides the tabs.
     */
    protected abstract boolean isNeedCourse();
}
