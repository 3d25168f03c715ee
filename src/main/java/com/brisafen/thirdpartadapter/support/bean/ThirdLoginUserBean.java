package com.brisafen.thirdpartadapter.support.bean;

/**
 * A signed-in platform user, as OnLoginResultCallback hands it on.
 */
public class ThirdLoginUserBean {
}
