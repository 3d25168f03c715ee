/*
 * Renders a list of comments as rows of colored HTML text, with an optional quoted reply, the
 * poster's name, time, star level and verified badge, and handles taps on the avatar, taps on the
 * row and long presses. A long press with a logged-in user opens a report and delete strip for
 * that row. Which buttons show depends on whether the current user matches the author id given to
 * the constructor or the comment's poster. The last opened strip's views are kept in shared fields
 * and hidden before another opens. Deleting runs in the background and, on state 200, removes the
 * comment from the shared list, refreshes the rows and broadcasts an update. The hosting context
 * must be an AllCommentActivity, because clicks cast it to that class.
 */
package cn.belrivel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.BelrivelArrayAdapter;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.http.Api;
import cn.belrivel.http.Constant;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.model.NewCommentPo;
import cn.belrivel.popwindow.ReportView;
import cn.belrivel.ui.activities.AllCommentActivity;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.util.DateSet;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.view.CircleImageView;

import java.util.List;

/**
 * 全部评论适配器
 */

public class AllCommentAdapter extends  BelrivelArrayAdapter<NewCommentPo> {
    private Context context;
    /**
     * Reassigned on every getView call, so it refers to the row being bound only while getView
     * runs; listeners look views up from the clicked view instead.
     */
    private ViewHolder viewHolder;

    private DateSet dateSet = new DateSet();
    /**
     * The list given to the constructor, also handed to the superclass; the long-press handler
     * reads from it by position and deleteComment removes from it before notifying.
     */
    private List<NewCommentPo> list;

    /**
     * Compared with the logged-in user's id: a match lets that user see the delete button on every
     * comment.
     */
    private String autorId;
    private String type;
    private LayoutInflater inflater;// 获得布局装载器
    private UsersPo usersPo;
    /**
     * The strip layout, report button and delete button of the row long-pressed last; they are
     * hidden before another row's strip opens and by setViewGone, so at most one strip shows at a
     * time.
     */
    private LinearLayout tempLinearlayout;
    private TextView tempReport;

    private TextView tempdelete;

    /**
     * The context must be an Activity, because its layout inflater is obtained by a cast; getView
     * inflates all_comment_item itself instead of using a superclass layout resource.
     */
    public AllCommentAdapter(Context context, List<NewCommentPo> objects,
                          String autorId, String type) {
        super(context, 0, objects);
        this.context = context;
        inflater = ((Activity) this.getContext()).getLayoutInflater();
        this.list = objects;
        this.autorId = autorId;
        this.type = type;
    }

