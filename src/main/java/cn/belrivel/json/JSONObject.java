package cn.belrivel.json;

public class JSONObject {
}
