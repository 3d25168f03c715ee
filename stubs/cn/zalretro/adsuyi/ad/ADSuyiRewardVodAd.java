// Stand-in for the ADSuyi ad SDK's ad classes (cn.zalretro.adsuyi, not served): it loads no ad and reports that through the listener, so the callers go on.
// No rewarded video plays here, so no reward is ever granted.
package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;

public class ADSuyiRewardVodAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADSuyiRewardVodAdListener listener;
    private boolean released;

    public ADSuyiRewardVodAd(Activity activity) {
    }

    public ADSuyiRewardVodAd(Fragment fragment) {
    }

    public void setListener(ADSuyiRewardVodAdListener listener) {
        this.listener = listener;
    }

    /** Loads nothing: the listener hears onAdFailed. */
    public void loadAd(String posId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && listener != null) {
                    listener.onAdFailed(ADSuyiError.noAd());
                }
            }
        });
    }

    public void release() {
        released = true;
        listener = null;
    }
}
