/*
 * Keeps a per-user basket of recipe ingredients in a local SQLite table, with one row for each
 * ingredient of each added recipe. open() must run first: it creates the helper and the writable
 * database, and every query method skips its work and returns 0, false or null while db is null.
 * Most methods re-read the current user through getUserId() before querying, so rows are filtered
 * by the signed-in user's id; deleteData and showRecipeCountInBasket use whatever id was last
 * read. The two map builders run one grouping query, then one query per group, to nest rows under
 * ingredient or recipe headers.
 */
package cn.belrivel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.belrivel.bean.UsersPo;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.model.Material;
import cn.belrivel.model.Recipe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MaterialDbAdapter {

    /**
     * Stays null until open() runs, and the null checks in the query methods depend on that.
     */
    private SQLiteDatabase db;
    private MaterialDbHelper dbHelper;
    /**
     * Id of the signed-in user, taken from BelrivelUserManager; it stays null when nobody is
     * signed in, which makes inserts return -1 and reads return empty results.
     */
    private String userId;
    private Context context;

    /**
     * Creates the material table at version 1; is_buy is declared varchar but is written as an
     * integer 0 or 1 and read back with getInt.
     */
    public class MaterialDbHelper extends SQLiteOpenHelper {

        MaterialDbHelper(Context context) {
            super(context, "material.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists material(_id integer primary key autoincrement,"
                    + "material_name varchar,"
                    + "material_id varchar,"
                    + "dosage varchar,"
                    + "recipe_id varchar,"
                    + "recipe_name varchar,"
                    + "recipe_imgid varchar,"
                    + "user_id varchar,"
                    + "is_buy varchar,"
                    + "add_time long)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table, so every basket row is lost on upgrade.
            db.execSQL("drop table if exists material");
            onCreate(db);
        }
    }

    public MaterialDbAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Returns this so a caller can chain open() onto the constructor.
     */
    public MaterialDbAdapter open() throws SQLException {
        dbHelper = new MaterialDbHelper(context);
        db = dbHelper.getWritableDatabase();
        UsersPo user = BelrivelUserManager.getInstance().getUserInfo();
        if (user != null){
            userId = user.getId();
        }
        return this;
    }

    /**
     * Refreshes userId from the user manager; when no user is returned, the previous value is kept
     * rather than cleared.
     */
    private void getUserId(){
        UsersPo user = BelrivelUserManager.getInstance().getUserInfo();
        if (user != null){
            userId = user.getId();
        }
    }

    /**
     * Closing the helper also closes db; any failure is only printed.
     */
    public void close() {
        try {
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入数据
     * @return
     */
    public long insertData(String materialName, String materialId, String dosage, String recipeId, String recipeName, String recipeImgId, long addTime, int isBought) {
        // Returns the new row id from SQLite, or -1 when no user is signed in or the insert
        // throws; each row is tagged with the current user's id.
        try {
            getUserId();
            if (userId == null) {
                return -1;
            }
            ContentValues value = new ContentValues();
            value.put("material_name", materialName);
            value.put("material_id", materialId);
            value.put("dosage", dosage);
            value.put("recipe_id", recipeId);
            value.put("recipe_name", recipeName);
            value.put("recipe_imgid", recipeImgId);
            value.put("user_id", userId);
            value.put("is_buy", isBought);
            value.put("add_time", addTime);
            return db.insert("material", null, value);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Removes every ingredient row of one recipe for the user and returns how many rows were
     * removed, which is 0 when none match or on error.
     */
    public int deleteData(String recipeId) {
        int result = 0;
        try {
            if (db != null && userId != null){
                result = db.delete("material", "user_id=? and recipe_id=?", new String[]{userId, recipeId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Removes all of the user's rows; unlike the other delete, an exception here reaches the
     * caller.
     */
    public void deleteData() {
        //删除所有
        if (db != null && userId != null){
            db.delete("material", "user_id=?", new String[]{userId});
        }
    }

    /**
     * 查询该菜谱是否在材料篮中
     * @param recipeId
     * @return
     */
    public boolean isInBasket(String recipeId){
        getUserId();
        if (db != null && userId != null){
            Cursor cursor = db.rawQuery("select * from material where recipe_id=? and user_id=?", new String[]{recipeId, userId});
            // moveToNext is true as soon as one matching row exists, so any single ingredient of
            // the recipe puts it in the basket.
            boolean isInBasket = cursor.moveToNext();
            cursor.close();
            return isInBasket;
        }
        return false;
    }

    public int showRecipeCountInBasket() {
        int result = 0;
        if (db != null && userId != null){
            // Grouping by recipe_id yields one result row per distinct recipe, so counting rows
            // counts recipes: 3 rows of recipe A and 2 of recipe B give 2.
            Cursor cursor = db.rawQuery("select count(*) from material where user_id=? group by recipe_id", new String[]{userId});
            while (cursor.moveToNext()) {
                result++;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 获取未勾选的食材数量
     * @return
     */
    public int getUnBoughtMaterialCount(){
        getUserId();
        int length = 0;
        if (db != null && userId != null){
            // Counts rows, not distinct names, so one unticked ingredient needed by two recipes
            // adds 2.
            Cursor cursor = db.rawQuery("select material_name from material where user_id=? and is_buy='0'", new String[]{userId});
            while (cursor.moveToNext()) {
                length++;
            }
            cursor.close();
        }
        return length;
    }

    /**
     * 材料篮节点算法
     * @return
     */
    public Map<Material, List<Material>> getMaterialBasketMap(){
        getUserId();
        if (db != null && userId != null){
            // Returns one row per ingredient name, with names shared by the most rows first;
            // is_buy here comes from one row of the group, so a header may show bought while other
            // rows of that name are not.
            Cursor cursor = db.rawQuery("select material_name, material_id, is_buy from material where user_id=? group by material_name order by count(material_name) desc", new String[]{userId});
            Map<Material, List<Material>> materialMap = new LinkedHashMap<>();
            while (cursor.moveToNext()) {
                //食材
                String materialName = cursor.getString(cursor.getColumnIndex("material_name"));
                int isBought = cursor.getInt(cursor.getColumnIndex("is_buy"));
                Material material = new Material(materialName, isBought);
                //菜谱
                Cursor recipeCursor = db.rawQuery("select material_name, is_buy, recipe_name, dosage from material where user_id=? and material_name=?", new String[]{userId, materialName});
                List<Material> recipeNames = new ArrayList<>();
                while (recipeCursor.moveToNext()) {
                    String name = recipeCursor.getString(recipeCursor.getColumnIndex("material_name"));
                    int recipeIsBought = recipeCursor.getInt(recipeCursor.getColumnIndex("is_buy"));
                    String recipeName = recipeCursor.getString(recipeCursor.getColumnIndex("recipe_name"));
                    String dosage = recipeCursor.getString(recipeCursor.getColumnIndex("dosage"));
                    Material temp = new Material(name, recipeIsBought, recipeName, dosage);
                    recipeNames.add(temp);
                }
                recipeCursor.close();
                materialMap.put(material, recipeNames);
            }
            cursor.close();
            return materialMap;
        }
        // Returns null, not an empty map, when the database is not open or no user is signed in.
        return null;
    }

    /**
     * 食谱节点算法
     * @return
     */
    public Map<Recipe, List<Material>> getRecipeBasketMap(){
        getUserId();
        if (db != null && userId != null){
            Map<Recipe, List<Material>> map = new LinkedHashMap<>();
            // Returns one row per recipe, ordered by add_time with the newest first; the name and
            // image come from one row of the group.
            Cursor cursor = db.rawQuery("select recipe_name, recipe_id, recipe_imgid from material where user_id=? group by recipe_id order by add_time desc", new String[]{userId});
            while (cursor.moveToNext()) {
                String recipeName = cursor.getString(cursor.getColumnIndex("recipe_name"));
                String recipeImgId = cursor.getString(cursor.getColumnIndex("recipe_imgid"));
                String recipeId = cursor.getString(cursor.getColumnIndex("recipe_id"));
                Recipe recipe = new Recipe(recipeName, recipeId, recipeImgId);
                List<Material> recipeNames = new ArrayList<>();
                // Collects every ingredient row of this recipe to nest under its header.
                Cursor recipeCursor = db.rawQuery("select material_name, recipe_name, dosage, is_buy from material where user_id=? and recipe_id=?", new String[]{userId, recipeId});
                while (recipeCursor.moveToNext()){
                    String name = recipeCursor.getString(recipeCursor.getColumnIndex("material_name"));
                    int isBought = recipeCursor.getInt(recipeCursor.getColumnIndex("is_buy"));
                    String dosage = recipeCursor.getString(recipeCursor.getColumnIndex("dosage"));
                    String materialInRecipeName = recipeCursor.getString(recipeCursor.getColumnIndex("recipe_name"));
                    Material material = new Material(name, isBought, materialInRecipeName, dosage);
                    recipeNames.add(material);
                }
                recipeCursor.close();
                map.put(recipe, recipeNames);
            }
            cursor.close();
            return map;
        }
        return null;
    }

    /**
     * 判断某个食材是否全部买回来了
     * @param materialName
     * @return
     */
    public boolean isThisMaterialAllBought(String materialName){
        getUserId();
        if (db != null && userId != null){
            Cursor cursor = db.rawQuery("select is_buy from material where user_id=? and material_name=?", new String[]{userId, materialName});
            // Starts true, so a name with no rows counts as all bought; the loop stops at the
            // first row with is_buy 0.
            boolean isAllBought = true;
            while (cursor.moveToNext()){
                int isBuy = cursor.getInt(cursor.getColumnIndex("is_buy"));
                if (isBuy == 0){
                    isAllBought = false;
                    break;
                }
            }
            cursor.close();
            return isAllBought;
        }
        // Returns false, not true, when the database is not open or no user is signed in.
        return false;
    }

    /**
     * 修改多个相同材料某个菜谱某个食材的状态 当多个材料有相同且同是某个菜谱的食材，勾选其中一个的时候，其他也应当勾选
     * @param materialName
     * @param recipeName
     * @param isBought
     */
    public void setMaterialBought(String materialName, String recipeName, int isBought) {
        getUserId();
        if (db != null && userId != null){
            ContentValues value = new ContentValues();
            value.put("is_buy", isBought);
            // Only rows matching both the ingredient name and the recipe name change, so the same
            // ingredient in another recipe keeps its state.
            db.update("material", value, "material_name=? and recipe_name=? and user_id=?", new String[]{materialName, recipeName, userId});
        }
    }

    /**
     * 修改多个相同材料的状态 当多个材料有相同且同是某个食材的食材，勾选其中一个的时候，其他也应当勾选
     * @param materialName
     * @param isBought
     */
    public void setMaterialBought(String materialName, int isBought) {
        getUserId();
        if (db != null && userId != null){
            ContentValues value = new ContentValues();
            value.put("is_buy", isBought);
            // Every row with this name changes across all recipes, which matches the per-name
            // grouping of getMaterialBasketMap.
            db.update("material", value, "material_name=? and user_id=?", new String[]{materialName, userId});
        }
    }

    /**
     * 获取材料篮中的菜谱数量
     * @return
     */
    public int getRecipeCount(){
        getUserId();
        int length = 0;
        if (db != null && userId != null){
            // Uses the same grouping count as showRecipeCountInBasket, but refreshes the user
            // first.
            Cursor cursor = db.rawQuery("select * from material where user_id=? group by recipe_id", new String[]{userId});
            while (cursor.moveToNext()) {
                length++;
            }
            cursor.close();
        }
        return length;
    }
}
