/*
 * Carries one MotionEvent as a posted event, storing the reference as given.
 */
package cn.belrivel.event;

import android.view.MotionEvent;

public class ActivityMotionEvent {
    private MotionEvent event;

    public ActivityMotionEvent(MotionEvent event) {
        this.event = event;
    }

    public MotionEvent getEvent() {
        return event;
    }
}
