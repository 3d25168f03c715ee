/*
 * Sets a weakly held TextView's text to the message object's string form, skipping the update when
 * the view is gone or the object is null.
 */
package cn.belrivel.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TextHandler extends Handler {
	private final WeakReference<TextView> tv;
    public TextHandler(TextView t) {
        tv = new WeakReference<TextView>(t);
    }
    
    @Override
    public void handleMessage(Message msg) {
    	TextView t = tv.get();
        if (t != null && msg.obj != null)
        {
        	t.setText(msg.obj.toString());
        }
    }
   

}
