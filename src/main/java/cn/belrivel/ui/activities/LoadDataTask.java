/*
 * Works in three steps on a background thread: it resolves the recipe id list, loads the recipes
 * for it, then loads the weibo, reading and writing fields on the activity at each step. An
 * exception stops the remaining steps but keeps the recipes already converted. onPostExecute then
 * appends those recipes to recipeDetails and redraws the list.
 */
package cn.belrivel.ui.activities;

import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.NewRecipeDetailPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.http.Api;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads NewSelectList's recipes off the main thread, as the older CollectionList does: without an
 * id list in the extras the share is fetched by its sort id first; then the recipes by their ids
 * and the list's weibo. The progress shows while it runs.
 */
class LoadDataTask extends AsyncTask<Void, Void, List<NewRecipeDetailPo>> {
    private final NewSelectList activity;
    /**
     * Set in doInBackground when any step throws, and read in onPostExecute to decide whether to
     * show the failure toast.
     */
    private boolean failed;

    LoadDataTask(NewSelectList activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress(activity);
    }

    @Override
    protected List<NewRecipeDetailPo> doInBackground(Void... voids) {
        List<NewRecipeDetailPo> recipes = new ArrayList<>();
        try {
            Api api = new Api();
            // A null, empty or whitespace-only id list counts as missing, so the share is looked
            // up by sortId.
            if (activity.recipeIdList == null || activity.recipeIdList.trim().length() == 0) {
                CollectionSharePo share = activity.parseSharePo(api.getAllCollectionShareList(activity.sortId));
                // Name and weibo id are copied only together with an id list; without one the
                // recipe step is skipped, and the weibo step uses whatever weiboId the activity
                // already held.
                if (share.getRecipeididlist() != null) {
                    activity.recipeIdList = share.getRecipeididlist();
                    activity.listName = share.getName();
                    activity.weiboId = share.getWid();
                }
            }
            if (activity.recipeIdList != null && activity.recipeIdList.trim().length() > 0) {
                List<ContentBean> beans = api.selectRecipeListByIdList(activity.recipeIdList, activity);
                Gson gson = new Gson();
                // A null bean list is iterated as empty. Each bean is serialized by Gson and read
                // back as a NewRecipeDetailPo, and beans that give null are dropped.
                for (ContentBean bean : beans != null ? beans : new ArrayList<ContentBean>()) {
                    NewRecipeDetailPo po = JsonToObject.jsonToNewRecipeDetailPo(gson.toJson(bean));
                    if (po != null) {
                        recipes.add(po);
                    }
                }
            }
            if (activity.weiboId != null && activity.weiboId.trim().length() > 0) {
                WeiboPo weibo = api.selectWeiboById(activity.weiboId);
                if (weibo != null) {
                    activity.weibo = weibo;
                    activity.weiboPoMap.put("wpo", weibo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
        return recipes;
    }

    @Override
    protected void onPostExecute(List<NewRecipeDetailPo> recipes) {
        // Progress is dismissed before the finishing check, so it goes away even when the screen
        // is closing.
        activity.dismissProgress();
        if (activity.isFinishing()) {
            return;
        }
        if (failed) {
            ToastUtil.show(cn.belrivel.R.string.toast_data_update_failed);
        }
        activity.recipeDetails.addAll(recipes);
        ListView list = activity.findViewById(cn.belrivel.R.id.SearchList);
        // The list has a header, so ListView hands back a HeaderViewListAdapter, and the wrapped
        // adapter is the one that must be notified.
        BaseAdapter adapter = (BaseAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        adapter.notifyDataSetChanged();
    }
}
