package cn.belrivel.json;

/**
 * Thrown when a JSON text can't be read or a key is missing.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }
}