    /**
     * 初始化对象并给对象赋值
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only a new row inflates the layout and caches its views in a holder stored as the tag; a
        // recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_comment_item, null);
            viewHolder = new ViewHolder();
            viewHolder.userimage = convertView.findViewById(R.id.userimage);
            viewHolder.content = convertView.findViewById(R.id.content);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.report_layout = convertView.findViewById(R.id.report_layout);
            viewHolder.container = convertView.findViewById(R.id.container);
            viewHolder.delete = convertView.findViewById(R.id.delete);
            viewHolder.report_Text = convertView.findViewById(R.id.report);
            viewHolder.replyCommentTv = convertView.findViewById(R.id.replyComment_tv);
            viewHolder.typeImage = convertView.findViewById(R.id.type_image);
            viewHolder.starIv = convertView.findViewById(R.id.view_talk_item_star);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();


        }

        final NewCommentPo po = getItem(position);
        if (po != null) {

            // The strip is hidden on every bind, because a recycled row may still show a strip
            // opened by a long press on the comment it showed before.
            viewHolder.report_layout.setVisibility(View.GONE);

            String content = null;

            // When the comment targets a user, the text becomes three font spans: 回复 in #999999,
            // the target name with a colon in #3e5169, then the comment text in #999999. For
            // example, target Ann and text hi render as 回复Ann:hi.
            if (po.getTargetusername() != null
                    && po.getTargetusername().length() > 0) {
                content = dealAtmeString("回复", "#999999") +
                        dealAtmeString(po.getTargetusername() + ":", "#3e5169") + dealAtmeString(po.getText(), "#999999");

            } else {

                content = dealAtmeString(po.getText(), "#999999");
            }

            // The quoted line shows only when the replied-to comment has non-empty text, and it is
            // prefixed with the target user name; otherwise it is set to GONE so a recycled row
            // does not keep an old quote.
            if (po.getReplyComment() != null &&
                    !TextUtils.isEmpty(po.getReplyComment().getTextX())) {
                viewHolder.replyCommentTv.setVisibility(View.VISIBLE);
                viewHolder.replyCommentTv.setText(Html.fromHtml(
                        dealAtmeString(po.getTargetusername() + ": ", "#3e5169") +
                                dealAtmeString(po.getReplyComment().getTextX(), "#999999")
                ));
            } else {
                viewHolder.replyCommentTv.setVisibility(View.GONE);
            }

            ImageUtil.setStar(viewHolder.starIv,po.getUserstar());

            new Api().setVerifiedSign(po.getUsertype(), viewHolder.typeImage, po.getUsersigned());

            viewHolder.content.setText(Html.fromHtml(content));
            viewHolder.name.setText(po.getUsername());
            // Every ".0" in the time string is removed, so "12:30:00.0" is shown as "12:30:00".
            viewHolder.time.setText(po.getAddtime().replace(".0", ""));
            // 给用户头像赋值

            String srtuserpic = null;
            // 食谱评论用到的头像
            srtuserpic = Constant.RECIPEPIC + po.getUserimageid()
                    + ".jpg!s2";

            ImageUtil.displayImage(context, srtuserpic, viewHolder.userimage);
            // Tapping the avatar opens the poster's home page, passing the poster's user id under
            // the extra key "id".
            viewHolder.userimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userid = po.getUserid();
                    Intent intent = new Intent(context, MeHomePageActivity.class);
                    intent.putExtra("id", userid);
                    context.startActivity(intent);
                }
            });

            // Tapping the row hands this comment to the hosting AllCommentActivity through
            // setClick.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AllCommentActivity) context).setClick(po);
                }
            });

            // This listener is bound again on every bind, so position and the captured comment
            // always belong to the item the row shows now.
            viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a logged-in user, a long press only starts login; with one, it
                    // builds the strip for the pressed row.
                    usersPo = BelrivelUserManager.getInstance().getUserInfo();
                    if (usersPo != null) {
                        final NewCommentPo comment = list.get(position);
                        // The strip views are looked up under the pressed view rather than through
                        // the shared viewHolder field, which may already belong to another row.
                        LinearLayout report_layout = (LinearLayout) v.findViewById(R.id.report_layout);
                        final TextView report = (TextView) v.findViewById(R.id.report);
                        final TextView delete = (TextView) v.findViewById(R.id.delete);
                        // The previous row's strip is hidden before this row's views are
                        // remembered, which keeps at most one strip visible.
                        if (tempdelete != null) {
                            tempdelete.setVisibility(View.GONE);
                        }
                        if (tempLinearlayout != null) {
                            tempLinearlayout.setVisibility(View.GONE);

                        }

                        if (tempReport != null) {
                            tempReport.setVisibility(View.GONE);
                        }
                        tempLinearlayout = report_layout;
                        tempReport = report;
                        tempdelete = delete;

                        View line = v.findViewById(R.id.line);
                        // The divider starts hidden and is shown below only when the user is the
                        // author but not the poster, the case in which both delete and report are
                        // visible.
                        line.setVisibility(View.GONE);
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteComment(comment);
                            }
                        });
                        // Reporting opens the report dialog for this comment's id with type
                        // "comment", then closes the strip.
                        report_layout.setVisibility(View.VISIBLE);
                        report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new ReportView((AllCommentActivity)context, comment.getId(),
                                        "comment").showDeletedOrReportCommentDialog(comment.getId(), "举报");
                                setViewGone();
                            }
                        });

                        // Delete shows for the author on any comment, and for the poster on the
                        // poster's own comment.
                        if (usersPo.getId().equals(autorId)) {
                            delete.setVisibility(View.VISIBLE);
                        } else {
                            if (usersPo.getId().equals(comment.getUserid())) {
                                delete.setVisibility(View.VISIBLE);
                            }
                        }

                        // Report shows only on comments posted by someone other than the current
                        // user.
                        if (!usersPo.getId().equals(comment.getUserid())) {
                            report.setVisibility(View.VISIBLE);
                        }


                        if (usersPo.getId().equals(autorId) && !usersPo.getId().equals(comment.getUserid())) {
                            line.setVisibility(View.VISIBLE);
                        } else {
                            if (usersPo.getId().equals(comment.getUserid())) {
                                if (!usersPo.getId().equals(comment.getUserid())) {
                                    line.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        LoginManager.startLogin(context);
                    }
                    // Returning true consumes the long press, so on release the click
                    // listener (setClick) does not run.
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * Wraps text in an HTML font tag of the given color for Html.fromHtml; for example, ("hi",
     * "#999999") gives <font color='#999999'>hi</font>.
     */
    private String dealAtmeString(String currentStr, String color) {
        StringBuilder toSpanStr = new StringBuilder();
        String fontendHtml = "</font>";
        toSpanStr.append("<font color=\'" + color + "\'>")
                .append(currentStr)
                .append(fontendHtml);
        return toSpanStr.toString();
    }


    // 定义各个资源标签
    private class ViewHolder {
        private CircleImageView userimage; // 评论用户头像
        private TextView content; // 内容，包括回复
        private TextView name;// 用户名
        private TextView time;// 评论时间或回复的的时间
        /**
         * The row area that receives both the tap and the long-press listeners.
         */
        LinearLayout container;
        LinearLayout report_layout;
        TextView report_Text;
        TextView delete;
        TextView replyCommentTv;//回复的评论
        ImageView typeImage;
        ImageView starIv;
    }

    /**
     * Hides the open strip's delete button, layout and report button; it does nothing when no
     * strip has been opened, because each field is null-checked.
     */
    public void setViewGone() {
        if (tempdelete != null) {
            tempdelete.setVisibility(View.GONE);
        }
        if (tempLinearlayout != null) {
            tempLinearlayout.setVisibility(View.GONE);
        }

        if (tempReport != null) {
            tempReport.setVisibility(View.GONE);
        }
    }

    /**
     * 删除菜谱评论
     */
    private void deleteComment(final NewCommentPo po) {
        // The delete API is called off the main thread, and onPostExecute runs back on the main
        // thread, where the list is changed. A null result or any state other than 200 leaves the
        // list unchanged and shows nothing.
        new AsyncTask<String, String, Result>() {

            @Override
            protected Result doInBackground(String... params) {
                Api api = new Api();
                return api.deleteComment(context, po.getId());
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                if (result != null) {
                    if (result.getState() == 200) {
                        // The comment is removed from the shared list by equality, the rows are
                        // refreshed, and then recipe_collection_comment_update is broadcast so
                        // that receivers elsewhere can update.
                        list.remove(po);
                        AllCommentAdapter.this.notifyDataSetChanged();
                        context.sendBroadcast(new Intent("recipe_collection_comment_update"));
                    }
                }
            }
        }.execute();
    }
}
