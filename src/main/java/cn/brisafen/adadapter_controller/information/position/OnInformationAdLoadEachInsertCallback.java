package cn.brisafen.adadapter_controller.information.position;

import cn.brisafen.adadapter_controller.information.AdTypeBean;

/**
 * 每条广告由调用方自己插入数据源
 */
public interface OnInformationAdLoadEachInsertCallback<T extends AdTypeBean> extends OnInformationAdLoadCallback<T> {

    /**
     * 把 bean 插入数据源的 position 处
     */
    void onAdManualInsert(int position, T bean);
}
