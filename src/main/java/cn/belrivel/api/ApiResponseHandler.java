/*
 * Adapts the async HTTP client's callbacks to an ApiCallBack. A successful body is converted by
 * LanguageConvert, parsed with the shared Gson into the callback's class, and delivered through
 * onSuccess. A parse error, a null result or a transport failure goes to both onFailed overloads
 * instead. Before any result is delivered, cantCallBack checks that the weakly held Context or
 * fragment is still alive, so callbacks do not reach a closed screen.
 */
package cn.belrivel.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.belrivel.base.BaseFragment;
import cn.belrivel.util.LogUtils;
import cn.belrivel.util.language.LanguageConvert;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.ref.WeakReference;

public class ApiResponseHandler<T> extends AsyncHttpResponseHandler {

    private WeakReference<Context> contextWeakReference;
    private WeakReference<BaseFragment> fragmentWeakReference;
    /**
     * May be null, as InitApi and RecipeBurriedPointApi pass; then only the parent class handling
     * runs.
     */
    private final ApiCallBack<T> callBack;

    public ApiResponseHandler(Context context, ApiCallBack<T> callBack) {
        contextWeakReference = new WeakReference<>(context);
        this.callBack = callBack;
    }

    public ApiResponseHandler(BaseFragment baseFragment, ApiCallBack<T> callBack) {
        fragmentWeakReference = new WeakReference<>(baseFragment);
        this.callBack = callBack;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (callBack != null) {
            callBack.onStartLoad();
        }
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);

        if (callBack == null || cantCallBack()) {
            return;
        }

        LogUtils.d(" onSuccess", TextUtils.isEmpty(content) == true ? "" : content);

        T body = null;
        try {
            // Conversion runs before parsing, so Gson sees the converted text, and the second log
            // line shows it.
            content = LanguageConvert.convert(content);
            LogUtils.d(" onSuccess", TextUtils.isEmpty(content) == true ? "" : content);
            // Gson is given a Class rather than a generic Type, so a parameterised T loses its
            // type arguments; any Gson or cast exception is caught and leaves body null.
            body = (T) GsonManager.instance().getGson().fromJson(content, callBack.getCls());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (body != null) {
            callBack.onSuccess(body);
        } else {
            callBack.onFailed();
            callBack.onFailed("");
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);

        if (callBack == null || cantCallBack()) {
            return;
        }

        // The server content and error are not forwarded to the callback; it receives the same
        // empty message as a parse failure.
        callBack.onFailed();
        callBack.onFailed("");

    }

    /**
     * 校验 Context 和 Fragment 状态
     *
     * @return true 不要执行回调 ，false 可以执行回调
     */
    private boolean cantCallBack() {
        // A handler holds only one of the two references, depending on which constructor built it.
        // An Activity that is finishing or destroyed blocks the callback; any other live Context
        // allows it.
        if (contextWeakReference != null) {
            if (contextWeakReference.get() == null) {
                return true;
            } else {
                Context context = contextWeakReference.get();
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return true;
                    }
                }
            }
            return false;
        }
        if (fragmentWeakReference != null) {
            if (fragmentWeakReference.get() == null) {
                return true;
            } else {
                // A fragment blocks the callback once its view is destroyed, even when its
                // activity is still alive.
                return fragmentWeakReference.get().isDestroyView();
            }
        }

        // Reached only when neither reference was set, which neither constructor allows, so the
        // callback is blocked.
        return true;
    }

}
