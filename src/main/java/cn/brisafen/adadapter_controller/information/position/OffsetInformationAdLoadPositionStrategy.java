/*
 * Loads ads one after another into a list at a fixed spacing. loadAd starts a chain only when no
 * ad is pending. loadNextAd picks the next slot from mLastPos and requests one ad. finishLoadAd
 * places that ad, moves mLastPos there and calls loadNextAd again, until the slot passes the
 * list's end or a load yields nothing. resetConfig puts the cursor back for a fresh list.
 */
package cn.brisafen.adadapter_controller.information.position;

import android.app.Activity;

import cn.brisafen.adadapter_controller.information.AdTypeBean;

import java.util.List;

/**
 * 每隔 adOffset 条数据插一条广告。上一条广告的位置从 initLastPos 算起，
 * 下一条放在 上一条位置 + adOffset + 1 处，且只放在已有数据之间。
 * 一次 loadAd 依次加载要放的每一条，某条失败就停下，数据原样保留；结束时回调 onRenderUI。
 */
public class OffsetInformationAdLoadPositionStrategy<T extends AdTypeBean> extends BaseInformationAdLoadPositionStrategy<T> {

    private final int mAdOffset;
    private final int mInitLastPos;
    private int mLastPos;
    /**
     * 正在加载的广告要放的位置，没有在加载时为 -1
     */
    private int mLoadingPos = -1;

    public OffsetInformationAdLoadPositionStrategy(Builder<T> builder) {
        super(builder);
        mAdOffset = builder.adOffset;
        mInitLastPos = builder.initLastPos;
        mLastPos = mInitLastPos;
    }

    @Override
    public void loadAd(List<T> data) {
        super.loadAd(data);
        // A pending load already drives the chain, so a second call must not start a parallel one
        // that would aim at the same slot.
        if (mLoadingPos < 0) {
            loadNextAd();
        }
    }

    @Override
    public void resetConfig() {
        mLastPos = mInitLastPos;
        mLoadingPos = -1;
    }

    private void loadNextAd() {
        // With initLastPos -1 and adOffset 3, the first slot is 3. Once that ad is in, mLastPos is
        // 3 and the next slot is 7, which leaves items 4 to 6 between the ads. The size check
        // counts ads already inserted.
        int position = mLastPos + mAdOffset + 1;
        if (mDataSource != null && position < mDataSource.size()) {
            mLoadingPos = position;
            mInformationAdStrategy.loadAd();
        } else {
            renderUI();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void finishLoadAd(T t) {
        int position = mLoadingPos;
        // This is cleared before any callback runs, so a loadAd made from onRenderUI can start a
        // new chain.
        mLoadingPos = -1;
        if (t == null || position < 0 || mDataSource == null) {
            renderUI();
            return;
        }
        if (mOnInformationAdLoadCallback instanceof OnInformationAdLoadEachInsertCallback) {
            ((OnInformationAdLoadEachInsertCallback<T>) mOnInformationAdLoadCallback).onAdManualInsert(position, t);
        } else {
            mDataSource.add(position, t);
        }
        mLastPos = position;
        loadNextAd();
    }

    private void renderUI() {
        if (mOnInformationAdLoadCallback != null) {
            mOnInformationAdLoadCallback.onRenderUI();
        }
    }

    public static class Builder<T extends AdTypeBean> extends BaseBuilder<T, Builder<T>> {

        private int adOffset;
        private int initLastPos = -1;

        public Builder(Activity activity, Class<? extends T> advertClass) {
            super(activity, advertClass);
        }

        /**
         * @param adOffset 两条广告之间的数据条数
         */
        public Builder<T> setAdOffset(int adOffset) {
            this.adOffset = adOffset;
            return this;
        }

        /**
         * @param initLastPos 当作“上一条广告”的起始位置，-1 表示第一条广告前有 adOffset 条数据
         */
        public Builder<T> setInitLastPos(int initLastPos) {
            this.initLastPos = initLastPos;
            return this;
        }

        @Override
        public OffsetInformationAdLoadPositionStrategy<T> build() {
            return new OffsetInformationAdLoadPositionStrategy<>(this);
        }
    }
}
