/*
 * Unchecked failure for OAID lookups, made from a message or from an underlying cause.
 */
package cn.zalretro.adsuyi.oaid;

public class OaidException extends RuntimeException {

    public OaidException(String message) {
        super(message);
    }

    public OaidException(Throwable cause) {
        super(cause);
    }
}
