/*
 * Shows the success layout and closes when its OK button is tapped. The Dialog's usual cancel on
 * back still applies.
 */
package com.belrivel.recipesearch.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.belrivel.recipesearch.R;

/**
 * Thanks the user once a feedback was accepted.
 */
public class FeedBackSuccessDialog extends Dialog {

    public FeedBackSuccessDialog(Context context) {
        super(context);
        setContentView(R.layout.resh_dialog_feed_back_success);
        findViewById(R.id.tvFeedBackOk).setOnClickListener(v -> dismiss());
    }
}
