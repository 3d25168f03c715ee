/*
 * Holds two permission name strings as constants in a nested permission class.
 */
package cn.belrivel;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String GetuiService="getui.permission.GetuiService";
        public static final java.lang.String MIPUSH_RECEIVE = "cn.belrivel.permission.MIPUSH_RECEIVE";
    }
}
