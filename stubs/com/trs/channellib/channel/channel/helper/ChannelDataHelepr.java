// Working replacement for the channel-list helper library (com.trs.channellib, not served): keeps
// the user's channels and the other channels (in SharedPreferences), picks the channels to show
// as tabs, and offers an editor popup under the tab strip: tap a channel of yours to open it, or,
// in edit mode, to move it to the others; tap another channel to add it. Closing the editor tells
// the listener whether the lists changed.
package com.trs.channellib.channel.channel.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.trs.channellib.channel.channel.ChannelEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChannelDataHelepr<T extends ChannelEntity.ChannelEntityCreater> {

    private static final String PREFS = "channellib_channels";
    private static final String KEY_MY = "my";
    private static final String KEY_OTHER = "other";
    private static final int COLUMNS = 4;

    private final Context context;
    private final ChannelDataRefreshListenter listener;
    private final View anchor;
    private final SharedPreferences prefs;
    private PopupWindow popupWindow;
    private List<ChannelEntity> editMy;
    private List<ChannelEntity> editOther;
    private boolean editing;
    private boolean changed;

    public ChannelDataHelepr(Context context, ChannelDataRefreshListenter listener, View anchor) {
        this.context = context;
        this.listener = listener;
        this.anchor = anchor;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A click on this view opens the channel editor. */
    public void setSwitchView(View switchView) {
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
    }

    /** The user's channels, as last kept; empty before any were kept. */
    public List<ChannelEntity> getMyChannel() {
        return read(KEY_MY);
    }

    public List<ChannelEntity> getOtherChannel() {
        return read(KEY_OTHER);
    }

    /**
     * The channels to show as tabs, in the user's order. The first call keeps the subscribed and
     * fixed channels as the user's and the rest as others; later calls keep the kept order, drop
     * channels no longer offered and add new ones by their subscribed flag.
     */
    public List<T> getShowChannels(List<T> allChannels) {
        List<ChannelEntity> offered = new ArrayList<>();
        for (T channel : allChannels) {
            offered.add(channel.createChannelEntity());
        }
        List<ChannelEntity> my = new ArrayList<>();
        List<ChannelEntity> other = new ArrayList<>();
        for (ChannelEntity kept : getMyChannel()) {
            if (indexOf(offered, kept.getName()) >= 0) {
                my.add(kept);
            }
        }
        for (ChannelEntity kept : getOtherChannel()) {
            if (indexOf(offered, kept.getName()) >= 0) {
                other.add(kept);
            }
        }
        for (ChannelEntity entity : offered) {
            if (indexOf(my, entity.getName()) < 0 && indexOf(other, entity.getName()) < 0) {
                if (entity.isSubscrible() || entity.isFixed()) {
                    my.add(entity);
                } else {
                    other.add(entity);
                }
            }
        }
        save(my, other);
        List<T> shown = new ArrayList<>();
        for (ChannelEntity entity : my) {
            shown.add(allChannels.get(indexOf(offered, entity.getName())));
        }
        return shown;
    }

    public boolean popWindowIsShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismissPopWindow() {
        if (popWindowIsShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showPopWindow() {
        if (popWindowIsShowing()) {
            return;
        }
        editMy = getMyChannel();
        editOther = getOtherChannel();
        editing = false;
        changed = false;
        popupWindow = new PopupWindow(buildContent(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (changed) {
                    save(editMy, editOther);
                    listener.updateData();
                } else {
                    listener.noUpdateData();
                }
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    private void refreshContent() {
        if (popWindowIsShowing()) {
            popupWindow.setContentView(buildContent());
        }
    }

    private View buildContent() {
        int padding = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView myTitle = title("我的频道");
        header.addView(myTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button edit = new Button(context);
        edit.setText(editing ? "完成" : "编辑");
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = !editing;
                listener.onChangButtonClick();
                refreshContent();
            }
        });
        header.addView(edit);
        root.addView(header);
        root.addView(grid(editMy, true));
        root.addView(title("推荐频道"));
        root.addView(grid(editOther, false));

        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        return scroll;
    }

    private TextView title(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xff333333);
        view.setPadding(0, dp(8), 0, dp(8));
        return view;
    }

    private GridLayout grid(final List<ChannelEntity> channels, final boolean mine) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        int cell = (context.getResources().getDisplayMetrics().widthPixels - dp(24)) / COLUMNS;
        for (int i = 0; i < channels.size(); i++) {
            final int position = i;
            final ChannelEntity channel = channels.get(i);
            TextView item = new TextView(context);
            item.setText(channel.getName());
            item.setGravity(Gravity.CENTER);
            item.setSingleLine(true);
            item.setPadding(dp(4), dp(8), dp(4), dp(8));
            boolean locked = mine && editing && channel.isFixed();
            item.setTextColor(locked ? 0xff999999 : 0xff333333);
            item.setBackgroundColor(mine ? 0xfff2f2f2 : 0xffffffff);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelClick(channel, position, mine);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cell - dp(8);
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            grid.addView(item, params);
        }
        return grid;
    }

    private void onChannelClick(ChannelEntity channel, int position, boolean mine) {
        if (!mine) {
            editOther.remove(channel);
            channel.setSubscrible(true);
            editMy.add(channel);
            changed = true;
            refreshContent();
            return;
        }
        listener.onChannelSeleted(editing, position);
        if (!editing) {
            dismissPopWindow();
        } else if (!channel.isFixed()) {
            editMy.remove(channel);
            channel.setSubscrible(false);
            editOther.add(0, channel);
            changed = true;
            refreshContent();
        }
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + .5f);
    }

    private static int indexOf(List<ChannelEntity> channels, String name) {
        for (int i = 0; i < channels.size(); i++) {
            String own = channels.get(i).getName();
            if (own == null ? name == null : own.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private List<ChannelEntity> read(String key) {
        List<ChannelEntity> channels = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                channels.add(new ChannelEntity(item.optString("name", null), item.optInt("type"),
                        item.optBoolean("fixed"), item.optBoolean("subscrible")));
            }
        } catch (JSONException e) {
            prefs.edit().remove(key).apply();
        }
        return channels;
    }

    private void save(List<ChannelEntity> my, List<ChannelEntity> other) {
        prefs.edit().putString(KEY_MY, write(my)).putString(KEY_OTHER, write(other)).apply();
    }

    private static String write(List<ChannelEntity> channels) {
        JSONArray array = new JSONArray();
        try {
            for (ChannelEntity channel : channels) {
                array.put(new JSONObject().put("name", channel.getName()).put("type", channel.getChannelType())
                        .put("fixed", channel.isFixed()).put("subscrible", channel.isSubscrible()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    public interface ChannelDataRefreshListenter {
        /** The user changed the channels: the kept lists are new. */
        void updateData();

        /** The editor closed without a change. */
        void noUpdateData();

        /** A channel of the user's was tapped, at this position among them. */
        void onChannelSeleted(boolean isEdit, int defaultSelected);

        /** The edit button was tapped. */
        void onChangButtonClick();
    }
}
