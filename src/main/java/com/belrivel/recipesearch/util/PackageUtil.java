package com.belrivel.recipesearch.util;

/**
 * The search SDK's name for the operating module's package helper.
 */
public class PackageUtil extends com.dalletia.operating.util.PackageUtil {

    private PackageUtil() {
    }
}
