/*
 * Makes a topic inside a text a clickable run drawn bold and ununderlined in a fixed color. A
 * click logs the topic and passes it, with the clicked view, to an optional listener.
 */
package cn.belrivel.widget;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;

import cn.belrivel.R;
import cn.belrivel.listener.OnTopicClickListener;

public class TopicSpan extends ClickableSpan {

    private Resources resources;
    private String topic;
    private OnTopicClickListener topicClickListener;
    private StyleSpan boldSpan;

    public TopicSpan(String text, Resources resources, OnTopicClickListener
            onTopicClickListener) {
        this.topic = text;
        this.resources = resources;
        this.topicClickListener = onTopicClickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass call sets the link color and underline first. The lines after it override
        // both and also make the typeface bold.
        super.updateDrawState(ds);
        ds.setTypeface(Typeface.DEFAULT_BOLD);
        ds.setUnderlineText(false);
        ds.setColor(resources.getColor(R.color.blue_666e8a));
    }

    @Override
    public void onClick(View widget) {
        Log.d("click", topic);
        // With a null listener the click is only logged.
        if (topicClickListener != null) {
            topicClickListener.onTopicClick(widget, topic);
        }

    }

}
