package cn.brisafen.adadapter_controller.information.position;

import cn.brisafen.adadapter_controller.information.AdTypeBean;

/**
 * 位置策略的回调
 *
 * @param <T> 列表条目
 */
public interface OnInformationAdLoadCallback<T extends AdTypeBean> {

    /**
     * 这一轮广告加载结束（有没有加载到都会回调），可以刷新界面
     */
    void onRenderUI();

    /**
     * @param position 被点击的广告在数据源中的位置，不在数据源中时为 -1
     */
    void onAdClick(int position);

    /**
     * 广告已从数据源移除
     *
     * @param position 它原来的位置，不在数据源中时为 -1
     */
    void onAdClose(int position);
}
