package cn.belrivel.json;

public class JSONException {
}
