/*
 * Receives a tap on a topic, with the view tapped and the topic.
 */
package cn.belrivel.listener;

import android.view.View;

public interface OnTopicClickListener {
    void onTopicClick(View widget, String topic);
}
