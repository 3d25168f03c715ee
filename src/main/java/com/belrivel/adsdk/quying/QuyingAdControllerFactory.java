/*
 * Factory for the Quying platform that overrides nothing, so both create methods return null;
 * callers reach its one shared instance through instance().
 */
package com.belrivel.adsdk.quying;

import com.belrivel.adsdk.controller.factory.BaseAdControllerFactory;

/**
 * Quying 的控制器工厂。本版本没有这个平台的横幅和信息流控制器，创建时都返回 null。
 */
public class QuyingAdControllerFactory extends BaseAdControllerFactory {

    private static final QuyingAdControllerFactory INSTANCE = new QuyingAdControllerFactory();

    public static QuyingAdControllerFactory instance() {
        return INSTANCE;
    }
}
