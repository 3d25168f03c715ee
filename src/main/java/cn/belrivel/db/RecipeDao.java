package cn.belrivel.db;

public class RecipeDao {
}
