package cn.belrivel.ui.activities;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * The reply to opening a message tab: the request itself tells the server the tab was read (the
 * tab's fragment loads the messages), so the reply is only logged.
 */
class MeMsgCallback extends AsyncHttpResponseHandler {

    MeMsgCallback(MeMsgActivity activity) {
    }

    @Override
    public void onFailure(Throwable error, String content) {
        if (error != null) {
            error.printStackTrace();
        }
    }
}
