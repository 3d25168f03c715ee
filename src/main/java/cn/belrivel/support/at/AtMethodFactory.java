/*
 * Hands out a fresh SinaAtMethod on every call, without caching one.
 */
package cn.belrivel.support.at;

public class AtMethodFactory {

    public static SinaAtMethod newAtMethod() {
        return new SinaAtMethod();
    }
}
