/*
 * Shows recipe leaderboards in a three-column grid, grouped under two section headers. initData
 * starts the fetch, and on success formatLeaderboardData flattens the server's ranking groups into
 * one adapter list, putting a header item before each section and tagging each entry with an item
 * type. That item type drives both the span lookup set up in initView and the click handler in
 * initListener, which opens RecipeLeaderboardActivity for any non-header entry. The ButterKnife
 * binder created in initView is released in onDestroy.
 */
package cn.belrivel.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.adapter.LeaderboardAdapter;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.Leaderboard;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ScreenUtil;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.widget.decoration.LeaderboardDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardActivity extends NewBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivLeaderboardBackground)
    ImageView ivLeaderboardBackground;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private final LeaderboardAdapter leaderboardAdapter = new LeaderboardAdapter();
    private Unbinder unbinder;

    /**
     * Ranking type strings matched against each group's getRankingType; count and selective make
     * up the first section, and label makes up the second.
     */
    private static final String TYPE_COUNT = "count";
    private static final String TYPE_SELECTIVE = "selective";
    private static final String TYPE_LABEL = "label";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_leaderboard;
    }

    @Override
    protected void initView() {
        ScreenUtil.translucentStatusBar(this);

        // The toolbar, background and grid fields stay null until this bind assigns them.
        unbinder = ButterKnife.bind(this);


        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Leaderboard.Data.RecipeRanking data = leaderboardAdapter.getItem(position);
                // Headers (type 1) and selective entries (type 3) fill a whole row of 3 spans.
                // Count (type 2) and label (type 4) entries take 1 span each, so three of them sit
                // side by side. A position with no item also spans the whole row.
                if (data == null || 1 == data.getItemType() || 3 == data.getItemType()) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.addItemDecoration(new LeaderboardDecoration(this));
        recyclerView.setAdapter(leaderboardAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        leaderboardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Leaderboard.Data.RecipeRanking data = leaderboardAdapter.getItem(position);
                // Header rows do nothing when clicked.
                if (data == null || 1 == data.getItemType()) {
                    return;
                }
                // Count entries (type 2) get " TOP100" appended to the title and open with the
                // last two flags set the opposite way from all other entries.
                boolean isTop100List = 2 == data.getItemType();
                // count
                String name = isTop100List ? (data.getRankingTitle() + " TOP100") : data.getRankingTitle();
                RecipeLeaderboardActivity.start(LeaderboardActivity.this,
                        name,
                        data.getRankingMessage(),
                        data.getRankingImage(),
                        data.getRankingId(),
                        !isTop100List,
                        isTop100List);

                TrackHelper.typeTrack("recipelist_type_click", data.getRankingTitle());
            }
        });
    }

    @Override
    protected void initData() {
        ImageUtil.displayImage(this,R.drawable.leaderboard_background, ivLeaderboardBackground);;

        // get data
        getLeaderboardData();

        // The view is tracked on every initData call, whether or not the fetch succeeds.
        TrackHelper.track("recipelist_view");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the binder after unbinding prevents a second unbind, which the binding class
        // answers with an IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void getLeaderboardData() {
        String url = "http://api.kitchen.example/pub/all/recipe/ranking";
        ApiUtil.get(this, url, null, new ApiCallBack<Leaderboard>(Leaderboard.class) {

            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(Leaderboard data) {
                // The loading indicator is dismissed on both success and failure.
                formatLeaderboardData(data);
                dismissLoading();
            }

            @Override
            public void onFailed() {
                dismissLoading();
                showToast("获取排行榜失败");
            }
        });
    }

    private void formatLeaderboardData(Leaderboard data) {
        // A null response, null data or an empty group list leaves the adapter's current items
        // unchanged.
        if (data != null && data.getData() != null && !data.getData().isEmpty()) {
            List<Leaderboard.Data> originList = data.getData();
            List<Leaderboard.Data.RecipeRanking> list = new ArrayList<>();

            // The section order is fixed by these two calls. Within the first section all count
            // entries come before all selective ones, whatever order the groups arrive in, because
            // the loop over types is the outer one.
            createTitleRankingAddRankings("推荐榜单", originList, list, TYPE_COUNT, TYPE_SELECTIVE);
            createTitleRankingAddRankings("精选榜单", originList, list, TYPE_LABEL);

            leaderboardAdapter.setNewData(list);
        }
    }

    private void createTitleRankingAddRankings(String title,
                                               List<Leaderboard.Data> originList,
                                               List<Leaderboard.Data.RecipeRanking> list,
                                               String... types) {

        // A header is added even when no group matches, so a section can appear with no entries
        // under it.
        Leaderboard.Data.RecipeRanking top = new Leaderboard.Data.RecipeRanking();

        top.setItemType(1);
        top.setRankingType(title);

        list.add(top);

        for (String type : types) {
            for (Leaderboard.Data datum : originList) {
                List<Leaderboard.Data.RecipeRanking> rankings;

                String typeTemp = datum.getRankingType();
                // Groups of any other type are skipped, and so are groups with a null or empty
                // ranking list.
                if (!TextUtils.equals(type, typeTemp)) {
                    continue;
                }

                if (null == (rankings = datum.getRecipeRanking()) || rankings.size() <= 0) {
                    continue;
                }

                for (int r = 0; r < rankings.size(); r++) {
                    Leaderboard.Data.RecipeRanking ranking = rankings.get(r);
                    // Sets the type on the server's object in place before adding it to the flat
                    // list.
                    ranking.setItemType(getItemType(datum.getRankingType()));
                    list.add(ranking);
                }

            }
        }
    }

    /**
     * Only count, selective and label reach this method from createTitleRankingAddRankings, and
     * they map to 2, 3 and 4; any other string would also map to 4.
     */
    private int getItemType(String type) {
        if (TYPE_COUNT.equals(type)) {
            return 2;
        }

        if (TYPE_SELECTIVE.equals(type)) {
            return 3;
        }

        // 精选
        return 4;
    }
}
