/*
 * Home screen that builds one flat list of typed HomeItem rows and shows it in a ListView with
 * header views. initViews first fills the list from the cached response that RequestHelper
 * returns, then shows the refresh spinner and requests fresh data. fillData is the single entry
 * point for a response map: the first call builds the banner and search headers and the adapter,
 * and every call then appends the sections in a fixed order. The order is sign-in and mall,
 * collection, recipes, chef talk, then talent show. An ad group can be inserted after the
 * collection, the recipes and the talent show, matched by its numeric position. addAdItem keeps
 * two counters between those three calls.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.model.Ad;
import cn.belrivel.model.Banner;
import cn.belrivel.model.HomeItem;
import cn.belrivel.model.HomeSignMall;
import cn.belrivel.model.HomeTalk;
import cn.belrivel.model.ItemType;
import cn.belrivel.model.Recipe;
import cn.belrivel.model.Special;
import cn.belrivel.model.TalentShow;
import cn.belrivel.ui.adapter.HomeAdapter;
import cn.belrivel.util.JsonParser;
import cn.belrivel.util.RequestHelper;
import cn.belrivel.view.viewholder.HomeBannerHeader;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeActivity extends Activity implements
        SwipeRefreshLayout.OnRefreshListener {
    private ListView listView;
    RelativeLayout layout;
    private EditText editText;
    /**
     * Backing list shared with HomeAdapter. The section builders append to it in display order.
     */
    List<HomeItem> items = new ArrayList<>();
    private List<Banner> banners = new ArrayList<>();
    List<Recipe> recipes = new ArrayList<>();
    /**
     * Ad lists grouped by position value, in the order sortAds left them. addAdItem consumes them
     * from the front using group_position.
     */
    List<List<Ad>> adGroups = new ArrayList<>();
    List<Special> specials = new ArrayList<>();
    List<HomeTalk> homeTalks = new ArrayList<>();
    List<TalentShow> talentShows = new ArrayList<>();
    HomeAdapter adapter;

    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * True until the first fillData call has added the headers and set the adapter, so later calls
     * only append rows.
     */
    private boolean first = true;

    /**
     * Counts the ad slots tried since fillData last reset it. It is compared with the numeric
     * position of the next unused group.
     */
    private int ad_position = 0;
    /**
     * Index of the next group in adGroups that has not yet been put into the list.
     */
    private int group_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_home);

        handlePushUrl();

        initViews();
    }

    private void handlePushUrl() {
        String url = getIntent().getStringExtra("pushurl");
        // Any exception from parsing or starting the viewer, such as no activity handling the URI,
        // is swallowed, so the home screen still builds.
        if (!TextUtils.isEmpty(url)) {// 跳转到url
            try {
                Uri redirectUrl = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, redirectUrl));
            } catch (Exception e) {

            }
        }
    }

    private void initViews() {
        listView = (ListView) findView(R.id.lv_home_list);
        layout = (RelativeLayout) findView(R.id.rl_home_search_bar);
        editText = (EditText) findView(R.id.et_search);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_home);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_green_dark, android.R.color.holo_blue_dark,
                android.R.color.holo_orange_dark);

        editText.setOnClickListener(new SearchBarClickListener(this));

        RequestHelper helper = new RequestHelper();
        // The cached response is shown first so the list has content while the network request is
        // running. A null parse result skips it.
        String respText = helper.getHomeCache(this);
        Map<String, Object> respMap = JsonParser.parseMap(respText);
        if (respMap != null) {
            fillData(respMap);
        }
        // The spinner is turned on by hand because the initial load does not come from a swipe.
        mSwipeRefreshLayout.setRefreshing(true);
        loadHomeData();

        listView.setOnScrollListener(new HomeScrollListener(this));
    }

    // 刷新加载数据
    @Override
    public void onRefresh() {
        // The Handler is created on the main thread, so HomeRefreshTask runs there 3000 ms after
        // the swipe.
        new Handler().postDelayed(new HomeRefreshTask(this), 3000);
    }

    private void addBanner(List<Banner> list) {
        HomeBannerHeader header = new HomeBannerHeader(this, list);
        listView.addHeaderView(header.view);// 添加轮播
    }

    private void addSearchHeader() {
        View view = View.inflate(this, R.layout.view_home_search,
                null);
        listView.addHeaderView(view);// 添加一个搜索栏
        EditText et = (EditText) view.findViewById(R.id.et_search);
        et.setOnClickListener(new HeaderSearchClickListener(this));
    }

    final void loadHomeData() {
        RequestParams params = new RequestParams();
        // The API version is sent as the form parameter "version".
        params.put("version", "12");

        HomeDataCallback callback = new HomeDataCallback(this);
        HttpClient.request(ApiUrls.HOME_DATA, params, callback);
    }

    void fillData(Map<String, Object> respMap) {
        // Both ad counters restart at zero on each fill, so slot numbers count from the first
        // addAdItem call of this response.
        ad_position = 0;
        group_position = 0;
        if (first) {
            // Headers are added before setAdapter. Older ListView versions reject addHeaderView
            // once an adapter is set.
            initAdapter(respMap);
            first = false;
        }

        banners = JsonParser.parseBanners(respMap.get("banner").toString());// 轮播图数据更新
        addSignMall(respMap);// 签到 & 商城
        addCollection(respMap);// add 厨房集合
        addAds(respMap);// 广告数据分组
        // The three addAdItem calls are slots 0, 1 and 2. For example, with groups at positions 0
        // and 2, slot 0 adds the first group, slot 1 adds nothing, and slot 2 adds the second
        // group.
        addAdItem(adGroups);// ad_pos_collect-后 广告1

        addRecipes(respMap);// 全网推荐
        addAdItem(adGroups);// ad_pos_recipe-后 广告2

        addChefTalk(respMap);
        addTalentShow(respMap);
        addAdItem(adGroups);// add ad3
    }

    private void initAdapter(Map<String, Object> respMap) {
        // The banner header is built only here, from the first response. Later fills reparse
        // banners but do not rebuild the header.
        banners = JsonParser.parseBanners(respMap.get("banner").toString());// 轮播图数据更新
        addBanner(banners);// 添加轮播
        addSearchHeader();
        adapter = new HomeAdapter(this, items);
        listView.setAdapter(adapter);
    }

    private void addSignMall(Map<String, Object> respMap) {
        HomeItem item = new HomeItem();
        item.setItemType(ItemType.SIGN_MALL);

        HomeSignMall[] homeSignMalls = new HomeSignMall[2];
        // If parsing either side throws, setSignMalls is skipped, but the SIGN_MALL row is still
        // added with its signMalls unset.
        try {
            homeSignMalls[0] = JsonParser.parseSignMall(respMap.get("base_left")
                    .toString());
            homeSignMalls[1] = JsonParser.parseSignMall(respMap.get("base_right")
                    .toString());

            item.setSignMalls(homeSignMalls);
        } catch (Exception e) {
        }
        items.add(item);

    }

    private void addCollection(Map<String, Object> respMap) {

        // A missing "collectionsort" key throws here, outside the try, and the exception
        // propagates out of fillData.
        Map<String, Object> map = JsonParser.parseMap(respMap.get("collectionsort")
                .toString());

        HomeItem item = new HomeItem();
        item.setItemType(ItemType.TAG);

        try {
            // If the title or list fails inside the try, the rest of the section is skipped. Any
            // rows already added stay in items.
            item.setTagName(map.get("title").toString());
            items.add(item);

            // 专区
            specials = JsonParser.parseSpecials(map.get("list").toString());
            if (specials != null) {
                for (Special special : specials) {
                    HomeItem i = new HomeItem();
                    i.setItemType(ItemType.SPECIAL);
                    i.setSpecial(special);
                    items.add(i);
                }
            }
        } catch (Exception e) {
        }

    }

    private void addAds(Map<String, Object> respMap) {
        // 广告
        List<Map<String, String>> adGroupsMapList = sortAds(JsonParser
                .parseMapList(respMap.get("adList").toString()));

        List<Ad> list = new ArrayList<>();

        // Starts as an empty string, so the first entry never flushes an empty group.
        // TextUtils.equals compares null positions without throwing.
        String pos = "";
        for (Map<String, String> map : adGroupsMapList) {
            // Grouping relies on entries with the same position being next to each other after
            // sortAds. For example, positions 0,0,2 give groups [a,b] and [c].
            if (!TextUtils.equals(pos, map.get("position"))) {// position 变化时开始新的一组
                if (list.size() > 0) {

                    adGroups.add(list);
                    list = new ArrayList<>();
                }
            }

            Ad ad = JsonParser.parseAd(map);// 一个条目的广告数据
            list.add(ad);
            pos = map.get("position");
        }
        // Flushes the last group, which the loop never closes itself. Groups are never empty.
        if (list.size() > 0) {
            adGroups.add(list);
        }

    }

    private void addAdItem(List<List<Ad>> infos) {
        int size = infos.size();
        // Once all groups are used, ad_position stops advancing and later calls do nothing.
        if (group_position < size) {
            List<Ad> ads = infos.get(group_position);
            // Every group is non-empty, so get(0) is always present. A position that is not a
            // number throws NumberFormatException here.
            int ad_pos = Integer.parseInt(ads.get(0).getPosition());
            if (ad_position == ad_pos) {// 添加广告数据
                HomeItem ad = new HomeItem();
                ad.setItemType(ItemType.AD);
                ad.setAdList(ads);
                items.add(ad);// 广告条目
                group_position++;
            }

            ad_position++;
        }
    }

    private void addRecipes(Map<String, Object> respMap) {
        // 全网推荐
        Map<String, Object> map = JsonParser.parseMap(respMap.get("recipe")
                .toString());

        HomeItem item = new HomeItem();
        item.setItemType(ItemType.TAG);
        item.setTagName(map.get("title").toString());
        items.add(item);
        recipes = JsonParser.parseRecipes(map.get("list").toString());
        if (recipes != null) {
            int size = recipes.size();
            // Recipes are paired two per row. For example, 5 recipes give rows [0,1] and [2,3],
            // then a last row [4,null].
            int count = size / 2;
            for (int i = 0; i < count; i++) {
                Recipe[] rec = new Recipe[2];
                for (int j = 0; j < 2; j++) {
                    rec[j] = recipes.get(2 * i + j);
                }
                item = new HomeItem();
                item.setItemType(ItemType.RECIPE);
                item.setRecipes(rec);
                // Only the last row has its divider removed. For an even count that is the last
                // pair; for an odd count it is the single-recipe row added below.
                if (i == count - 1 && size % 2 == 0) {
                    item.setHasLine(false);
                }
                items.add(item);
            }

            if (size % 2 != 0) {
                // The second array slot stays null, so the adapter has to handle a one-recipe row.
                Recipe[] rec = new Recipe[2];
                rec[0] = recipes.get(size - 1);
                item = new HomeItem();
                item.setItemType(ItemType.RECIPE);
                item.setRecipes(rec);
                item.setHasLine(false);
                items.add(item);
            }
        }
    }

    private void addChefTalk(Map<String, Object> respMap) {
        Map<String, Object> map;
        map = JsonParser.parseMap(respMap.get("talk").toString());
        if (map != null) {
            try {
                homeTalks = JsonParser.parseHomeTalks(map.get("list")
                        .toString());
                if (homeTalks != null) {
                    HomeItem item = new HomeItem();
                    item.setItemType(ItemType.CHEF_TALK);

                    // The whole talk list goes into a single CHEF_TALK row. The row is skipped
                    // when the map is null, the list parses to null, or parsing throws.
                    item.setHomeTalkList(homeTalks);
                    items.add(item);
                }
            } catch (Exception e) {
            }
        }
    }

    private void addTalentShow(Map<String, Object> respMap) {
        // 达人秀
        Map<String, Object> map = JsonParser.parseMap(respMap.get("user")
                .toString());

        HomeItem item = new HomeItem();
        item.setItemType(ItemType.TAG);
        item.setTagName(map.get("title").toString());
        items.add(item);
        talentShows = JsonParser.parseTalentShows(map.get("list").toString());
        if (talentShows != null) {
            // As with chef talk, all talent shows share one TALENT_SHOW row placed after the
            // section's tag row.
            item = new HomeItem();
            item.setItemType(ItemType.TALENT_SHOW);
            item.setTalentShowList(talentShows);
            items.add(item);
        }
    }

    private List<Map<String, String>> sortAds(List<Map<String, String>> ads) {
        // The list is sorted in place and returned. The order comes from AdPositionComparator, and
        // addAds depends on it to keep equal positions together.
        Collections.sort(ads, new AdPositionComparator(this));
        return ads;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // This is an unchecked cast to the caller's type. A mismatch fails with ClassCastException
        // at the assignment.
        return (T) super.findViewById(id);
    }
}
