/*
 * One vendor's OAID source: whether its service is present, and a request answered through an
 * IGetter.
 */
package cn.zalretro.adsuyi.oaid;

/**
 * 某个厂商的 OAID 服务
 */
public interface OaidProvider {

    boolean isServiceInstalled();

    void requestOaid(IGetter getter);
}
