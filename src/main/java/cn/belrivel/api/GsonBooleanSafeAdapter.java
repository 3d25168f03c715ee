/*
 * Gson adapter that reads an Integer field from a JSON boolean, number or null. true becomes 1,
 * false becomes 0, null becomes 0 rather than a null Integer, and a number is read with nextInt.
 * Any other token, such as a string, throws JsonParseException. Writing emits the Integer as a
 * number, or JSON null.
 */
package cn.belrivel.api;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonBooleanSafeAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BOOLEAN:
                return in.nextBoolean() ? 1 : 0;
            case NULL:
            	in.nextNull();
                return 0;
            case NUMBER:
                return in.nextInt();
            default:
                throw new JsonParseException("Expected BOOLEAN or NUMBER but was " + token);
        }
    }
}
