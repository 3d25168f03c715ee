package com.brisafen.thirdpartadapter.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desc: 不同的登录类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoginType {

}
