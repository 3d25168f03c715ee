/*
 * Builds a dialog in code with no layout file: a centred round progress bar with a caption on a
 * translucent dark panel. Neither the back key nor a touch outside closes it, so the owner must
 * dismiss it itself. setProgress turns the fraction the upload reports into the bar's percent.
 */
package cn.belrivel.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.view.RoundProgressBar;

/**
 * The video upload's progress: a round bar with the percentage; it stays until the upload ends.
 */
public class ProgressDialog extends Dialog {

    private final RoundProgressBar mProgressBar;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Sizes are given in dp and multiplied by density; at density 3 the padding is 60 px and
        // the bar 192 px square.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        mProgressBar = new RoundProgressBar(context);
        int size = (int) (64 * density);
        layout.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("视频上传中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, padding / 2, 0, 0);
        layout.addView(text);
        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background leaves only the dark panel visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** The upload's progress as the upload helper reports it, a fraction from 0 to 1. */
    public void setProgress(double progress) {
        // Truncates rather than rounds: 0.999 becomes 99 and 0.5 becomes 50.
        mProgressBar.setProgress((int) (progress * 100));
    }
}
