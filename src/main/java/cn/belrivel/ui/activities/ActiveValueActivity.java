/*
 * Shows the user's activity score in a list header above a list of tasks. onCreate builds the
 * views and reads the display name and avatar source from the intent, and then loadActiveValue
 * requests ACTIVE_VALUE with an ActiveValueCallback that holds this activity. addScoreHeader
 * rebuilds the header from a score, and addOnceTasks and addTodayTasks append section rows to
 * taskList; this class never calls them itself. Each onResume removes the old header and requests
 * the score again.
 */
package cn.belrivel.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.model.ActiveTaskPo;
import cn.belrivel.model.ActiveTaskType;
import cn.belrivel.model.OnceTask;
import cn.belrivel.model.TodayTask;
import cn.belrivel.ui.adapter.ActiveTaskAdapter;
import cn.belrivel.util.ImageFileUtil;
import cn.belrivel.view.CircleImageView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 活跃值任务
 */
public class ActiveValueActivity extends BaseActivity {


    ListView listView;
    ActiveTaskAdapter adapter;
    private View headerView;

    /**
     * A flat list of rows: each section starts with a TAG row followed by its task rows. Rows are
     * only appended here and never cleared.
     */
    List<ActiveTaskPo> taskList = new ArrayList<>();
    int score;
    private String username;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_value);

        initViews();

        // These extras are read after initViews but before any header is built, because
        // addScoreHeader reads both fields. A missing extra leaves the field null.
        username = getIntent().getStringExtra("username");
        imageUrl = getIntent().getStringExtra("imageId");

        loadActiveValue();

    }


    private void initViews() {
        listView = findView(R.id.active_value_listview);
        titleText.setText("活跃值");
    }

    private void loadActiveValue() {
        ActiveValueCallback callback = new ActiveValueCallback(this);
        HttpClient.request(ApiUrls.ACTIVE_VALUE, callback);
    }


    @SuppressLint("SetTextI18n")
    void addScoreHeader(int score) {
        // Any earlier header is removed first, so repeated calls replace the header instead of
        // stacking a new one above the old.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listview_header_active_score, null);
        CircleImageView avatar = findView(headerView, R.id.avatar);
        TextView username = findView(headerView, R.id.username);
        ImageView level = findView(headerView, R.id.level);
        TextView score_textview = findView(headerView, R.id.score);
        ProgressBar first = findView(headerView, R.id.first_progress);
        ProgressBar second = findView(headerView, R.id.second_progress);
        ProgressBar third = findView(headerView, R.id.third_progress);
        score_textview.setText("活跃值: " + score);
        username.setText(this.username);

        ImageFileUtil.displayImage(imageUrl, avatar);
        // Level thresholds: 22000 and above is level 4, 8000 is level 3, 1500 is level 2, and
        // anything lower is level 1. For example, 5000 gives level 2.
        if (score >= 22000) {
            level.setImageResource(R.drawable.ic_value_level4);
        } else if (score >= 8000) {
            level.setImageResource(R.drawable.ic_value_level3);
        } else if (score >= 1500) {
            level.setImageResource(R.drawable.ic_value_level2);
        } else {
            level.setImageResource(R.drawable.ic_value_level1);
        }

        // The three bars cover the bands 0 to 1500, 1500 to 8000 (6500 wide) and 8000 to 22000
        // (14000 wide). For example, 4750 fills the first bar and sets the second to
        // (4750-1500)*100/6500 = 50. Above 22000 the value computed for the third bar goes past
        // 100.
        if (score < 1500f) {
            // score*100 is computed as an int and then divided as a float, so 750 gives 50.
            first.setProgress((int) (score * 100 / 1500f));
        } else if (score < 8000f) {
            first.setProgress(100);
            second.setProgress((int) ((score - 1500f) * 100f / 6500f));
        } else {
            first.setProgress(100);
            second.setProgress(100);
            third.setProgress((int) ((score - 8000f) * 100f / 14000f));
        }
        //添加了header view, 在onResume时, 需要先删除header view
        listView.addHeaderView(headerView);

    }

    /**
     * A null or empty list adds nothing, not even the section tag. Otherwise it adds one TAG row
     * and then one ONCE_TASK row per item, so two tasks add three rows. The type is stored as an
     * enum ordinal, so reordering ActiveTaskType changes these values.
     */
    void addOnceTasks(List<OnceTask> onceTasks) {
        if (onceTasks != null && onceTasks.size() > 0) {
            ActiveTaskPo tag = new ActiveTaskPo();
            tag.setType(ActiveTaskType.TAG.ordinal());
            tag.setTagName("活跃值任务");
            taskList.add(tag);
            for (OnceTask item : onceTasks) {
                ActiveTaskPo po = new ActiveTaskPo();
                po.setType(ActiveTaskType.ONCE_TASK.ordinal());
                po.setOnceTask(item);
                taskList.add(po);
            }
        }
    }

    /**
     * Works like addOnceTasks, but uses the daily section title and TODAY_TASK rows.
     */
    void addTodayTasks(List<TodayTask> todayTasks) {
        if (todayTasks != null && todayTasks.size() > 0) {
            ActiveTaskPo tag = new ActiveTaskPo();
            tag.setType(ActiveTaskType.TAG.ordinal());
            tag.setTagName("每日活跃值任务");
            taskList.add(tag);
            for (TodayTask item : todayTasks) {
                ActiveTaskPo po = new ActiveTaskPo();
                po.setType(ActiveTaskType.TODAY_TASK.ordinal());
                po.setTodayTask(item);
                taskList.add(po);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //1.删除历史header view
        if (listView.getHeaderViewsCount() != 0) {
            listView.removeHeaderView(headerView);
        }


        //2.重新加载活跃值
        loadActiveValue();
        // Umeng session timing; the page is named by its class name and closed again in onPause.
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onPageStart(getClass().getName());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);          //统计时长
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
