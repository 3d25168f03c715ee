/*
 * Robolectric tests of the older recipe screens, opened as their callers open them, against the
 * test server's store and the data kept on the phone. Favourites are written through
 * DiaryDbAdapter, history through HistoryDbAdapter, and the favourite sorts through
 * SharedPreferencesUtil before a screen opens. Answers arrive on other threads, so the tests poll
 * with waitUntil; some stop the server, replace an answer with server.on, or capture AsyncTask
 * work to run it by hand. Several tests tap a row while a newer search is still running, to check
 * that the tap opens the recipe the row shows.
 */
package cn.belrivel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.belrivel.R;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.data.HistoryDbAdapter;
import cn.belrivel.fragment.RecipeFragment;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.activities.RecipeTestSupport;
import cn.belrivel.ui.activities.ScreenTestSupport;
import cn.belrivel.util.SharedPreferencesUtil;

import server.AppServer;

/**
 * The older recipe chain: a recipe's detail, the favourite sorts editor, the favourites and the
 * history kept on the phone, and a tag's recipe list, opened as their callers open them, with the
 * server's store.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeChainTest {

    /**
     * Set before each test by ScreenTestSupport.serve().
     */
    private AppServer server;

    /**
     * One sort, 早餐 with id 7, that holds recipe 101; it is saved as the phone's copy of the sort
     * list.
     */
    private static final String SORTS = "[{\"id\":\"7\",\"name\":\"早餐\",\"recipeididlist\":\"101\"}]";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a detached row from the adapter for the given position and reads one TextView. No
     * layout is needed, so rows off the screen can be read too.
     */
    private static String rowText(ListView list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private void favourite(String id, String name) {
        // Adds a favourite with the given id and name, two empty fields and image "img" plus the
        // id, then closes the database.
        DiaryDbAdapter db = new DiaryDbAdapter(app).open();
        db.insertContent(id, name, "", "", "img" + id);
        db.closeclose();
    }

    @Before
    public void setUp() throws Exception {
        // Must run before any screen opens, since each screen asks this server.
        server = ScreenTestSupport.serve();
    }

    @Test
    public void theRecipeDetailShowsTheStoresRecipe() throws Exception {
        // The extra RecipeItemClickListener, TypeSearch and the favourites list put in.
        RecipeDetail detail = open(RecipeDetail.class, new Intent().putExtra("_id", "101"));
        // The store's recipe 101 is named 番茄炒蛋, and it shows once the detail has loaded.
        waitUntil(() -> ScreenTestSupport.shows(detail.getWindow().getDecorView(), "番茄炒蛋"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void twoRecipesAddedToTheShoppingListAreBothListedThere() throws Exception {
        for (String id : new String[] {"101", "102"}) {
            RecipeDetail detail = open(RecipeDetail.class, new Intent().putExtra("_id", id));
            // The shopping-list button shows only after the detail loads, so the tap waits for it.
            waitUntil(() -> detail.findViewById(R.id.shoppingList).isShown());
            detail.findViewById(R.id.shoppingList).performClick();
        }
        ShoppingList list = open(ShoppingList.class, new Intent());
        // Both recipes were added, so the count reads 2.
        waitUntil(() -> ScreenTestSupport.shows(list.getWindow().getDecorView(), "已添加菜谱 2个"));
    }

    @Test
    public void aRecipeTheServerDoesNotHaveSaysSoAndCloses() throws Exception {
        // The store has no recipe 999, so the detail shows the network error toast and closes.
        RecipeDetail detail = open(RecipeDetail.class, new Intent().putExtra("_id", "999"));
        waitUntil(() -> "网络异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void recipeSortRefusesAnEmptyNameAndKeepsTheSortsWhenTheServerDoesNotAnswer() throws Exception {
        new SharedPreferencesUtil().saveCollectionSortList(app, SORTS);
        RecipeSort sort = open(RecipeSort.class, new Intent());
        LinearLayout rows = sort.findViewById(R.id.ll_sort_container);
        // One saved sort gives one editable row.
        assertEquals(1, rows.getChildCount());
        assertEquals("早餐", ((EditText) rows.getChildAt(0).findViewById(R.id.et_sort_name)).getText().toString());

        sort.findViewById(R.id.rl_adds).performClick();
        // The add button appends one blank row.
        assertEquals(2, rows.getChildCount());
        sort.findViewById(R.id.bt_save).performClick();
        // The blank new row blocks saving with a dialog.
        assertEquals("分类名称不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nothing was collected to send, since the check fails before the items are gathered.
        assertTrue(sort.sortItems.isEmpty());

        ((EditText) rows.getChildAt(1).findViewById(R.id.et_sort_name)).setText("午餐");
        // While signed out the save fails with a toast, the screen stays open and the phone's
        // saved list is unchanged.
        sort.findViewById(R.id.bt_save).performClick();
        // signed out: the server takes no sort, and the phone keeps its sorts
        waitUntil(() -> "保存失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sort.isFinishing());
        assertEquals(SORTS, new SharedPreferencesUtil().getCollectionSortList(app));
    }

    @Test
    public void aNewSortIsSavedOnTheServerAndKeptOnThePhone() throws Exception {
        // Signed in, so saving the sort succeeds on the server.
        ScreenTestSupport.logIn();
        RecipeSort sort = open(RecipeSort.class, new Intent());
        LinearLayout rows = sort.findViewById(R.id.ll_sort_container);
        sort.findViewById(R.id.rl_adds).performClick();
        ((EditText) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.et_sort_name)).setText("午餐");
        sort.findViewById(R.id.bt_save).performClick();
        // A successful save closes the editor.
        waitUntil(sort::isFinishing);
        assertEquals(1, server.store.where("albums", "name", "午餐").size());
        String kept = new SharedPreferencesUtil().getCollectionSortList(app);
        // The phone's list holds the new sort next to 快手早餐, which the signed-in user already has.
        assertTrue(kept, kept.contains("午餐") && kept.contains("快手早餐"));
    }

    @Test
    public void deletingASortWithItsRecipesDropsThemFromThePhone() {
        new SharedPreferencesUtil().saveCollectionSortList(app, SORTS);
        favourite("101", "番茄炒蛋");
        RecipeSort sort = open(RecipeSort.class, new Intent());
        LinearLayout rows = sort.findViewById(R.id.ll_sort_container);
        // The clear icon on the sort's row asks in a dialog what to delete.
        rows.getChildAt(0).findViewById(R.id.iv_cleardata).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button deletes the sort together with its recipes, as the database check
        // below shows.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, rows.getChildCount());
        // RESULT_OK tells the caller the sorts changed.
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        DiaryDbAdapter db = new DiaryDbAdapter(app).open();
        // Recipe 101, held by the deleted sort, is no longer among the favourites.
        Cursor c = db.searchById("101");
        assertEquals(0, c.getCount());
        c.close();
        db.closeclose();
    }

    @Test
    public void favouritesGroupTheRecipesOnThePhoneAndOpenTheirList() throws Exception {
        SharedPreferencesUtil prefs = new SharedPreferencesUtil();
        // The favourited ids 101 and 102 are stored alongside the local favourites.
        prefs.saveGetCollectionList("[\"101\",\"102\"]");
        prefs.saveCollectionSortList(app, SORTS);
        favourite("101", "番茄炒蛋");
        favourite("102", "青椒肉丝");
        Favorites favorites = open(Favorites.class, new Intent());
        ListView groups = favorites.findViewById(R.id.SearchList);
        // The groups are built on a later pass, so the test waits for the adapter.
        waitUntil(() -> groups.getAdapter() != null);
        assertEquals("共2份收藏", ((TextView) favorites.findViewById(R.id.countText)).getText().toString());
        assertEquals(2, groups.getAdapter().getCount());
        // 101 belongs to 早餐, so only 102 falls in the default group: one recipe in each group.
        assertEquals("（1）默认收藏", rowText(groups, 0, R.id.text));
        assertEquals("（1）早餐", rowText(groups, 1, R.id.text));

        // The default group holds the recipe that no sort has.
        groups.performItemClick(null, 0, 0);
        Intent listIntent = shadowOf(favorites).getNextStartedActivity();
        // The default group passes its recipe ids as a comma list, here just "102".
        assertEquals("102", listIntent.getStringExtra("recipeididlist"));
        FavoritesList list = open(FavoritesList.class, listIntent);
        ListView recipes = list.findViewById(R.id.SearchList);
        waitUntil(() -> recipes.getAdapter() != null && recipes.getAdapter().getCount() > 0);
        // the list shows the recipe as the server has it
        assertEquals("红烧肉", rowText(recipes, 0, R.id.name));
    }

    @Test
    public void searchingTheFavouritesListsTheMatchesAndARowOpensTheRecipeItShows() throws Exception {
        favourite("101", "番茄炒蛋");
        favourite("102", "番茄牛腩");
        SearchFavorites search = open(SearchFavorites.class, new Intent());
        ListView list = search.findViewById(R.id.SearchList);
        TextView count = search.findViewById(R.id.countText);
        EditText query = search.findViewById(R.id.queryStringList);
        query.setText("番茄");
        search.findViewById(R.id.searchLocal).performClick();
        // Both names hold 番茄, so two results show once the loading dialog has closed.
        waitUntil(() -> "共搜索到2份菜谱".equals(count.getText().toString()) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("番茄炒蛋", rowText(list, 0, R.id.name));

        // back closes the next search's loading dialog, and the shown first row is tapped while the
        // search reads its results
        query.setText("牛腩");
        search.findViewById(R.id.searchLocal).performClick();
        // Back closes the loading dialog while the 牛腩 search keeps running.
        ShadowDialog.getLatestDialog().onBackPressed();
        // Gives the search time to start while the old rows still show.
        Thread.sleep(1000);
        list.performItemClick(null, 0, 0);
        // The tapped first row still shows 番茄炒蛋, so the recipe opened is 101.
        assertEquals("101", shadowOf(search).getNextStartedActivity().getStringExtra("_id"));
        // The running search then narrows the list to 番茄牛腩.
        waitUntil(() -> "共搜索到1份菜谱".equals(count.getText().toString()));
        assertEquals("番茄牛腩", rowText(list, 0, R.id.name));
    }

    @Test
    public void historyListsTheViewedRecipesAndSearchesThem() throws Exception {
        HistoryDbAdapter db = new HistoryDbAdapter(app).open();
        db.insertContent("101", "番茄炒蛋", "", "", "img101");
        db.insertContent("102", "青椒肉丝", "", "", "img102");
        // Two viewed recipes are written to the history database before the screen opens.
        db.closeclose();
        History history = open(History.class, new Intent());
        ListView list = history.findViewById(R.id.SearchList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

        // A row opens that very entry.
        int row = history.getData().get(0).getName().equals("青椒肉丝") ? 0 : 1;
        // The row is chosen by name because the order the screen lists them in is not fixed here.
        list.performItemClick(null, row, 0);
        HistoryView view = open(HistoryView.class, shadowOf(history).getNextStartedActivity());
        TextView title = view.findViewById(R.id.TextView01);
        // The entry screen shows the title of the row tapped.
        waitUntil(() -> "青椒肉丝".equals(title.getText().toString()));

        ((EditText) history.findViewById(R.id.queryStringList)).setText("青椒");
        history.findViewById(R.id.searchLocal).performClick();
        // Searching 青椒 leaves one matching entry.
        waitUntil(() -> history.getData().size() == 1);
        assertEquals("青椒肉丝", history.getData().get(0).getName());

        // An empty query is refused before any search.
        ((EditText) history.findViewById(R.id.queryStringList)).setText("  ");
        history.findViewById(R.id.searchLocal).performClick();
        // A query of only spaces changes nothing; the single match stays.
        assertEquals(1, history.getData().size());
    }

    @Test
    public void theSearchListsTheRecipesHoldingTheWord() throws Exception {
        SearchAndList search = open(SearchAndList.class, new Intent().putExtra("queryString", "番茄"));
        waitUntil(() -> ScreenTestSupport.shows(search.getWindow().getDecorView(), "番茄炒蛋"));
        // Only recipes whose names hold the word are listed.
        assertFalse(ScreenTestSupport.shows(search.getWindow().getDecorView(), "红烧肉"));
        // the search is counted among the words searched
        assertTrue(server.store.where("search_words", "word", "番茄").size() > 1);
    }

    @Test
    public void aRowTappedDuringTheNextSearchOpensTheRecipeItShows() throws Exception {
        SearchAndList search = open(SearchAndList.class, new Intent().putExtra("queryString", "番茄"));
        ListView list = search.findViewById(R.id.SearchList);
        // the page, and the next page asked ahead
        waitUntil(() -> ScreenTestSupport.shows(list, "番茄炒蛋") && server.store.where("search_words", "word", "番茄").size() == 3);

        // back closes the next search's progress dialog, and the first row is tapped while the answer is read
        ((EditText) search.findViewById(R.id.queryStringList)).setText("红烧");
        // Starts a second search for 红烧 while the first results still show.
        search.findViewById(R.id.searchButtonList).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        // Polls until the server has received the new search, which shows the request is under
        // way.
        while (server.store.where("search_words", "word", "红烧").isEmpty()) {
            Thread.sleep(50);
        }
        // Lets the answer start to be read before the tap.
        Thread.sleep(500);
        list.performItemClick(null, 0, 0);
        // The first row still showed 番茄炒蛋, so the tap opens 101.
        assertEquals("101", shadowOf(search).getNextStartedActivity().getStringExtra("_id"));
        waitUntil(() -> ScreenTestSupport.shows(list, "红烧肉"));
    }

    @Test
    public void aSearchAfterOneThatFoundNothingOpensTheRecipeTapped() throws Exception {
        SearchAndList search = open(SearchAndList.class, new Intent().putExtra("queryString", "蛋炒面"));
        ListView list = search.findViewById(R.id.SearchList);
        EditText query = search.findViewById(R.id.queryStringList);
        // nothing found: a tip and the suggested recipe above the empty list, once for each search
        waitUntil(() -> list.getHeaderViewsCount() == 2);
        search.findViewById(R.id.searchButtonList).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        // Repeating the search keeps two headers rather than adding another pair.
        assertEquals(2, list.getHeaderViewsCount());

        query.setText("番茄");
        search.findViewById(R.id.searchButtonList).performClick();
        waitUntil(() -> ScreenTestSupport.shows(list, "番茄炒蛋"));
        // the footer that loads the next page is back
        assertEquals(1, list.getFooterViewsCount());
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "番茄炒蛋", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Climbs from the matching TextView to the list's direct child, since getPositionForView
        // needs that row, whose position counts the headers.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertEquals("101", shadowOf(search).getNextStartedActivity().getStringExtra("_id"));
    }

    @Test
    public void aSecondSearchWithoutAnAnswerSaysSoAndCloses() throws Exception {
        SearchAndList search = open(SearchAndList.class, new Intent().putExtra("queryString", "番茄"));
        // the page, and the next page asked ahead
        waitUntil(() -> ScreenTestSupport.shows(search.findViewById(R.id.SearchList), "番茄炒蛋")
                && server.store.where("search_words", "word", "番茄").size() == 3);
        server.stop();
        ((EditText) search.findViewById(R.id.queryStringList)).setText("红烧");
        search.findViewById(R.id.searchButtonList).performClick();
        ScreenTestSupport.waitForToast("无法连接网络");
        assertTrue(search.isFinishing());
    }

    /** Eleven 鸡蛋饼: a page of ten, and one on the next page. */
    private void elevenPancakes() {
        for (int i = 0; i < 11; i++) {
            // Each copy of recipe 101 gets ids 500 to 510 and names 鸡蛋饼0 to 鸡蛋饼10.
            JsonObject recipe = server.store.byId("recipes", "101").deepCopy();
            recipe.addProperty("id", String.valueOf(500 + i));
            recipe.addProperty("name", "鸡蛋饼" + i);
            server.store.insert("recipes", recipe);
        }
    }

    @Test
    public void theRecipePickersSecondSearchLoadsItsOwnNextPage() throws Exception {
        elevenPancakes();
        // As WriteWeibo and WeiboReply open it, for a result.
        SearchForSelect pick = open(SearchForSelect.class, new Intent());
        ListView list = pick.findViewById(R.id.SearchList);
        EditText query = pick.findViewById(R.id.queryStringList);
        query.setText("鸡蛋饼");
        pick.findViewById(R.id.searchButtonList).performClick();
        // the page and its footer, then the next page fetched ahead
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11
                && server.store.where("search_words", "word", "鸡蛋饼").size() == 2);

        query.setText("红烧");
        pick.findViewById(R.id.searchButtonList).performClick();
        // 红烧 matches one recipe, so the footer that follows it reads "没有更多了".
        waitUntil(() -> list.getAdapter().getCount() == 2 && "没有更多了".equals(rowText(list, 1, R.id.addmore)));
        // Tapping the footer when nothing more is left keeps the list at two items.
        list.getAdapter().getView(1, null, list).performClick();
        ScreenTestSupport.idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("红烧肉", rowText(list, 0, R.id.name));
    }

    @Test
    public void theSearchResultsFetchTheNextPageAhead() throws Exception {
        elevenPancakes();
        // The fragment is used without its usual screen, so the app's managers are initialised
        // first.
        InitManager.getInstance().init(app);
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is captured in background instead of running, so the test decides when
        // each fetch runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecipeFragment results = new RecipeFragment();
        results.setQueryString("鸡蛋饼");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, results).commitNow();
        results.doSearch();
        // each page is fetched on a thread of its own once the screen has laid out what it holds
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread fetch = new Thread(background.remove(0));
            fetch.start();
            fetch.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The first page of ten and the next page of one give eleven rows.
        assertEquals(11, ((ListView) results.getView().findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void aTapOnTheSearchResultsSuggestionSearchesForIt() throws Exception {
        InitManager.getInstance().init(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecipeFragment results = new RecipeFragment();
        results.setQueryString("蛋炒面");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, results).commitNow();
        results.doSearch();
        ListView list = results.getView().findViewById(R.id.listView);
        // nothing found: a header and the suggested recipe's name above the empty list
        waitUntil(() -> list.getHeaderViewsCount() == 2 && list.getAdapter().getCount() == 2);
        // Tapping the suggestion (position 1) starts a search for it.
        list.getAdapter().getView(1, null, list).performClick();
        waitUntil(() -> list.getHeaderViewsCount() == 0 && list.getAdapter().getCount() > 0);
        // The new query replaces the old one, so the first result's name contains it.
        assertTrue(((ContentBean) list.getAdapter().getItem(0)).getName().contains(results.getQueryString()));
    }

    @Test
    public void theLatestAndThePopularListTheStoresRecipes() throws Exception {
        LastContent latest = open(LastContent.class, new Intent());
        // Each list shows recipes from the store.
        waitUntil(() -> ScreenTestSupport.shows(latest.getWindow().getDecorView(), "葱油拌面"));
        RecentTrend popular = open(RecentTrend.class, new Intent());
        waitUntil(() -> ScreenTestSupport.shows(popular.getWindow().getDecorView(), "麻婆豆腐"));
    }

    @Test
    public void typeSearchListsTheRecipesOfTheTag() throws Exception {
        // The extras RecipeTagTip puts in: the class 红烧 of 家常菜.
        TypeSearch search = open(TypeSearch.class, new Intent().putExtra("tags", "12").putExtra("tagNames", "红烧"));
        // The tag name extra is shown as the heading.
        assertEquals("红烧", ((TextView) search.findViewById(R.id.tags)).getText().toString());
        waitUntil(() -> RecipeTestSupport.names(search).contains("红烧肉"));
        // Tag 12 holds only 红烧肉 in the store.
        assertEquals(1, RecipeTestSupport.names(search).size());
        assertFalse(search.isFinishing());
    }

    @Test
    public void theOldHomeShowsTheKindsAndTheHottestAndAKindOpensItsRecipes() throws Exception {
        Index index = open(Index.class, new Intent());
        LinearLayout sections = index.findViewById(R.id.hotLayout);
        // Three sections, once the hottest recipes have loaded as well.
        waitUntil(() -> sections.getChildCount() == 3 && ScreenTestSupport.shows(index.findViewById(R.id.menulayout), "红烧肉"));
        assertTrue(ScreenTestSupport.shows(sections.getChildAt(1), "川菜"));

        sections.getChildAt(1).performClick();
        Intent kind = shadowOf(index).getNextStartedActivity();
        // The second section is 川菜, and it passes type "6".
        assertEquals("6", kind.getStringExtra("type"));
        GoodRecommended recommended = open(GoodRecommended.class, kind);
        waitUntil(() -> !RecipeTestSupport.names(recommended).isEmpty());
        // Only 麻婆豆腐 is listed for that type.
        assertEquals(java.util.Collections.singletonList("麻婆豆腐"), RecipeTestSupport.names(recommended));
    }

    @Test
    public void theRecipeClassificationClosesItsProgressWhenItsListDoesNotParse() throws Exception {
        // A state of "500" gives a list that cannot be read.
        server.on("selectRecipeHome.shtml", ex -> "{\"state\":\"500\"}");
        open(SelectForRecipeHome.class, new Intent());
        ScreenTestSupport.waitForToast("网络异常，请重试");
        // The error toast shows and the progress dialog is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theGuideHomeListsTheCommodities() throws Exception {
        HomeConfigIndex home = open(HomeConfigIndex.class, new Intent());
        waitUntil(() -> RecipeTestSupport.names(home).contains("铸铁珐琅炖锅"));
        // Every commodity in the store is listed once.
        assertEquals(server.store.table("guide_commodities").size(), RecipeTestSupport.names(home).size());
    }

    @Test
    public void chosenListsTheAlbumsHoldingRecipesAndOpensOne() throws Exception {
        Chosen chosen = open(Chosen.class, new Intent());
        ListView list = chosen.findViewById(R.id.list);
        // Only the two albums that hold recipes are listed.
        waitUntil(() -> RecipeTestSupport.names(chosen).size() == 2);
        // the album collected by another user comes first
        assertEquals("面点合集", RecipeTestSupport.names(chosen).get(0));
        list.performItemClick(null, 0, 0);
        Intent album = shadowOf(chosen).getNextStartedActivity();
        // The album passes its recipes as "104,102", the order they are listed in.
        assertEquals("104,102", album.getStringExtra("recipeididlist"));
    }

    @Test
    public void theSeasonShowsItsIngredientsAndOneOpensItsRecipes() {
        Season season = open(Season.class, new Intent());
        // Takes the first ingredient of the season that ChooseSeasonTool picks from the current
        // date.
        java.util.Map.Entry<String, String> first = cn.belrivel.bean.SeasonData.getMapList()
                .get(new cn.belrivel.util.ChooseSeasonTool().chooseSeasonLongitude()).firstEntry();
        ArrayList<View> found = new ArrayList<>();
        season.findViewById(R.id.linearLayout).findViewsWithText(found, first.getValue(), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        Intent tag = shadowOf(season).getNextStartedActivity();
        assertEquals(TypeSearch.class.getName(), tag.getComponent().getClassName());
        // The ingredient's key becomes the tags extra and its name the tagNames extra, as
        // TypeSearch expects.
        assertEquals(first.getKey(), tag.getStringExtra("tags"));
        assertEquals(first.getValue(), tag.getStringExtra("tagNames"));
    }
}
