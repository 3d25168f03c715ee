/*
 * Shows topic search results in a list that loads more rows at the bottom and has pull-down
 * refresh turned off. doWeiboSearch runs the first query from offset "0" and passes the results
 * through WeiboTool into three lookup maps. When the first search completes, it builds the list
 * bean that owns the adapter. isSearch lets one search run until clearData resets it, so clearData
 * must come before each new query. Scrolling to the end calls onLoadMore, which asks for the next
 * page with the current list size as the offset and appends it. Tapping a row opens WeiboContent
 * with that item's id.
 */
package cn.belrivel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.EcookerListBean;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.WeiboTool;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.view.refreshlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicFragment extends MyFragment implements XListView.IXListViewListener {

    private XListView listView;
    private EcookerListBean topicListBean;
    /**
     * Gate for doWeiboSearch: it is set false when a search starts and only clearData sets it back
     * to true.
     */
    private Boolean isSearch=true;
    /**
     * Offset string sent to searchTopic. A fresh search sets it to "0" and load-more sets it to
     * the number of items already listed.
     */
    private String begin="0";
    private String queryString;
    /**
     * Handed to the list bean when it is built; onPostExecute puts "pr" -> "post" into it first.
     */
    private HashMap<String, String> p_rMap = new HashMap<String, String>();
    /**
     * Lookup maps shared by WeiboTool.dealWeiboRecipe and the list bean. They are created the
     * first time a search runs in the background and are filled again for each later page.
     */
    private HashMap<String, ContentBean> hashMap;
    private HashMap<String, WeiboPo> weiboMap;
    private HashMap<String, CollectionSharePo> collectionMap;
    /**
     * Holds only the latest dialog; showProgress cancels any earlier one before replacing it.
     */
    private CustomProgressDialog cpreDialog=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_listview,null);
        listView = (XListView)view.findViewById(R.id.refreshable_view);
        // Only bottom load-more is active, so onRefresh never starts a real reload.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Negative ids are ignored. Otherwise the id is used as an index into the bean's list,
            // so it must match that row's position in the list.
            if (id >= 0) {
                Intent i = new Intent(getActivity(), WeiboContent.class);
                i.putExtra("mid", topicListBean.getList().get((int) id).getId());
                startActivity(i);
            }
        }
    };

    protected void showProgress(Context context){

        // Cancelling the old dialog first stops repeated calls from leaving dialogs on screen that
        // nothing refers to.
        if (cpreDialog!=null){
            cpreDialog.cancel();
        }
        cpreDialog=new CustomProgressDialog(context);
        cpreDialog.show();
    }

    protected void dismissProgress(){
        // Does nothing if no dialog was ever created or it is already hidden.
        if (cpreDialog!=null&&cpreDialog.isShowing()){
            cpreDialog.dismiss();
        }
    }

    public void doWeiboSearch(final String queryString){
        // A second call before clearData returns at once, for example a repeated search for the
        // same text.
        if (isSearch){
            this.isSearch=false;
            this.queryString=queryString;
            new AsyncTask<String, String, ArrayList<WeiboPo>>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgress(getActivity());
                }

                @Override
                protected ArrayList<WeiboPo> doInBackground(String... strings) {
                    ArrayList<WeiboPo> array = null;
                    try {
                        Api api = new Api();
                        // Each new search starts from the first page, whatever offset load-more
                        // left behind.
                        begin = "0";
                        array = api.searchTopic(queryString, begin);

                        if (hashMap == null) {
                            hashMap = new HashMap<String, ContentBean>();
                        }
                        if (weiboMap == null) {
                            weiboMap = new HashMap<String, WeiboPo>();
                        }
                        if (collectionMap == null) {
                            collectionMap = new HashMap<String, CollectionSharePo>();
                        }

                        // Enrichment runs on the background thread before the results reach the UI
                        // thread.
                        WeiboTool.dealWeiboRecipe(array, hashMap, weiboMap, collectionMap, getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure gives null, which onPostExecute treats like an empty page.
                        array = null;
                    }
                    return array;
                }

                @Override
                protected void onPostExecute(ArrayList<WeiboPo> weiboPos) {
                    // The bean is built only once, on the UI thread, when the first search
                    // completes; later searches reuse it and its maps.
                    p_rMap.put("pr", "post");
                    if (topicListBean == null) {
                        topicListBean = new EcookerListBean(getActivity(), listView, listListener, hashMap, weiboMap, collectionMap, p_rMap);
                    }

                    // Results are appended and the adapter is refreshed through message 0 to its
                    // handler. An empty or failed result only shows the end-of-list toast.
                    if (weiboPos != null && weiboPos.size() > 0) {
                        topicListBean.getList().addAll(weiboPos);
                        topicListBean.getAdapterHander().sendEmptyMessage(0);
                    } else {
                        showToast("已经到底了~");
                    }
                    // Stops the list's loading indicators whatever the outcome, then closes the
                    // progress dialog.
                    onLoad();
                    dismissProgress();
                    super.onPostExecute(weiboPos);
                }
            }.execute();
        }
    }

    private void doWeiboAddMore() {
        new AsyncTask<String, String, ArrayList<WeiboPo>>() {
            @Override
            protected ArrayList<WeiboPo> doInBackground(String... strings) {
                ArrayList<WeiboPo> array = null;
                if (netTool.networkAvaliable(getActivity())) {
                    try {
                        // The offset equals the rows already shown; with 20 rows loaded, begin
                        // becomes "20". This line needs topicListBean, which only exists after a
                        // search has completed.
                        begin = "" + topicListBean.getList().size();
                        Api api = new Api();
                        array = api.searchTopic(queryString, begin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showNetToast();
                }
                return array;
            }

            @Override
            protected void onPostExecute(ArrayList<WeiboPo> weiboPos) {
                if (weiboPos != null && weiboPos.size() > 0) {
                    if (weiboPos != null && weiboPos.size() > 0) {
                        topicListBean.getList().addAll(weiboPos);
                        topicListBean.getAdapterHander().sendEmptyMessage(0);
                        // Unlike the first search, this page is enriched on the UI thread after it
                        // has been appended.
                        WeiboTool.dealWeiboRecipe(weiboPos, hashMap, weiboMap, collectionMap, getActivity());
                    }
                } else {
                    showToast("已经到底了~");
                }
                onLoad();
                super.onPostExecute(weiboPos);
            }
        }.execute();
    }

    public void clearData(){
        isSearch=true;
        begin="0";
        // Clears the rows and refreshes the adapter but keeps the lookup maps and the bean itself.
        if (topicListBean!=null&&topicListBean.getList()!=null&&topicListBean.getList().size()>0){
            topicListBean.getList().clear();
            topicListBean.getAdapterHander().sendEmptyMessage(0);
        }
    }

    /**
     * 停止Refresh和LoadMore
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Records the refresh time under the key "index".
        listView.setRefreshTime("index", getActivity());
    }

    @Override
    public void onLoadMore() {
        doWeiboAddMore();
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh is turned off, so this only resets the indicators.
        onLoad();
    }
}
