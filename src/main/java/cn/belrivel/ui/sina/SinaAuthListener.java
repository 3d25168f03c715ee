/*
 * Handles the server's reply to OAuthActivity's request and finishes the activity however the
 * request ends. A reply that parses with state 1 sets RESULT_OK with isBonding. Any other reply
 * shows its message, or a generic failure when it does not parse.
 */
package cn.belrivel.ui.sina;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cn.belrivel.bean.Result;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.util.JsonToObject;

/** The server's answer to OAuthActivity's token: state 1 ends the screen with RESULT_OK. */
class SinaAuthListener extends AsyncHttpResponseHandler {
    private final OAuthActivity activity;

    SinaAuthListener(OAuthActivity activity, AppPrefs helper) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Result result = JsonToObject.jsonToResult(content);
        if (result != null && result.getState() == 1) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isBonding", activity.isBonding));
        } else {
            // A null result means the JSON did not parse, so there is no server message to show.
            activity.showToast(result == null ? "授权失败" : result.getMessage());
        }
        activity.finish();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A network failure gets its own toast and, like every other path here, closes the screen
        // without RESULT_OK.
        activity.showToast("网络链接有误");
        activity.finish();
    }
}
