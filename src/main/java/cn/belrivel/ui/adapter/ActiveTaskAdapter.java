/*
 * Backs a ListView from a flat list of ActiveTaskPo in which each element's type picks its row
 * layout. Tag rows show a group name and are disabled. Task rows show the title and description of
 * whichever task object they carry. The list is held by reference, so the caller's changes appear
 * after notifyDataSetChanged.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.model.ActiveTaskPo;
import cn.belrivel.model.ActiveTaskType;

import java.util.List;

/**
 * The active value tasks (ActiveValueActivity): a tag row opens each group ("活跃值任务",
 * "每日活跃值任务") and the group's task rows follow, one row kind for each ActiveTaskType.
 */
public class ActiveTaskAdapter extends BaseAdapter {

    private final Context context;
    private final List<ActiveTaskPo> tasks;

    public ActiveTaskAdapter(Context context, List<ActiveTaskPo> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public ActiveTaskPo getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie between 0 and this count minus
        // one, so each ActiveTaskPo type must be an ActiveTaskType ordinal.
        return ActiveTaskType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return tasks.get(position).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        // Tag rows cannot be tapped or selected, so an item click listener only sees task rows.
        return getItemViewType(position) != ActiveTaskType.TAG.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActiveTaskPo po = tasks.get(position);
        boolean tag = po.getType() == ActiveTaskType.TAG.ordinal();
        if (convertView == null) {
            // ListView only hands back views of the same view type, so a recycled view already has
            // the right layout. The layout is chosen only when a view is first inflated.
            convertView = LayoutInflater.from(context).inflate(tag ? R.layout.item_active_task_tag : R.layout.item_active_task, parent, false);
        }
        if (tag) {
            ((TextView) convertView.findViewById(R.id.tv_active_task_tag)).setText(po.getTagName());
        } else if (po.getOnceTask() != null) {
            ((TextView) convertView.findViewById(R.id.tv_active_task)).setText(po.getOnceTask().getTitle() + "  " + po.getOnceTask().getDescription());
        } else if (po.getTodayTask() != null) {
            ((TextView) convertView.findViewById(R.id.tv_active_task)).setText(po.getTodayTask().getTitle() + "  " + po.getTodayTask().getDescription());
        }
        return convertView;
    }
}
