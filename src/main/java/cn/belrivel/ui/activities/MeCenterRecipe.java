/*
 * Shows one user's published recipes in a two-column grid. onCreate saves the logged-in user's id,
 * if there is one, into myUserId. initView reads the target userId and recipe count, puts the
 * count in the title, starts the refresh spinner and requests USER_RECIPES. showRecipes builds the
 * grid, and the listeners attached there handle clicks, deletes and refreshes. deleteRecipe posts
 * DELETE_RECIPE with a callback that carries the row position.
 */
package cn.belrivel.ui.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.helper.RecipeHelper;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.model.MeRecipe;
import cn.belrivel.ui.adapter.RecipeAdapter;
import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.UserLoader;
import cn.belrivel.widget.PullLoadMoreRecyclerView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MeCenterRecipe extends BaseActivity {


    PullLoadMoreRecyclerView recyclerView;
    TextView emptyView;
    RecipeAdapter recipeAdapter;
    ActivityHelper2 screenHelper;
    RecipeHelper userHelper;
    String recipeNum;

    List<MeRecipe> recipes = new ArrayList<>();

    String userId = "";
    /**
     * Stays an empty string when UserLoader returns no user.
     */
    String myUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_center_recipe);

        UserLoader helper = new UserLoader(this);
        UsersPo user = helper.loadUser();
        if (user != null) {
            myUserId = user.getId();
        }

        initView();

    }


    private void initView() {
        // Created here so that showRecipes can read the screen width.
        screenHelper = new ActivityHelper2(this);

        Bundle bundle = getIntent().getExtras();
        // Requires extras. A missing "recipeNum" shows as "菜谱(null)" in the title.
        userId = bundle.getString("userId");
        recipeNum = bundle.getString("recipeNum");
        titleText.setText("菜谱(" + recipeNum + ")");
        recyclerView = (PullLoadMoreRecyclerView) findView(R.id.recyclerview);

        emptyView = (TextView) findView(R.id.text_empty);

        // The spinner is turned on before the request is sent.
        recyclerView.setRefreshing(true);
        loadRecipes(userId);
    }


    void loadRecipes(String userId) {
        RequestParams rp = new RequestParams();
        rp.put("userid", userId);
        MeRecipeCallback callback = new MeRecipeCallback(this);
        HttpClient.request(ApiUrls.USER_RECIPES, rp, callback);
    }

    void showRecipes(final List<MeRecipe> recipes) {
        // Each call switches to a two-column grid and creates a new adapter and new listeners, all
        // built on the list that was passed in.
        recyclerView.setGridLayout(2);
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        // The list is widened to the full screen width, and the adapter is given the same width.
        int width = screenHelper.getScreenWidth();
        lp.width = width;
        recyclerView.setLayoutParams(lp);
        recipeAdapter = new MeRecipeAdapter(this, recyclerView, recipes, R.layout.item_recipe_center, width);
        recyclerView.setAdapter(recipeAdapter);
        recipeAdapter.setOnItemClickListener(new MeRecipeClickListener(this, recipes));
        recipeAdapter.setOnDeleteListener(new MeRecipeDeleteListener(this, recipes));
        recyclerView.setOnPullLoadMoreListener(new MeRecipeRefreshListener(this));
    }


    /**
     * 删除发布的菜谱
     */
    void deleteRecipe(String id, final int position) {
        RequestParams rp = new RequestParams();
        rp.put("id", id);
        // The position goes to the callback only; the request carries just the recipe id.
        DeleteRecipeCallback callback = new DeleteRecipeCallback(this, position);
        HttpClient.request(ApiUrls.DELETE_RECIPE, rp, callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 统计时长
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 统计时长
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
