package cn.belrivel.json;

public class JSONArray {
}
