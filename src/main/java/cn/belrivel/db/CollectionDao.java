package cn.belrivel.db;

public class CollectionDao {
}
