package cn.belrivel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalletia.operating.http.HttpConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
import cn.belrivel.http.retrofit.HttpManager;

import com.trs.channellib.channel.channel.ChannelEntity;

/**
 * Requests through the Retrofit layer against a server on this machine: what the request carries,
 * and how an answer, a server error and an unreachable server reach the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeApiRequestTest {
    private HttpServer server;
    private final AtomicReference<String> query = new AtomicReference<>();
    private final AtomicReference<String> path = new AtomicReference<>();
    private final AtomicReference<String> tag = new AtomicReference<>();
    private volatile int status = 200;
    private volatile String body = "";

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().getPath());
            query.set(exchange.getRequestURI().getQuery());
            tag.set(exchange.getRequestHeaders().getFirst("Tag"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        HttpManager.getInstance().init(new HttpConfig.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/").build());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Collects the one callback a request gives. */
    private static class Recorder<T> extends BaseSubscriber<T> {
        BaseResult<T> result;
        Integer failCode;
        String failMsg;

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
            failMsg = msg;
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (result == null && failCode == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void aRecipeListRequestCarriesItsTypeAndTheClientAndReadsTheList() throws Exception {
        body = "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"id\":\"7\",\"name\":\"Egg soup\",\"imageid\":\"i7\"}]}";
        Recorder<List<RecipeClassifyListBean.ListBean>> recorder = new Recorder<>();
        RecipeApi.getRecipeListByType(RecipeQueryType.HOTTEST, "12", recorder);
        recorder.await();

        assertEquals("/public/getRecipeListByType.shtml", path.get());
        List<String> params = Arrays.asList(query.get().split("&"));
        assertTrue(params.contains("type=hottest"));
        assertTrue(params.contains("id=12"));
        assertTrue(params.contains("terminal=2"));
        assertTrue(tag.get().matches("[0-9a-f]{32}\\.\\d+"));
        assertNotNull(recorder.result);
        assertEquals(0, recorder.result.getCode());
        assertEquals("Egg soup", recorder.result.getData().get(0).getName());
        assertEquals("i7", recorder.result.getData().get(0).getImageid());
    }

    @Test
    public void aMissingTypeAsksForTheNewest() throws Exception {
        body = "{\"code\":0,\"data\":[]}";
        Recorder<List<RecipeClassifyListBean.ListBean>> recorder = new Recorder<>();
        RecipeApi.getRecipeListByType(null, "12", recorder);
        recorder.await();
        assertTrue(Arrays.asList(query.get().split("&")).contains("type=newest"));
    }

    @Test
    public void theBuiltInChannelsAreLeftOutOfTheSubmittedInterests() throws Exception {
        body = "{\"code\":0}";
        List<ChannelEntity> selected = new ArrayList<>();
        selected.add(MyChannel.newRecommendChannel().createChannelEntity());
        selected.add(new ChannelEntity("Soup", 3, false, true));
        selected.add(MyChannel.newHottestChannel().createChannelEntity());
        selected.add(new ChannelEntity("Cake", 4, false, true));
        Recorder<Object> recorder = new Recorder<>();
        InterestApi.submitInterest(selected, recorder);
        recorder.await();
        assertEquals("/public/submitInterest.shtml", path.get());
        assertTrue(Arrays.asList(query.get().split("&")).contains("interest=Soup,Cake"));
    }

    @Test
    public void aServerErrorReachesTheCallerWithItsCode() throws Exception {
        status = 500;
        Recorder<List<RecipeClassifyListBean.ListBean>> recorder = new Recorder<>();
        RecipeApi.getRecipeListByType(RecipeQueryType.NEWEST, "1", recorder);
        recorder.await();
        assertEquals(Integer.valueOf(500), recorder.failCode);
    }

    @Test
    public void anEmptyAnswerIsAFailure() throws Exception {
        status = 204;
        Recorder<List<RecipeClassifyListBean.ListBean>> recorder = new Recorder<>();
        RecipeApi.getRecipeListByType(RecipeQueryType.NEWEST, "1", recorder);
        recorder.await();
        assertEquals(Integer.valueOf(-5002), recorder.failCode);
    }

    @Test
    public void anUnreachableServerIsANetworkFailure() throws Exception {
        server.stop(0);
        Recorder<List<RecipeClassifyListBean.ListBean>> recorder = new Recorder<>();
        RecipeApi.getRecipeListByType(RecipeQueryType.NEWEST, "1", recorder);
        recorder.await();
        assertEquals(Integer.valueOf(-5000), recorder.failCode);
        assertEquals("网络异常", recorder.failMsg);
    }
}
