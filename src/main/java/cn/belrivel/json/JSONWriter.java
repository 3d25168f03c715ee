package cn.belrivel.json;

import java.io.Writer;

/**
 * Base of JSONStringer: the writer that receives the text and the writing mode ('d' once the text
 * is done).
 */
public class JSONWriter {
    protected char mode;
    protected Writer writer;

    public JSONWriter(Writer w) {
        this.mode = 'i';
        this.writer = w;
    }
}
