package cn.dalletia.recipe.touristmode.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives one request's answer on the main thread, parsed into T (taken from the subclass's type
 * argument), or the reason it failed.
 */
public abstract class HttpCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onFail(String e);

    Type resultType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
