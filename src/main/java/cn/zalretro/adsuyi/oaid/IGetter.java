package cn.zalretro.adsuyi.oaid;

/**
 * 取 OAID 的结果回调
 */
public interface IGetter {

    void onOaidGot(String oaid);

    void onOaidError(Exception error);
}
