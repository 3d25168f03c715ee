/*
 * Backs a private-message chat list on an ArrayAdapter base. getView places a right- or left-hand
 * bubble layout in each row, depending on whether the sender is the signed-in user. It then fills
 * in plain text, link-highlighted HTML, a picture or an audio clip, plus the time and the sender's
 * avatar. A long press on a bubble records the row position and opens a copy/delete popup. Delete
 * runs DeleteMessage off the main thread and, on success, broadcasts the stored position. Audio
 * goes through one shared AudioAsyncTask, which the owning screen stops or frees through stopMusic
 * and release.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.bean.PrivateMessagePo;
import cn.belrivel.bean.Result;
import cn.belrivel.http.Api;
import cn.belrivel.ui.PhotoViewActivity;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.util.AudioAsyncTask;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UrlTool;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivateMessageAdapter extends BelrivelArrayAdapter<PrivateMessagePo> {
    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
    /**
     * Read once in the constructor and compared with each message's sender id to choose the bubble
     * side.
     */
    private String userid;
    /**
     * Static, so it holds the activity of whichever adapter was constructed last. The image loads,
     * the photo and link handlers, the copy handler and DeleteMessage all use it.
     */
    public static Activity activity;
    private AudioAsyncTask aat = new AudioAsyncTask();
    private DisplayTool displayTool = new DisplayTool();
    /**
     * Rebuilt on every long press by inintPhotoTopWindow. The copy handler and DeleteMessage
     * dismiss whichever popup was built last.
     */
    private PopupWindow mPopupWindow;
    private Api api = new Api();
    /**
     * Written by the long-press handler and read only after a successful delete, so it always
     * holds the row of the most recent long press.
     */
    private int deletePosition = 0;
    /**
     * Field initialisers run after the super constructor, so getContext() already returns the
     * activity passed in. The cast requires that context to be an Activity.
     */
    private LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
    public PrivateMessageAdapter(final Activity activity, ArrayList<PrivateMessagePo> mList) {
        super(activity, 0, mList);
        PrivateMessageAdapter.activity = activity;
        userid = sharedPreferencesUtil.getUserid(activity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.private_message_item, null);
        }

        final PrivateMessagePo message = getItem(position);
        View userMessageView;
        // A fresh bubble is inflated on every call, even for recycled rows, because consecutive
        // messages can need different sides.
        if (userid.equals(message.getSenduid())) {
            userMessageView = inflateView(R.layout.mine_talkitem_right);
        } else {
            userMessageView = inflateView(R.layout.mine_talkitem_left);
        }

        LinearLayout talkitem = (LinearLayout) convertView.findViewById(R.id.talkitem);
        userMessageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Clearing first stops a recycled row from showing the previous message's bubble beside
        // the new one.
        talkitem.removeAllViews();
        talkitem.addView(userMessageView);
        ImageView userimage = (ImageView) convertView.findViewById(R.id.userimage);
        TextView datetime = (TextView) convertView.findViewById(R.id.datetime);
        final TextView discussionView = (TextView) convertView.findViewById(R.id.discussion);

        final RelativeLayout audioBtn = (RelativeLayout) convertView.findViewById(R.id.audioLayout);
        if (message.getAudioid() != null && message.getAudioid().length() > 0) {
            audioBtn.setVisibility(View.VISIBLE);
            TextView alength = (TextView) convertView.findViewById(R.id.alength);
            // The length is followed by two single quotes, so 5 displays as 5''.
            alength.setText(message.getAlength() + "''");
            audioBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    aat.play(audioBtn, message.getAudioid());
                }
            });
        } else {
            audioBtn.setVisibility(View.GONE);
        }

        RelativeLayout topiclayout = (RelativeLayout) convertView.findViewById(R.id.topiclayout);
        ImageView messageImage = (ImageView) convertView.findViewById(R.id.messageimage);
        // A picture message carries its image reference in the message field. An empty picture
        // message falls through to the text branch.
        if (message.getType().equals("pic") && message.getMessage() != null && message.getMessage().length() > 0) {
            // Moves the bubble background from the layout onto the image view, so the picture is
            // drawn inside the bubble shape.
            messageImage.setBackgroundDrawable(topiclayout.getBackground());
            topiclayout.setBackgroundResource(0);
            messageImage.setVisibility(View.VISIBLE);
            ImageUtil.setWidgetNetImageWithSizeGlide(activity,
                    message.getMessage().toString(), displayTool.dip2px(120),
                    messageImage, false);
            messageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The photo viewer receives the same message value as its "_id" extra.
                    Intent intent = new Intent(PrivateMessageAdapter.activity, PhotoViewActivity.class);
                    intent.putExtra("_id", message.getMessage().toString());
                    PrivateMessageAdapter.activity.startActivity(intent);
                }
            });

        } else {
            messageImage.setVisibility(View.GONE);
            discussionView.setVisibility(View.VISIBLE);
            // Link messages are converted to HTML with highlighted links; all other text is set as
            // is.
            if (message.getIsLink() == 1) {
                discussionView.setText(Html.fromHtml(dealUrl(message.getMessage().toString(), discussionView)));
            } else {
                discussionView.setText(message.getMessage());
            }
        }
        userimage.setBackgroundResource(R.drawable.duser);
        datetime.setText(message.getAddtime());
        userimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MeHomePageActivity.class);
                intent.putExtra("id", message.getSenduid());
                intent.putExtra("nickname", message.getSendName());
                getContext().startActivity(intent);
            }
        });
        if (message.getSendPic() != null && message.getSendPic().length() > 0) {
            // Loads the avatar at 36dp. Without a sender picture, the default drawable set above
            // remains.
            ImageUtil.setWidgetNetImageWithSizeGlide(activity, message.getSendPic(), displayTool.dip2px(36), userimage, true);

        }
        topiclayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position is captured at press time so DeleteMessage can broadcast it later.
                deletePosition = position;
                showTopWindow(discussionView.getText() == null ? "" : discussionView.getText()
                        .toString(), topiclayout, message.getId());
                // Returning true consumes the long press, so the tap handler does not run on
                // release.
                return true;
            }
        });

        topiclayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getIsLink() == 1) {
                    // Taps on the bubble of a non-link message do nothing.
                    UrlTool.handleUrl(message.getUri(), getContext());
                }
            }

        });

        return convertView;
    }

    // 处理URL：将网址和 belrivel:// 链接标记为带下划线的彩色文本
    private String dealUrl(final String msg, final TextView view) {
        // Each match is wrapped in an underlined, coloured font tag with String.replace, which
        // wraps every occurrence of that text. Web URLs are handled first, then links that use the
        // custom scheme in the second pattern. Each match also replaces the text view's click
        // listener, so a tap opens the last link found.
        String newMsg = "";
        Pattern pUrl = Patterns.WEB_URL;
        Matcher matcher = pUrl.matcher(msg);
        newMsg = msg;
        while (matcher.find()) {
            final String link = matcher.group();
            newMsg = newMsg.replace(link,
                    "<font color=\"#496d96\"><u>" + link + "</u></font>");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlTool.handleUrl(link, activity);
                }
            });
        }

        // This second pass runs on the already marked-up string, so its input includes the font
        // tags added above.
        pUrl = Pattern
                .compile("(((ecook):\\/\\/)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?)");
        matcher = pUrl.matcher(newMsg);
        while (matcher.find()) {
            final String link = matcher.group();
            newMsg = newMsg.replace(link,
                    "<font color=\"#496d96\"><u>" + link + "</u></font>");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlTool.handleUrl(link, activity);
                }
            });
        }
        return newMsg;
    }

    /**
     * Used by DeleteMessage to show the server's reply text.
     */
    protected void showToast(String string) {
        Toast.makeText(getContext(), string, Toast.LENGTH_SHORT).show();
    }

    /**
     * 停止播放音乐
     */
    public void stopMusic() {
        aat.stopMusic();
    }

    public void release() {
        // The adapter has no lifecycle of its own, so the owning screen must call this to free the
        // shared audio task.
        aat.release();
    }

    private View inflateView(int resource) {

        // Uses the activity's inflater system service here, while the rest of the class uses the
        // cached inflater field; both come from the same Activity.
        LayoutInflater vi = (LayoutInflater) ((Activity) getContext())
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        return vi.inflate(resource, null);
    }

    private void showTopWindow(String content, View imagelayout, String id) {
        // The popup is built again with this message's text and id before it is shown.
        inintPhotoTopWindow(content, id);
        // Centres a 60dp-wide popup over the bubble and lifts it above the bubble's top. For
        // example, with a 300px bubble at density 2, x is (300 - 120) / 2 = 90 and y is -(height +
        // 86).
        mPopupWindow.showAsDropDown(imagelayout, (imagelayout.getWidth() - displayTool.dip2px(60)) / 2,
                -(imagelayout.getHeight() + displayTool.dip2px(43)));
        mPopupWindow.update();
    }

    private void inintPhotoTopWindow(final String content, final String id) {
        mPopupWindow = null;
        View mPopupView = this.inflater.inflate(R.layout.popwindow_delete, null);
        // The final true makes the popup focusable, so it takes key input, including the back key.
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);// 背景色
        mPopupWindow.setBackgroundDrawable(cd);// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        // Together with the background set above, a touch outside the popup dismisses it.
        mPopupWindow.setOutsideTouchable(true);
        Button deleteimage = (Button) mPopupView.findViewById(R.id.deleteimage);
        Button copyimage = (Button) mPopupView.findViewById(R.id.copyimage);
        // 复制文本
        copyimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                // Copies the text taken from the bubble's text view at long-press time.
                cmb.setText(content);
                ToastUtil.show("复制成功");
                mPopupWindow.dismiss();
            }
        });
        // 删除私信
        deleteimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed in onPreExecute, before the request starts.
                new DeleteMessage().execute(id);
            }
        });

    }

    /**
     * Sends the delete request for one message id on a background thread; onPreExecute and
     * onPostExecute run on the main thread.
     */
    private class DeleteMessage extends AsyncTask<String, String, Result> {

        @Override
        protected void onPreExecute() {
            mPopupWindow.dismiss();
        }

        @Override
        protected Result doInBackground(String... params) {

            // params[0] is the message id bound to the delete button.
            return api.deletePrivateMessage(activity, params[0]);
        }

        @Override
        protected void onPostExecute(Result result) {
            // A null result shows neither a broadcast nor a toast.
            if (result != null && !"null".equals(result)) {
                if (result.getState() == 1) {
                    // 删除成功

                    Intent intent = new Intent("删除私信");
                    // A receiver must register for this exact action string and read "position" to
                    // know which row to remove.
                    intent.putExtra("position", deletePosition);
                    activity.sendBroadcast(intent);
                }
                // The server's message is shown whether or not the state is 1.
                showToast(result.getMessage());
            }
        }
    }
}
