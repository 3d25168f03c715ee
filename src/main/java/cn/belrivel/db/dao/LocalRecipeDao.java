/*
 * Declares the Room queries for the LocalRecipe table: a replace-on-conflict insert, deletes by
 * recipeId or of all rows, a list of ids, a fetch of one row and a row count.
 */
package cn.belrivel.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.belrivel.db.entity.LocalRecipe;

import java.util.List;

/**
 * 操作数据库的接口。你必须在这里声明方法。所有用@Query注释的方法都在编译时进行验证，
 * 这意味着如果存在查询问题，则会出现编译错误，而不是运行时故障。
 */
@Dao
public interface LocalRecipeDao {
    /**
     * A new row that clashes on a key replaces the stored one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLocalRecipe(LocalRecipe localRecipe);

    @Query("DELETE FROM LocalRecipe WHERE recipeId =?")
    void deleteLocalRecipe(String recipeId);

    @Query("DELETE FROM LocalRecipe")
    void deleteAll();

    @Query("SELECT recipeId FROM LocalRecipe")
    List<String> selectAllRecipeIds();

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM LocalRecipe WHERE recipeId=?")
    LocalRecipe getLocalRecipe(String recipeId);

    @Query("SELECT COUNT(*) FROM LocalRecipe")
    int getLocalRecipeCount();
}
