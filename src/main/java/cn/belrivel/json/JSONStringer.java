package cn.belrivel.json;

import java.io.StringWriter;

/**
 * A JSONStringer instance can be used to "write" the text of a JSON object with
 * a minimum of effort. The text is accumulated in an internal
 * <code>StringWriter</code>, so it can be retrieved using
 * <code>toString()</code>.
 */
public class JSONStringer extends JSONWriter {

    /**
     * Construct a fresh JSONStringer.
     */
    public JSONStringer() {
        super(new StringWriter());
    }

    @Override
    public String toString() {
        return this.mode == 'd' ? this.writer.toString() : null;
    }
}
