package cn.belrivel.db;

public class ImageDao {
}
