package cn.belrivel.util;

import android.app.Activity;

/**
 * The older screens' name for Synchronous: sends a collection change to the server on its own thread
 * (start adds the recipe, submit removes it).
 */
public class AddSortTask extends Synchronous {

    public AddSortTask(String contentid, String sortid, Activity activity) {
        super(contentid, sortid, activity);
    }

    public void execute() {
        start();
    }

    public void submit() {
        new Thread(this::deleteCollection).start();
    }
}
