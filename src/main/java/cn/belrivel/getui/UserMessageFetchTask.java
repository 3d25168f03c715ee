package cn.belrivel.getui;

import android.content.Intent;
import android.os.AsyncTask;

import cn.belrivel.MyApplication;
import cn.belrivel.bean.UserMessagePo;
import cn.belrivel.http.Api;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

/**
 * After a push, fetches the user's message counts again: the receiver keeps them, they are
 * stored for the badges, and "red_doit" tells the screens to redraw their red dots.
 */
public class UserMessageFetchTask extends AsyncTask<Void, Void, UserMessagePo> {

    private final DemoMessageReceiver receiver;

    public UserMessageFetchTask(DemoMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected UserMessagePo doInBackground(Void... voids) {
        String line = new Api().getUserMessag(MyApplication.getInstance());
        return line == null || line.length() == 0 ? null : JsonToObject.jsonToUserMessagePo(line);
    }

    @Override
    protected void onPostExecute(UserMessagePo po) {
        if (po == null) {
            return;
        }
        receiver.umpo = po;
        receiver.messagecount = po.getAboutme() + po.getSecret();
        SharedPreferencesUtil util = new SharedPreferencesUtil();
        util.saveAboutMe(po.getAboutme());
        util.saveSecret(po.getSecret());
        MyApplication.getInstance().sendBroadcast(new Intent("red_doit"));
    }
}
