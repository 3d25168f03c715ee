/*
 * Carries one flag, set only in the constructor, telling receivers whether the scroll-to-top
 * control should show.
 */
package cn.belrivel.event;

public class HomeScrollTopEvent {

    private boolean isNeedShowScrollTop;

    public HomeScrollTopEvent(boolean isNeedShowScrollTop) {
        this.isNeedShowScrollTop = isNeedShowScrollTop;
    }

    public boolean isNeedShowScrollTop() {
        return isNeedShowScrollTop;
    }
}
