package com.brisafen.thirdpartadapter.support.utils;

/**
 * The login adapter's name for the pay adapter's class-path probe.
 */
public class ClassUtils extends com.brisafen.payadapter.support.utils.ClassUtils {

    private ClassUtils() {
    }
}
