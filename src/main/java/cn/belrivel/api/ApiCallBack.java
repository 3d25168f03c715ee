/*
 * Callback base: the stored Class tells the response handler what type to parse JSON into, and the
 * failure and start hooks do nothing by default.
 */
package cn.belrivel.api;

public abstract class ApiCallBack<T> {
    private final Class cls;

    public ApiCallBack(Class cls) {
        this.cls = cls;
    }

    public Class getCls() {
        return cls;
    }

    public abstract void onSuccess(T t);

    public void onFailed(String message) {
    }

    public void onFailed() {
    }

    public void onStartLoad() {
    }
}
