package com.dalletia.app.updater.utils;

/**
 * Stand-in for the app updater module, of which the first commit holds no file and names no
 * update server: the automatic check finds no update and shows nothing.
 */
public class AppUpdaterAction {

    private AppUpdaterAction() {
    }

    public static void autoCheckUpdate() {
    }
}
