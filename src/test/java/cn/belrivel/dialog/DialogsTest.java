/*
 * Shows dialogs and pop-ups over a FragmentActivity whose content is an empty FrameLayout, clicks
 * their views, and records each callback in calls. showPrompt builds the prompt twice, so the
 * confirm and cancel results land in one list in click order. The other tests check the loading
 * dialog's text through ShadowDialog and which ReplyDialog entries a talk shows. They also check
 * that CommentInputBar sends only non-blank text, trimmed.
 */
package cn.belrivel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;
import cn.belrivel.widget.dialog.PromptDialog;

/**
 * The dialogs and pop-ups, opened from an activity the way their screens open them.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private FragmentActivity activity;
    /**
     * Callback names in the order they fire; JUnit builds a new instance for each test, so the
     * list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
    }

    /**
     * Each call builds, wires and shows a new prompt whose callbacks append to calls.
     */
    private PromptDialog showPrompt() {
        PromptDialog dialog = new PromptDialog(activity);
        dialog.setContent("确定退出登录吗？");
        dialog.setPositiveText("是");
        dialog.setOnResultCallback(new PromptDialog.OnResultCallback() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void thePromptsButtonsCloseItAndCallBack() {
        PromptDialog dialog = showPrompt();
        assertEquals("确定退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("是", ((TextView) dialog.findViewById(R.id.tv_confirm)).getText().toString());
        // Confirm closes the dialog and calls onConfirm.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());

        dialog = showPrompt();
        // Cancel also closes it, and calls onCancel.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // One entry per click, confirm before cancel.
        assertEquals("[confirm, cancel]", calls.toString());
    }

    @Test
    public void theLoadingDialogShowsItsMessage() {
        BelrivelLoadingDialog loading = new BelrivelLoadingDialog(activity);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        // Reads the dialog that Robolectric saw shown last.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // Shows the default text "加载中..." when no message was set.
        assertEquals("加载中...", ((TextView) shown.findViewById(R.id.tv_new_loading)).getText().toString());
        loading.dismiss();
        // Dismissing the wrapper closes that same dialog.
        assertFalse(shown.isShowing());
    }

    @Test
    public void aTalksMenuOffersOnlyWhatTheUserMayDo() {
        ReplyDialog menu = new ReplyDialog(activity);
        menu.setCallback(new ReplyDialog.Callback() {
            @Override
            public void onReply() {
                calls.add("reply");
            }

            @Override
            public void onCopy() {
                calls.add("copy");
            }

            @Override
            public void onDelete() {
                calls.add("delete");
            }

            @Override
            public void onReport() {
                calls.add("report");
            }
        });
        // Anchored at the decor view; with these two flags and MODE_TALK, only the report and
        // cancel entries are visible.
        menu.show(activity.getWindow().getDecorView(), false, true, ReplyDialog.MODE_TALK);
        assertTrue(menu.isShowing());
        LinearLayout items = (LinearLayout) menu.getContentView();
        List<String> shown = new ArrayList<>();
        // Only VISIBLE children are counted; hidden entries stay in the layout.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(((TextView) items.getChildAt(i)).getText().toString());
            }
        }
        assertEquals("[举报, 取消]", shown.toString());
        // The index also counts hidden entries, so child 3 is the report item.
        items.getChildAt(3).performClick();
        assertFalse(menu.isShowing());
        // Reporting closes the menu and calls onReport alone.
        assertEquals("[report]", calls.toString());
    }

    @Test
    public void theInputBarSendsOnlyText() {
        CommentInputBar bar = new CommentInputBar(activity);
        bar.setReplyListener(content -> calls.add(content));
        bar.attachTo(activity.getWindow().getDecorView());
        // Child 1 of the bar's container is the send button.
        View send = bar.container.getChildAt(1);
        bar.inputField.setText("  ");
        // Blank text sends nothing, and the bar stays open.
        send.performClick();
        assertTrue(bar.isShowing());
        bar.inputField.setText(" 好吃 ");
        send.performClick();
        // The text is trimmed before it is sent, and sending closes the bar.
        assertFalse(bar.isShowing());
        assertEquals("[好吃]", calls.toString());
    }
}
