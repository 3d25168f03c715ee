/*
 * Routes activity results to per-request callbacks, so callers need not override onActivityResult
 * themselves. startForResult stores the callback under its request code and launches the intent.
 * onActivityResult then looks up that code and forwards the result.
 */
package cn.belrivel.util;

import android.content.Intent;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import java.util.Map;

public class AvoidResultFragment extends Fragment {

    private Map<Integer, AvoidResultManager.OnResultCallback> mCallbackMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callback map alive across configuration changes while
        // the launched activity is open.
        setRetainInstance(true);
        mCallbackMap = new ArrayMap<>();
    }

    public void startForResult(Intent intent, int requestCode, AvoidResultManager.OnResultCallback callback){
        mCallbackMap.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Entries stay in the map after delivery. Reusing a request code replaces the earlier
        // callback.
        AvoidResultManager.OnResultCallback callback = mCallbackMap.get(requestCode);
        if(callback != null){
            callback.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
