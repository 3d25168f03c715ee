/*
 * Calls RecipeApi and InterestApi as screens do, after serve() returns the AppServer and
 * InitManager sets up the request layer. Recorder catches the single callback each request gives:
 * onSuccess's BaseResult or onFailed's code. Its await spins the main looper until one of these
 * arrives or ten seconds pass. The tests read the parsed data, the server's store after a write,
 * or a failure code. Two of them swap a route with server.on to inspect the request and return a
 * 500 or a 204.
 */
package cn.belrivel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.belrivel.api.interests.InterestApi;
import cn.belrivel.api.recipe.RecipeApi;
import cn.belrivel.api.request.RecipeQueryType;
import cn.belrivel.bean.MyChannel;
import cn.belrivel.bean.RecipeClassifyListBean;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.activities.ScreenTestSupport;
import okhttp3.mockwebserver.MockResponse;
import server.AppServer;

import com.trs.channellib.channel.channel.ChannelEntity;

/**
 * Requests through the Retrofit layer, as the app configures it, against the server's replacement:
 * what the request carries, and how the store's answer, a server error and an empty answer reach
 * the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeApiRequestTest {
    /**
     * Kept so tests can read server.store and replace routes with server.on.
     */
    private AppServer server;

    @Before
    public void serveFirst() throws Exception {
        server = ScreenTestSupport.serve();
        // Runs after serve() and before any request, so requests are made with the app's
        // configuration.
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Collects the one callback a request gives. */
    private static class Recorder<T> extends BaseSubscriber<T> {
        /**
         * Set by onSuccess; it stays null until a success arrives.
         */
        BaseResult<T> result;
        /**
         * Boxed so that null means no failure yet, distinct from every code.
         */
        Integer failCode;

        Recorder() {
            super(null);
        }

        @Override
        public void onSuccess(BaseResult<T> baseResult) {
            result = baseResult;
        }

        @Override
        public void onFailed(int code, String msg) {
            failCode = code;
        }

        Recorder<T> await() throws InterruptedException {
            // The deadline is 10000 ms from now.
            long end = System.currentTimeMillis() + 10000;
            while (result == null && failCode == null && System.currentTimeMillis() < end) {
                // Runs the tasks queued on the main looper, so callbacks delivered there can set
                // the fields.
                shadowOf(Looper.getMainLooper()).idle();
                // Sleeps 10 ms between passes to give work on other threads time to finish.
                Thread.sleep(10);
            }
            // Returns even on timeout; result and failCode then stay null, and the caller's next
            // access fails the test.
            return this;
        }
    }

    private static List<String> names(Recorder<List<RecipeClassifyListBean.ListBean>> recorder) {
        List<String> names = new ArrayList<>();
        // Throws a NullPointerException if the request failed, because result is then null.
        recorder.result.getData().forEach(recipe -> names.add(recipe.getName()));
        return names;
    }

    @Test
    public void theHottestComeFirstAndAMissingTypeAsksForTheNewestAfterTheLastShown() throws Exception {
        Recorder<List<RecipeClassifyListBean.ListBean>> hottest = new Recorder<>();
        RecipeApi.getRecipeListByType(RecipeQueryType.HOTTEST, "", hottest);
        // A success carries code 0.
        assertEquals(0, hottest.await().result.getCode());
        assertEquals(Arrays.asList("麻婆豆腐", "红烧肉", "葱油拌面", "番茄炒蛋"), names(hottest));
        // The hottest list starts with recipe 103 of the server's store, matched by its imageid.
        assertEquals(server.store.byId("recipes", "103").get("imageid").getAsString(),
                hottest.result.getData().get(0).getImageid());

        Recorder<List<RecipeClassifyListBean.ListBean>> newest = new Recorder<>();
        // A null type with "101" as the last shown id yields the two recipes expected below.
        RecipeApi.getRecipeListByType(null, "101", newest);
        assertEquals(Arrays.asList("麻婆豆腐", "红烧肉"), names(newest.await()));
    }

    @Test
    public void theBuiltInChannelsAreLeftOutOfTheSubmittedInterests() throws Exception {
        ScreenTestSupport.logIn();
        List<ChannelEntity> selected = new ArrayList<>();
        // The built-in recommend and hottest channels are mixed in between two user channels.
        selected.add(MyChannel.newRecommendChannel().createChannelEntity());
        selected.add(new ChannelEntity("川菜", 6, false, true));
        selected.add(MyChannel.newHottestChannel().createChannelEntity());
        selected.add(new ChannelEntity("面食", 7, false, true));
        Recorder<Object> recorder = new Recorder<>();
        InterestApi.submitInterest(selected, recorder);
        assertTrue(recorder.await().result != null);
        // Only 川菜 and 面食 reach user 1's stored interests, in the order they were selected.
        assertEquals("[\"川菜\",\"面食\"]", server.store.byId("users", "1").get("interests").toString());
    }

    @Test
    public void aServerErrorReachesTheCallerWithItsCodeAndTheRequestCarriesTheClient() throws Exception {
        AtomicReference<String> tag = new AtomicReference<>();
        AtomicReference<String> terminal = new AtomicReference<>();
        // Replaces the getRecipeListByType.shtml route and records the request's Tag header and
        // terminal parameter.
        server.on("getRecipeListByType.shtml", ex -> {
            tag.set(ex.header("Tag"));
            terminal.set(ex.param("terminal"));
            return new MockResponse().setResponseCode(500);
        });
        Recorder<List<RecipeClassifyListBean.ListBean>> recorder = new Recorder<>();
        RecipeApi.getRecipeListByType(RecipeQueryType.NEWEST, "1", recorder);
        // The HTTP status 500 comes back as the failure code.
        assertEquals(Integer.valueOf(500), recorder.await().failCode);
        // Tag is 32 lowercase hex characters, then a dot, then digits.
        assertTrue(tag.get().matches("[0-9a-f]{32}\\.\\d+"));
        assertEquals("2", terminal.get());
    }

    @Test
    public void anEmptyAnswerIsAFailure() throws Exception {
        server.on("getRecipeListByType.shtml", ex -> new MockResponse().setResponseCode(204));
        Recorder<List<RecipeClassifyListBean.ListBean>> recorder = new Recorder<>();
        RecipeApi.getRecipeListByType(RecipeQueryType.NEWEST, "1", recorder);
        // A 204 with no body arrives as failure code -5002 rather than as a success.
        assertEquals(Integer.valueOf(-5002), recorder.await().failCode);
    }
}
