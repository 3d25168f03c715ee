/*
 * Shows the recipe home screen: a pull-to-refresh list of menu categories under a header whose two
 * tiles open the latest and the hottest recipe lists. When the view is created the list is filled
 * from menu JSON cached in AppPrefs, without a network request. A pull refresh requests the menu
 * URL, writes the response back to that cache, and rebuilds the list and tile images only when the
 * response differs from the JSON read at creation. showProgress and dismissProgress manage a
 * single progress dialog around the request.
 */
package cn.belrivel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.bean.MenuBean;
import cn.belrivel.bean.MenuSecondClass;
import cn.belrivel.ui.activities.NewLastContentActivity;
import cn.belrivel.ui.adapter.MenuClassAdapter;
import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.view.refreshlistview.XListView;
import cn.belrivel.view.refreshlistview.XListView.IXListViewListener;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜谱首页
 */
public class HomeRecipeFragment extends Fragment implements IXListViewListener {
    private XListView listView;
    private LinearLayout contenter;
    private View headView;
    protected LayoutInflater lf;
    private ImageView left_image, right_image, top_left_image, top_right_image;
    private TextView top_left_tv, top_ringht_tv;
    private RelativeLayout left_rela, right_rela;
    List<MenuSecondClass> classList = new ArrayList<MenuSecondClass>();
    MenuClassAdapter classAdapter;
    private RelativeLayout topLayout;
    /**
     * Supplies the screen width used to size the header tiles.
     */
    private ActivityHelper2 displayTool = new ActivityHelper2();
    /**
     * Menu JSON read from the cache in onCreateView; it is not reassigned afterwards, so later
     * responses are compared against this value.
     */
    String result;
    AppPrefs sharedPreferencesUtil = new AppPrefs();
    protected CustomProgressDialog cpreDialog = null;
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_recipe, container, false);
        topLayout = (RelativeLayout) view.findViewById(R.id.no_title_city);
        topLayout.setVisibility(View.VISIBLE);
        // An empty listener still makes the top bar clickable, so taps on it are consumed there.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        listView = (XListView) view.findViewById(R.id.menu_main_list);
        // Pulling up to load more is off; only pull-down refresh is active, handled by this
        // fragment's onRefresh.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        headView();
        listView.addHeaderView(headView);
        classAdapter = new MenuClassAdapter(getActivity(), classList);
        listView.setAdapter(classAdapter);
        result = sharedPreferencesUtil.getMenuJson();
        // Shows the cached menu at once; the only network fetch here starts from onRefresh.
        if (result != null && result.length() > 0) {
            MenuBean menuBean = JsonToObject.jsonToMenuBean(result);
            classList.clear();
            if (menuBean != null && menuBean.getState().equals("200")) {
                classList.addAll(menuBean.getList());
                classAdapter.notifyDataSetChanged();
                setTopView(menuBean);
            }
        }
        return view;
    }

    private void headView() {
        lf = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        headView = lf.inflate(R.layout.head_view_menu_main, null);

        left_image = (ImageView) headView
                .findViewById(R.id.menu_main_left_imagivew);
        right_image = (ImageView) headView
                .findViewById(R.id.menu_main_right_image);
        top_left_image = (ImageView) headView
                .findViewById(R.id.top_left_image);
        top_right_image = (ImageView) headView
                .findViewById(R.id.top_right_image);
        top_left_tv = (TextView) headView.findViewById(R.id.top_left_tv);
        top_ringht_tv = (TextView) headView.findViewById(R.id.top_ringht_tv);
        left_rela = (RelativeLayout) headView.findViewById(R.id.left_rela);
        left_rela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewLastContentActivity.class);
                intent.putExtra("type", "latest");
                startActivity(intent);
            }
        });
        right_rela = (RelativeLayout) headView.findViewById(R.id.right_rela);
        right_rela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewLastContentActivity.class);
                intent.putExtra("type", "hotest");
                startActivity(intent);
            }
        });

        // Each tile is half the screen width minus 5 px, with height at a 236:136 ratio; on a 1080
        // px screen width is 535 and height (int)(535 × 136 / 236.0) = 308.
        int width = (int) (displayTool.getScreenWidth() / 2.0 - 5);
        left_image.getLayoutParams().height = (int) (width * 136 / 236.0);
        right_image.getLayoutParams().height = (int) (width * 136 / 236.0);
        left_rela.getLayoutParams().height = (int) (width * 136 / 236.0);
        right_rela.getLayoutParams().height = (int) (width * 136 / 236.0);
        contenter = (LinearLayout) headView.findViewById(R.id.menu_main_content_layout);
    }

    public void doSearch() {
        HttpClient.request(ApiUrls.MENU_LIST_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getActivity());
            }

            @Override
            public void onSuccess(String response) {
                // Stops the list's refresh header as soon as a response arrives.
                onLoad();
                super.onSuccess(response);
                MenuBean menuBean = JsonToObject.jsonToMenuBean(response);
                // The response is cached before any check, even if its state is not "200".
                sharedPreferencesUtil.saveMenuJson(response);
                // The list is rebuilt only when both strings are non-null and differ; if cached
                // and fetched JSON are equal, the screen keeps what onCreateView showed.
                if (result != null && response != null && !result.equals(response)) {
                    classList.clear();
                    if (menuBean != null && menuBean.getState().equals("200")) {
                        classList.addAll(menuBean.getList());
                        classAdapter.notifyDataSetChanged();
                        setTopView(menuBean);
                    }
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                dismissProgress();
            }
        });
    }

    final void setTopView(MenuBean menuBean) {
        if (menuBean != null) {
            // Each tile URL is IMAGE_BASE, then the id from the bean, then ".jpg".
            String lasturl = ApiUrls.IMAGE_BASE + menuBean.getLatest() + ".jpg";
            String hotUrl = ApiUrls.IMAGE_BASE + menuBean.getHotest() + ".jpg";
            ImageLoader.getInstance().displayImage(lasturl, left_image, getDisplayImageOptions());
            ImageLoader.getInstance().displayImage(hotUrl, right_image, getDisplayImageOptions());
        }
    }


    @Override
    public void onRefresh() {
        // onLoad runs right after the request starts, so the pull header closes at once while the
        // progress dialog covers the request; onSuccess calls onLoad again.
        doSearch();
        onLoad();
    }

    final void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("index", getActivity());
    }

    @Override
    public void onLoadMore() {
        // Load-more is disabled, so this only resets the list's indicators.
        onLoad();
    }

    final void showProgress(Context context) {
        // Cancels any earlier dialog so at most one is tracked; an exception from creating or
        // showing the new one is ignored.
        if (cpreDialog != null)
            cpreDialog.cancel();
        try {
            cpreDialog = new CustomProgressDialog(context);
            cpreDialog.show();
        } catch (Exception e) {

        }
    }

    final void dismissProgress() {
        // Dismisses only a dialog that is showing; a cancelled or never-shown one is left alone.
        if (cpreDialog != null && cpreDialog.isShowing())
            cpreDialog.dismiss();
    }

    private DisplayImageOptions getDisplayImageOptions() {
        // Built once and reused for both tiles, with the same placeholder for loading, empty URI
        // and failure, cached in memory and on disk.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.icons_portrait_f)
                    .showImageForEmptyUri(R.drawable.icons_portrait_f)
                    .showImageOnFail(R.drawable.icons_portrait_f)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .displayer(new SimpleBitmapDisplayer()).build();
        }
        return options;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under this class's name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
