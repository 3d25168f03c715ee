/*
 * Shows a recipe list under a header that holds a banner, the list name and an embedded discussion
 * list. onCreate reads the intent extras, builds the header before the recipe adapter, attaches
 * both to the ListView and then starts LoadDataTask. The recipe list, discussion list and the
 * content and weibo maps are the same instances passed to RecipeListAdapter and HeaderPoAdapter.
 * parseSharePo turns a JSON response into a CollectionSharePo.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.HeaderPoAdapter;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.NewRecipeDetailPo;
import cn.belrivel.bean.WeiboDiscussionPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.net.DataLoader;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.adapter.RecipeListAdapter;
import cn.belrivel.util.DataHelper;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SessionHelper;
import cn.belrivel.view.EListView;

import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewSelectList extends BelrivelActivity {

    private ListView searchList = null;
    private HeaderPoAdapter headerAdapter;

    private ImageView shareButton;
    private TextView backButton;
    private View headerView;
    String recipeIdList;
    String listName;
    String weiboId;
    ImageView headBanner;

    int screenWidth;

    private EListView headerList;
    private SessionHelper sessionHelper;

    DataHelper dataHelper = null;
    String sortId = "";

    List<NewRecipeDetailPo> recipeDetails = new ArrayList<NewRecipeDetailPo>();
    private List<WeiboDiscussionPo> discussions = new ArrayList<WeiboDiscussionPo>();
    private Map<String, ContentBean> contentBeans = new HashMap<String, ContentBean>();
    private Map<String, WeiboPo> weiboCache = new HashMap<String, WeiboPo>();

    Map<String, WeiboPo> weiboPoMap = new HashMap<String, WeiboPo>();
    WeiboPo weibo;

    DataLoader dataLoader;

    private RecipeListAdapter listAdapter;

    /**
     * ListView counts the header as position 0, so the handler receives positions shifted by one
     * against recipeDetails.
     */
    private AdapterView.OnItemClickListener itemClickListener = new RecipeItemClickHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.collection_list);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // The starting intent must carry extras, or getExtras() returns null here; each value must
        // be a String or the cast throws ClassCastException.
        recipeIdList = (String) getIntent().getExtras().get("recipeididlist");
        listName = (String) getIntent().getExtras().get("name");
        weiboId = (String) getIntent().getExtras().get("wid");
        sortId = (String) getIntent().getExtras().get("sortid");

        sessionHelper = new SessionHelper(this);
        dataLoader = new DataLoader();

        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickHandler(this));

        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setVisibility(View.GONE);

        dataHelper = new DataHelper(sessionHelper);

        searchList = (ListView) findViewById(R.id.SearchList);

        // Runs after listName is read, because the header's name label is filled from it.
        initHeader();

        listAdapter = new RecipeListAdapter(NewSelectList.this, recipeDetails);

        // The header is added before setAdapter because ListView on older Android versions rejects
        // headers added after an adapter is set.
        searchList.addHeaderView(headerView);
        searchList.setAdapter(listAdapter);

        // The task gets this activity and runs after both adapters exist.
        loadData();

        searchList.setOnItemClickListener(itemClickListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
        Lotuseed.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
        Lotuseed.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    private void loadData() {
        new LoadDataTask(this).execute();
    }

    private void initHeader() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the layout parameters of the header's root element.
        headerView = inflater.inflate(R.layout.collection_list_head, null);

        headBanner = (ImageView) headerView.findViewById(R.id.headbanner);

        // The whole header responds to clicks, apart from child views that handle their own.
        headerView.setOnClickListener(new HeaderClickHandler(this));

        ((TextView) headerView.findViewById(R.id.name)).setText(listName);

        headerList = (EListView) headerView.findViewById(R.id.mainlist);

        // The discussion list, content map and both weibo maps are passed here, and the recipe
        // list goes to RecipeListAdapter.
        headerAdapter = new HeaderPoAdapter(NewSelectList.this,
                discussions, contentBeans, weiboCache, weiboPoMap);

        headerList.setAdapter(headerAdapter);
    }

    // Only the first entry of "list" is parsed.
    final CollectionSharePo parseSharePo(String response) {
        // The default object is returned when the response is not JSON, has no "list" array or the
        // array is empty. For example, {"list":[]} skips the branch and returns the new empty
        // object.
        CollectionSharePo po = new CollectionSharePo();

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("list");

            if (0 < jsonArray.length()) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                // The first entry is turned back into a string because the converter takes JSON
                // text.
                String jsonString = jsonObject2.toString();
                po = JsonToObject.jsonToCollectionSharePo(jsonString);
            }
        } catch (Exception e) {
            // Parse errors are printed and swallowed, so the caller always gets an object and
            // never an exception.
            e.printStackTrace();
        }

        return po;
    }

}
