/*
 * Contract for a platform initializer: init starts the platform, and getPlatformType names it, for
 * example "gdt".
 */
package com.belrivel.adsdk.support.base;

/**
 * 广告平台初始化器
 */
public interface IAdPlatformIniter {

    void init();

    String getPlatformType();
}
