/*
 * Builds a full-screen bottom menu with report, delete, copy and cancel actions for a comment,
 * talk or article comment. Before calling showPopWindow, the caller sets talkId, commentId, the
 * optional copy text and the delete listener. showPopWindow first inflates a new layout and wires
 * it up in initPopWin, then wraps it in a new PopupWindow shown at the top of the window. The type
 * argument chooses which id and type string go to ReportView and which delete request is posted;
 * hasReport and hasDel hide those buttons. A delete whose reply has state "200" notifies the
 * listener.
 */
package cn.belrivel.popwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.belrivel.R;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.util.JsonTool;
import cn.belrivel.util.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 删除，举报弹出框
 */
public class TalkDeletePopWin {

    /**
     * Values for showPopWindow's type: DEL_COMMENT and kitchen_story_report report commentId (as
     * "comment" and "articlecomment"), DEL_TALK reports talkId as "talk"; only the first two can
     * delete.
     */
    public static final int DEL_COMMENT = 0;
    public static final int DEL_TALK = 1;
    public static final int kitchen_story_report=2;

    private Activity mActivity;
    /**
     * 弹出框
     */
    public PopupWindow popupWindow;

    /**
     * One listener serves both comment and talk deletion.
     */
    public void setOnDeleteCommentListener(OnDeleteCommentListener onDeleteCommentListener) {
        this.onDeleteCommentListener = onDeleteCommentListener;
    }

    private OnDeleteCommentListener onDeleteCommentListener;
    public TalkDeletePopWin(Activity activity) {
        this.mActivity = activity;

    }

    private View popLayout;

    /**
     * 复制文本
     */
    private View lineCopy;
    /**
     * Kept in fields so setTvContent can hide the copy row after the layout exists.
     */
    private Button btnCopy;

    private String tvContent = null;

    /** 当前弹出框对应的评论内容 */
    public void setTvContent(String tvContent) {
        // Hiding here only affects a layout already built; a non-null text set after showing
        // doesn't reveal the button until the next showPopWindow.
        this.tvContent = tvContent;
        if (tvContent == null && lineCopy != null && btnCopy != null) {
            lineCopy.setVisibility(View.GONE);
            btnCopy.setVisibility(View.GONE);
        }
    }


    /** 当前弹出框对应的评论标识 */
    public String talkId ="";

    /**
     * commentId is used for DEL_COMMENT and kitchen_story_report; talkId is used for DEL_TALK and
     * is also sent with a comment delete.
     */
    public String commentId ="";
    /**
     * v only supplies the window to attach to; the popup fills the screen with gravity TOP.
     */
    public void showPopWindow(View v, boolean hasReport, boolean hasDel, int type) {
        // Must come first, because popLayout is created there and wrapped below.
        initPopWin(hasReport, hasDel,type);
        popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        // Colour 0 is fully transparent, so only the layout's own drawing shows.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.bottom_pop_win_anim_style);
        popupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch continue to normal dispatch.
                return false;
            }
        });
    }

    private void initPopWin(boolean hasReport, boolean hasDel, final int type) {

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 找到布局
        popLayout = inflater.inflate(R.layout.view_delete_pop_win, null);

        // Tapping the ll_blank area closes the menu.
        popLayout.findViewById(R.id.ll_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        View lineReport = popLayout.findViewById(R.id.i_line_pop_report);
        View lineDel = popLayout.findViewById(R.id.i_line_pop_del);
        lineCopy = popLayout.findViewById(R.id.i_line_pop_copy);

        Button btnReport = (Button) popLayout.findViewById(R.id.btn_report);
        Button btnDel = (Button) popLayout.findViewById(R.id.btn_delete);
        btnCopy = (Button) popLayout.findViewById(R.id.btn_copy);

        // An unknown type returns without dismissing this menu; otherwise ReportView's own menu
        // opens before this one closes.
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportView reportView;
                if (type == DEL_COMMENT) {
                    reportView = new ReportView(mActivity, commentId, "comment");
                } else if (type == DEL_TALK) {
                    reportView = new ReportView(mActivity, talkId, "talk");
                } else if (type == kitchen_story_report) {
                    reportView = new ReportView(mActivity, commentId, "articlecomment");
                } else {
                    return;
                }
                reportView.showReporDetailtWindow();
                popupWindow.dismiss();
            }
        });
        // Other types, including kitchen_story_report, do nothing here and leave the menu open.
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == DEL_COMMENT) {
                    deleteComment(talkId, commentId);
                } else if (type == DEL_TALK) {
                    deleteTalk(talkId);
                }
            }
        });
        // Copy is hidden by default and shown only if tvContent was non-null when the layout was
        // built.
        lineCopy.setVisibility(View.GONE);
        btnCopy.setVisibility(View.GONE);

        if (!hasReport) {
            lineReport.setVisibility(View.GONE);
            btnReport.setVisibility(View.GONE);
        }
        if (tvContent != null) {
            lineCopy.setVisibility(View.VISIBLE);
            btnCopy.setVisibility(View.VISIBLE);
            btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager c = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    c.setPrimaryClip(ClipData.newPlainText("text", tvContent));
                    ToastUtil.show("复制成功");
                    popupWindow.dismiss();
                }
            });
        }
        if (!hasDel) {
            lineDel.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
        }
        // Cancel only closes the menu.
        View btnCancel = popLayout.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 删除评论
     */
    private void deleteComment(String talkId, String commentId) {
        RequestParams params = new RequestParams();
        params.put("talkid", talkId);
        params.put("commentid", commentId);
        String url = "http://api.cookbook.example/api/deleteComment.shtml";
        HttpRequestUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map<String, String> map = JsonTool.jsonStr2Map(content);
                // Success needs a non-empty parsed map with state exactly "200"; for example, a
                // reply with state "500" or no state key leaves the listener uncalled.
                if (map != null && map.size() > 0 && TextUtils.equals(map.get("state"), "200")) {
                    if (onDeleteCommentListener != null) {
                        onDeleteCommentListener.onDeleteClick();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
        // The menu closes as soon as the request is posted, before any reply arrives.
        popupWindow.dismiss();
    }

    /**
     * 删除故事
     */
    private void deleteTalk(String talkId) {
        // Only talkid is sent; the reply is checked the same way as for a comment delete.
        RequestParams params = new RequestParams();
        params.put("talkid", talkId);
        String url = "http://api.cookbook.example/api/deleteTalk.shtml";
        HttpRequestUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map<String, String> map = JsonTool.jsonStr2Map(content);
                if (map != null && map.size() > 0 && TextUtils.equals(map.get("state"), "200")) {
                    if (onDeleteCommentListener != null) {
                        onDeleteCommentListener.onDeleteClick();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
        popupWindow.dismiss();
    }


   /**
    * Called after a delete that the server reports as successful.
    */
   public interface OnDeleteCommentListener {
        void onDeleteClick();
    }
}
