/*
 * Exercises the app's SQLite helpers and its Room DAO on Robolectric's application context. Each
 * test opens its stores, writes, reads back through a Cursor and closes. Several tests write
 * through one class and read through another working on the same data: UserDb and UserDbAdapter
 * for the account, CollectionDao and RecipeDao for collected recipes and image counts,
 * BitmapDbAdapter and ImageDao for saved images. The history and local-recipe tests check that a
 * repeated id replaces its row rather than adding one.
 */
package cn.belrivel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import cn.belrivel.db.CollectionDao;
import cn.belrivel.db.ImageDao;
import cn.belrivel.db.RecipeDao;
import cn.belrivel.db.UserDb;
import cn.belrivel.db.dao.LocalRecipeDao;
import cn.belrivel.db.database.RoomDatabase;
import cn.belrivel.db.entity.LocalRecipe;

/**
 * The local stores: the signed-in account, the collected recipes with their images, the history
 * list and the recipes kept on the device (Room).
 */
@RunWith(RobolectricTestRunner.class)
public class DbAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signingInAgainReplacesTheStoredAccountAndSigningOutClearsIt() {
        UserDbAdapter adapter = new UserDbAdapter(context);
        adapter.open();
        adapter.insertContent("a@mail.example", "pw1", "A");
        // The second insert replaces the first account instead of adding a row.
        adapter.insertContent("b@mail.example", "pw2", "B");
        Cursor c = adapter.getAllNotes();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("b@mail.example", c.getString(c.getColumnIndex("email")));
        // The password is stored as an empty string, even though "pw2" was passed.
        assertEquals("", c.getString(c.getColumnIndex("password")));
        assertEquals("B", c.getString(c.getColumnIndex("title")));
        c.close();
        // Clears the account table, so the next cursor is empty.
        adapter.deleteDiary();
        c = adapter.getAllNotes();
        assertEquals(0, c.getCount());
        c.close();
        adapter.closeclose();
    }

    @Test
    public void resetPasswordKeepsOneAccountWithoutItsPassword() {
        UserDb userDb = new UserDb(context);
        userDb.open();
        userDb.saveUser("a@mail.example", "old", "A");
        // Clearing between the two saves, as a password reset does, leaves a single row.
        userDb.clear();
        userDb.saveUser("a@mail.example", "new", "A");
        userDb.close();

        // UserDbAdapter reads back what UserDb wrote.
        UserDbAdapter adapter = new UserDbAdapter(context);
        adapter.open();
        Cursor c = adapter.getAllNotes();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The new password "new" is not kept either.
        assertEquals("", c.getString(c.getColumnIndex("password")));
        c.close();
        adapter.closeclose();
    }

    @Test
    public void aRecipeImageStaysUsedUntilItsLastCollectedRecipeIsRemoved() {
        CollectionDao collectionDao = new CollectionDao(context);
        collectionDao.open();
        collectionDao.insert("r1", "Soup", "text", "<p>text</p>", "img1");
        // r2 shares image id img1 with r1, so two collected recipes use that image.
        collectionDao.insert("r2", "Stew", "text", "<p>text</p>", "img1");
        collectionDao.close();

        RecipeDao recipeDao = new RecipeDao(context);
        recipeDao.open();
        // RecipeDao counts the collected recipes that point at img1.
        assertEquals(2, recipeDao.countByImageId("img1"));
        collectionDao.open();
        // CollectionDao is reopened while recipeDao stays open. Deleting r1 drops the count to 1,
        // and deleting r2 drops it to 0.
        collectionDao.delete("r1");
        assertEquals(1, recipeDao.countByImageId("img1"));
        collectionDao.delete("r2");
        assertEquals(0, recipeDao.countByImageId("img1"));
        collectionDao.close();
        recipeDao.close();
    }

    @Test
    public void deletingAnImageRemovesItsSavedRow() {
        BitmapDbAdapter bitmaps = new BitmapDbAdapter(context);
        bitmaps.open();
        // A 2 by 2 ARGB bitmap is enough to save a row under image id img1.
        bitmaps.insertContent("r1", "Soup", "img1", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), "");
        Cursor c = bitmaps.getAllNotes();
        assertEquals(1, c.getCount());
        c.close();
        // Closed before ImageDao opens the same data.
        bitmaps.closeclose();

        ImageDao imageDao = new ImageDao(context);
        imageDao.open();
        // Deleting by image id img1 removes the row saved for recipe r1.
        imageDao.delete("img1");
        imageDao.close();

        bitmaps.open();
        c = bitmaps.getAllNotes();
        assertEquals(0, c.getCount());
        c.close();
        bitmaps.closeclose();
    }

    @Test
    public void aRevisitedRecipeMovesToTheTopOfTheHistoryAndSearchMatchesNameOrText() {
        HistoryDbAdapter history = new HistoryDbAdapter(context);
        history.open();
        history.insertContent("r1", "Egg soup", "hot", "", "i1");
        history.insertContent("r2", "Tofu", "with egg", "", "i2");
        // Visiting r1 again replaces its row and moves it to the top: there are still 2 rows, with
        // r1 first.
        history.insertContent("r1", "Egg soup", "hot", "", "i1");
        Cursor c = history.getAllNotes();
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("r1", c.getString(c.getColumnIndex(HistoryDbAdapter.ECOOKID)));
        c.close();

        // "egg" matches r1 by its name "Egg soup" and r2 by its text "with egg", so the search
        // ignores case and looks in both columns.
        c = history.search("egg");
        assertEquals(2, c.getCount());
        c.close();
        // "tofu" matches only r2's name "Tofu", so exactly one row comes back.
        c = history.search("tofu");
        assertTrue(c.moveToFirst());
        assertEquals("r2", c.getString(c.getColumnIndex(HistoryDbAdapter.ECOOKID)));
        assertFalse(c.moveToNext());
        c.close();
        history.closeclose();
    }

    @Test
    public void recipesKeptOnTheDeviceAreStoredOncePerIdAndCanBeRemoved() {
        LocalRecipeDao dao = RoomDatabase.getInstance(context).localRecipeDao();
        dao.insertLocalRecipe(new LocalRecipe("r1", "Soup", "i1", "Ann"));
        dao.insertLocalRecipe(new LocalRecipe("r2", "Stew", "i2", "Ann"));
        // Inserting id r1 again replaces its row: the count stays 2 and the name becomes "Egg
        // soup".
        dao.insertLocalRecipe(new LocalRecipe("r1", "Egg soup", "i1", "Ann"));
        assertEquals(2, dao.getLocalRecipeCount());
        assertEquals(new HashSet<>(Arrays.asList("r1", "r2")), new HashSet<>(dao.selectAllRecipeIds()));
        assertEquals("Egg soup", dao.getLocalRecipe("r1").name);
        dao.deleteLocalRecipe("r1");
        // A deleted id gives null, not an empty entity.
        assertEquals(null, dao.getLocalRecipe("r1"));
        dao.deleteAll();
        assertEquals(0, dao.getLocalRecipeCount());
    }
}
