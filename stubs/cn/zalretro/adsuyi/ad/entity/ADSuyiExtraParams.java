// Stand-in for the ADSuyi ad SDK's ad classes (cn.zalretro.adsuyi, not served): it loads no ad and reports that through the listener, so the callers go on.
package cn.zalretro.adsuyi.ad.entity;

public class ADSuyiExtraParams {

    private ADSuyiExtraParams() {
    }

    public static class Builder {

        public Builder adSize(ADSuyiAdSize adSize) {
            return this;
        }

        public ADSuyiExtraParams build() {
            return new ADSuyiExtraParams();
        }
    }
}
