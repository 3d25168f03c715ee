/*
 * Shows a short Toast message from a stored Context; the constructor also gets a LayoutInflater
 * from that same context.
 */
package cn.belrivel.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class ShowToast {

    private Context context;
    private LayoutInflater mLayoutInflater;

    public ShowToast(Context context) {
        this.context = context;
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View inflateView(int resId) {
        return mLayoutInflater.inflate(resId, null);
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
