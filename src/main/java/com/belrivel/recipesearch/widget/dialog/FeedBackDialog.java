package com.belrivel.recipesearch.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.belrivel.recipesearch.R;

/**
 * Asks what was wrong with a search's results: the keyword (filled in, editable) and a description.
 * Submitting closes the dialog and hands both to onSubmit.
 */
public abstract class FeedBackDialog extends Dialog {
    private final EditText etFeedBackKeyword;
    private final EditText etFeedBackContent;

    public FeedBackDialog(Context context) {
        super(context);
        setContentView(R.layout.resh_dialog_feed_back);
        etFeedBackKeyword = findViewById(R.id.etFeedBackKeyword);
        etFeedBackContent = findViewById(R.id.etFeedBackContent);
        findViewById(R.id.tvFeedBackCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tvFeedBackSubmit).setOnClickListener(v -> {
            dismiss();
            onSubmit(etFeedBackKeyword.getText().toString().trim(), etFeedBackContent.getText().toString().trim());
        });
    }

    public void show(String keyword) {
        etFeedBackKeyword.setText(keyword);
        show();
    }

    /**
     * @param content the keyword the feedback is about
     * @param contact what the user says was wrong
     */
    protected abstract void onSubmit(String content, String contact);
}
