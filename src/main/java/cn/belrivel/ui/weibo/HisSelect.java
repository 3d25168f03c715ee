/*
 * Lists the recipes saved in the local database through HistoryDbAdapter and hands the one the
 * user taps back to the activity that started this screen. onCreate calls doSearch, which shows a
 * cancelable progress dialog and runs PrepareData on a new thread to read every row into data.
 * updateView then posts setView to the main-thread handler, which attaches a SearchAdapter and the
 * click listener. The cursor c and the list data are fields written by the worker thread and read
 * by the posted runnable and the listener, so setView depends on PrepareData having run first. A
 * tap returns the row's database id with RESULT_OK and finishes.
 */
package cn.belrivel.ui.weibo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belrivel.R;
import cn.belrivel.adapter.SearchAdapter;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.data.HistoryDbAdapter;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.SimplifiedTraditionalTransfer;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

/**
 * 本地数据库浏览类:主要对app本地数据库中的收藏进行浏览.类还实现了中文繁体与简体的装换
 */
public class HisSelect extends BelrivelActivity
{

    /**
     * Kept as fields so the finally block in PrepareData can close both and setView can inspect
     * the cursor after the worker thread finishes.
     */
    private HistoryDbAdapter mDbHelper;
    private Cursor c;

    private ListView listView = null;
    private ProgressDialog progressDialog = null;

    /**
     * Filled by PrepareData on the worker thread in cursor order; the adapter is built from it and
     * the click listener indexes into it, so a row's list position equals its index here.
     */
    private ArrayList<ContentBean> data = null;
    private ArrayList<Integer> idList = null;

    /**
     * Created with the activity on the main thread, so runnables posted to it from the worker
     * thread run where views may be changed.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_his_select);

        // 初始视图界面的显示
        listView = (ListView) findViewById(R.id.SearchList);
        doSearch();
    }

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        Lotuseed.onResume(this);
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        Lotuseed.onPause(this);
    }
    /**
     * 当列表项被点击后,自动跳转到相应的菜谱内容
     */
    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
            Intent it = new Intent();
            ContentBean searchBean = data.get(position);
            it.putExtra("_id", searchBean.getDbId().toString());
            HisSelect.this.setResult(RESULT_OK, it);
            HisSelect.this.finish();
        }

    };

    /**
     * 进行数据库的搜索
     */
    private void doSearch()
    {
        progressDialog = ProgressDialog.show(this, "请稍等...", "获取查询内容...", true);
        progressDialog.setCancelable(true);
        new Thread() {
            public void run()
            {
                try
                {
                    // 初始化数据
                    PrepareData();
                    // 显示数据
                    updateView();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Reached after success or after any caught exception, so the dialog is not left
                // open when loading fails.
                progressDialog.dismiss();
            }
        }.start();

    }

    /**
     * 从数据库中获取浏览内容.主要设计到中文的简繁体的转化
     */
    private void PrepareData()
    {
        try
        {
            mDbHelper = new HistoryDbAdapter(HisSelect.this);
            mDbHelper.open();
                c = mDbHelper.getAllNotes();
            data = new ArrayList<ContentBean>();
            idList = new ArrayList<Integer>();

            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and data stays empty.
            c.moveToFirst();
            while (!c.isAfterLast())
            {
                ContentBean item = new ContentBean();

                // 获取菜谱表单中的各个属性的列索引
                int id = c.getColumnIndex("_id");
                System.out.println(idList);
                int ecookid = c.getColumnIndex("ecookid");
                int name = c.getColumnIndex("name");
                int content = c.getColumnIndex("content");
                int imageid = c.getColumnIndex("imageid");

                String contenthtml = c.getString(content);
                String nameString = c.getString(name);
                // 进行中文简繁体的转化
                if (HisSelect.this.getResources().getConfiguration().locale
                        .getCountry().equals("TW"))
                {
                    nameString = SimplifiedTraditionalTransfer
                            .simpleTocompl(nameString);
                }
                // 获取菜谱转化为可访问API的id,数据库中的id,图片的ID,菜谱名称和菜谱内容
                item.setId(c.getString(ecookid));
                item.setDbId(c.getLong(id));
                Long idLong = c.getLong(id);
                idList.add(idLong.intValue());
                item.setName(nameString);
                item.setContent(contenthtml);
                item.setImageid(c.getString(imageid));

                data.add(item);
                c.moveToNext();
            }
        } catch (SQLException s)
        {
            // Only SQLException is handled here; the title change is posted to the main thread
            // because views must not be touched from the worker thread.
            handler.post(new Runnable() {
                public void run()
                {
                    HisSelect.this.setTitle("查询收藏菜谱失败");
                }
            });
        } finally
        {
            if (c != null)
            {
                c.close();
            }
            if (mDbHelper != null)
            {
                mDbHelper.closeclose();
            }
        }
    }

    /**
     * 运行显示
     */
    private void updateView()
    {
        handler.post(new Runnable() {

            public void run()
            {
                setView();
            }

        });
    }

    /**
     * 显示浏览列表
     */
    private void setView()
    {
        // The adapter is attached only when c was assigned and its iteration reached the end, so a
        // query that failed before the cursor existed leaves the list empty.
        if (c != null && c.isAfterLast())
        {
            listView.setOnItemClickListener(listListener);
            SearchAdapter adapter = new SearchAdapter(this, data);
            listView.setAdapter(adapter);
        }
    }
}
