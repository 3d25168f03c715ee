/*
 * Drops repeat clicks on the same view id that come within 300 ms of the last accepted click, and
 * passes the rest to onSingleClick.
 */
package cn.belrivel.listener;

import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {

    private static final long DUR_TIME = 300;
    private long preTime = 0;
    private int preId = 0;

    @Override
    public final void onClick(View v) {
        long curTime = System.currentTimeMillis();
        int curId = v.getId();
        // A different id always passes. For one id clicked at 0, 200 and 350 ms, the 200 click is
        // dropped and the 350 click passes.
        if (preId != curId) {
            preId = curId;
            click(v, curTime);
        } else {
            if (curTime - preTime > DUR_TIME) {
                click(v, curTime);
            }
        }
    }

    public abstract void onSingleClick(View v);

    private void click(View v, long curTime) {
        preTime = curTime;
        onSingleClick(v);
    }
}
