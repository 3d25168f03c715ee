/*
 * A centered rating dialog: the user taps one of five star images to pick a score, types text into
 * an edit field, and then commits, exits or closes. One click listener routes every tap by view
 * id. Star taps update the images and the shared score field num. Commit hands the text and score
 * to the registered OnChooseListener and resets the form. Commit does nothing until a listener is
 * set through setOnChooseListener, while close and exit dismiss the dialog either way.
 */
package cn.belrivel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.util.DisplayTool;

public class ScoreOnlineDialog extends Dialog {
    private final EditText mEditText;
    private final TextView mExitTv;
    private final ImageView mCloseIv;
    private final ImageView mStar1;
    private final ImageView mStar2;
    private final ImageView mStar3;
    private final ImageView mStar4;
    private final ImageView mStar5;
    private Context mContext;
    private final Window mWindow;
    /**
     * Chosen star count, 0 when none is picked; a star tap sets it to 1-5 and each commit sets it
     * back to 0.
     */
    private int num = 0;

    public ScoreOnlineDialog(Context context) {
        super(context, R.style.ScoreOnlineDialog);
        setContentView(R.layout.score_teach_onlien);
        mContext = context;
        mWindow = getWindow();
        // Window attributes are changed after setContentView so the dialog is wrap-content tall,
        // as wide as the pixel value dip2px yields for 230, and centered on screen.
        WindowManager.LayoutParams atr = mWindow.getAttributes();
        atr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        atr.width = (new DisplayTool()).dip2px(230.0);
        atr.gravity = Gravity.CENTER;
        mWindow.setAttributes(atr);

        TextView commitTv = (TextView) findViewById(R.id.score_online_commit);
        mExitTv = (TextView) findViewById(R.id.score_online_exit);
        mCloseIv = (ImageView) findViewById(R.id.score_online_close);

        mEditText = (EditText) findViewById(R.id.score_online_ed);
        mStar1 = (ImageView) findViewById(R.id.score_online_star_1);
        mStar2 = (ImageView) findViewById(R.id.score_online_star_2);
        mStar3 = (ImageView) findViewById(R.id.score_online_star_3);
        mStar4 = (ImageView) findViewById(R.id.score_online_star_4);
        mStar5 = (ImageView) findViewById(R.id.score_online_star_5);
        // mOnclickListener is an instance field initializer, so it is assigned before this
        // constructor body runs and these registrations receive a non-null listener.
        commitTv.setOnClickListener(mOnclickListener);
        mExitTv.setOnClickListener(mOnclickListener);
        mStar1.setOnClickListener(mOnclickListener);
        mStar2.setOnClickListener(mOnclickListener);
        mStar3.setOnClickListener(mOnclickListener);
        mStar4.setOnClickListener(mOnclickListener);
        mStar5.setOnClickListener(mOnclickListener);
        mCloseIv.setOnClickListener(mOnclickListener);
    }

    /**
     * Single listener for every control; the switch picks the action from the clicked view's id.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Close hides the soft keyboard, dismisses, then notifies the listener; exit below
                // does the same steps but notifies the listener first.
                case R.id.score_online_close:
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    dismiss();
                    if (mOnChooseListener != null) {
                        mOnChooseListener.close();
                    }
                    break;
                case R.id.score_online_exit:
                    if (mOnChooseListener != null) {
                        mOnChooseListener.close();
                    }
                    InputMethodManager imm2 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    dismiss();
                    break;
                // Each star case lights stars 1 through k and greys the rest, so tapping star 3
                // after star 5 turns stars 4 and 5 back to grey and sets num to 3.
                case R.id.score_online_star_1:
                    mStar1.setImageResource(R.drawable.light);
                    mStar2.setImageResource(R.drawable.grey);
                    mStar3.setImageResource(R.drawable.grey);
                    mStar4.setImageResource(R.drawable.grey);
                    mStar5.setImageResource(R.drawable.grey);
                    num = 1;
                    break;
                case R.id.score_online_star_2:
                    mStar1.setImageResource(R.drawable.light);
                    mStar2.setImageResource(R.drawable.light);
                    mStar3.setImageResource(R.drawable.grey);
                    mStar4.setImageResource(R.drawable.grey);
                    mStar5.setImageResource(R.drawable.grey);
                    num = 2;
                    break;
                case R.id.score_online_star_3:
                    mStar1.setImageResource(R.drawable.light);
                    mStar2.setImageResource(R.drawable.light);
                    mStar3.setImageResource(R.drawable.light);
                    mStar4.setImageResource(R.drawable.grey);
                    mStar5.setImageResource(R.drawable.grey);
                    num = 3;
                    break;
                case R.id.score_online_star_4:
                    mStar1.setImageResource(R.drawable.light);
                    mStar2.setImageResource(R.drawable.light);
                    mStar3.setImageResource(R.drawable.light);
                    mStar4.setImageResource(R.drawable.light);
                    mStar5.setImageResource(R.drawable.grey);
                    num = 4;
                    break;
                case R.id.score_online_star_5:
                    mStar1.setImageResource(R.drawable.light);
                    mStar2.setImageResource(R.drawable.light);
                    mStar3.setImageResource(R.drawable.light);
                    mStar4.setImageResource(R.drawable.light);
                    mStar5.setImageResource(R.drawable.light);
                    num = 5;
                    break;
                // Without a listener this case does nothing, not even the reset below.
                case R.id.score_online_commit:
                    if (mOnChooseListener != null) {
                        InputMethodManager imm3 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm3.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // The score goes out as a decimal string, e.g. num 4 becomes "4", or "0"
                        // if no star was tapped; the text is passed as typed and may be empty. The
                        // dialog is not dismissed, so the form is cleared for another entry.
                        mOnChooseListener.commit(mEditText.getText().toString(), num + "");
                        mEditText.setText("");
                        num = 0;
                        mStar1.setImageResource(R.drawable.grey);
                        mStar2.setImageResource(R.drawable.grey);
                        mStar3.setImageResource(R.drawable.grey);
                        mStar4.setImageResource(R.drawable.grey);
                        mStar5.setImageResource(R.drawable.grey);
                    }


                    break;
            }
        }
    };

    public void setExitHide() {
        // GONE removes the exit text from the layout entirely rather than leaving a blank gap.
        mExitTv.setVisibility(View.GONE);
    }

    public void setCloseVisible() {
        mCloseIv.setVisibility(View.VISIBLE);
    }

    /**
     * Callback for the dialog's outcome: commit receives the edit text and the star count string,
     * and close is fired by both the close icon and the exit text.
     */
    public interface OnChooseListener {
        void commit(String reason, String score);

        void close();


    }

    public void setOnChooseListener(OnChooseListener listener) {
        mOnChooseListener = listener;
    }

    /**
     * Null until setOnChooseListener is called; every use above checks for null first.
     */
    private OnChooseListener mOnChooseListener;
}
