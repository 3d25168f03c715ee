/*
 * Refreshes a list adapter from a handler: any message it receives calls notifyDataSetChanged on
 * the adapter, which is held weakly so the handler does not keep it alive.
 */
package cn.belrivel.util;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

public class AdapterHandler extends Handler {
    
	private final WeakReference<BaseAdapter> adapter;
 
    public AdapterHandler(BaseAdapter baseAdapter) 
    {
        adapter = new WeakReference<BaseAdapter>(baseAdapter);
    }
    
    @Override
    public void handleMessage(Message msg) 
    {
    	try{
    		BaseAdapter ba = adapter.get();
    		ba.notifyDataSetChanged();
    	}catch(Exception e){
    	}
    	
    }
	
}
