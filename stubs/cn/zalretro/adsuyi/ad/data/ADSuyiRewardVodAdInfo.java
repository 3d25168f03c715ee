// Stand-in for the ADSuyi ad SDK's ad classes (cn.zalretro.adsuyi, not served): it loads no ad and reports that through the listener, so the callers go on.
// A loaded rewarded video; this stand-in never loads one.
package cn.zalretro.adsuyi.ad.data;

public class ADSuyiRewardVodAdInfo extends ADSuyiAdInfo {
}
