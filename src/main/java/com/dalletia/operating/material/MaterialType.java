package com.dalletia.operating.material;

/**
 * The kinds of operating material: a dialog over the screen, a view the host renders into, and a
 * dialog that floats at the bottom after a delay.
 */
public enum MaterialType {
    INTERSTITIAL, NATIVE, FLOATING
}
