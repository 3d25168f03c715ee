package cn.belrivel.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.belrivel.bean.RelatedBasePo;

/**
 * The JSON texts the screens build (from a bean's getters, from a map, from a list) and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONObjectTest {

    @Test
    public void aBeanBecomesAnObjectKeyedByItsGetters() throws Exception {
        RelatedBasePo po = new RelatedBasePo();
        po.setUrl("http://m.kitchen-app.example/r/1");
        po.setTitle("Soup");
        org.json.JSONObject json = new org.json.JSONObject(new JSONObject(po).toString());
        assertEquals("http://m.kitchen-app.example/r/1", json.getString("url"));
        assertEquals("Soup", json.getString("title"));
        assertTrue(json.isNull("id"));
    }

    @Test
    public void aMapIsWrittenAndReadBack() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("watchedAdList", "a1,a2");
        map.put("time", "2026-12-16");
        JSONObject read = new JSONObject(new JSONObject(map).toString());
        assertEquals("a1,a2", read.getString("watchedAdList"));
        assertEquals("2026-12-16", read.getString("time"));
    }

    @Test
    public void aListGoesInAsAnArray() throws Exception {
        JSONObject json = new JSONObject();
        json.put("list", new JSONArray(Arrays.asList("salt", "egg")));
        assertEquals("egg", new org.json.JSONObject(json.toString()).getJSONArray("list").getString(1));
    }

    @Test(expected = JSONException.class)
    public void aMissingKeyThrows() {
        new JSONObject("{\"url\":\"u\"}").getString("percent");
    }

    @Test(expected = JSONException.class)
    public void aBrokenTextThrows() {
        new JSONObject("{url");
    }
}
