/*
 * Starts the app's image loaders, HTTP client, SDKs and ad, pay and login helpers, at most once
 * per process. getInstance lazily creates one shared instance. init runs under that instance's
 * lock and is guarded by the isInit flag, so it sets everything up in a single pass and every
 * later call returns at once, whatever context it is given. The recipe search SDK is joined to the
 * app through AppReshCallback, which sends searches, taps and user identity back to the app's own
 * screens and managers.
 */
package cn.belrivel.manager;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.belrivel.mcabtest.support.utils.MachineManager;
import com.belrivel.recipesearch.RecipeSearchConfig;
import com.belrivel.recipesearch.RecipeSearchSdk;
import com.belrivel.recipesearch.callback.SimpleReshCallback;
import com.belrivel.recipesearch.entity.Course;
import com.belrivel.recipesearch.entity.Recipe;
import com.brisafen.payadapter.support.PayHelper;
import com.brisafen.thirdpartadapter.support.LoginHelper;
import com.bumptech.glide.Glide;
import com.dalletia.operating.OperatingConfig;
import com.dalletia.operating.OperatingSdk;
import com.dalletia.operating.http.HttpConfig;
import com.dalletia.operating.loader.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.greenrobot.eventbus.EventBus;

import cn.belrivel.BuildConfig;
import cn.belrivel.ad.AppRestartAdManager;
import cn.belrivel.event.SearchRecipeEvent;
import cn.belrivel.fragment.SearchHistoryFragment;
import cn.belrivel.http.Api;
import cn.belrivel.http.retrofit.HttpManager;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.activities.OnlineTeachIntroActivity;
import cn.belrivel.util.SearchHistoryUtil;

/**
 * Starts the app's services. Runs once the user has agreed to the privacy step, and only once a
 * process.
 */
public class InitManager {

    /**
     * Created on the first getInstance call and then shared for as long as the class stays loaded.
     */
    private static InitManager instance;
    /**
     * Set at the start of init, before the first service is set up, so every later call returns at
     * the check.
     */
    private boolean isInit;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private InitManager() {
    }

    /**
     * Locks on the class, so two threads that both make the first call get the same instance.
     */
    public static synchronized InitManager getInstance() {
        if (instance == null) {
            instance = new InitManager();
        }
        return instance;
    }

    /**
     * Locks on the instance, so a concurrent caller waits, then sees isInit and returns.
     */
    public synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        isInit = true;
        // The SDKs below get the application rather than the caller's context, so none of them
        // keeps a reference to an activity.
        Application application = (Application) context.getApplicationContext();
        // Universal Image Loader with its default settings; this must run before that loader is
        // used anywhere in the app.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        // The base URL is Api.BELRIVEL with "/" appended, since a Retrofit base URL must end in a
        // slash.
        HttpManager.getInstance().init(new HttpConfig.Builder().baseUrl(Api.BELRIVEL + "/").build());
        // The operating SDK is told the application id and this device's machine id, and it draws
        // its images through Glide.
        OperatingSdk.getInstance().init(application, new OperatingConfig.Builder()
                .appId(BuildConfig.APPLICATION_ID)
                .machineId(MachineManager.instance().getMachine(application))
                .imageLoader(new ImageLoader() {
                    @Override
                    public void loadImage(ImageView imageView, String resName, String imgUrl) {
                        // Glide.with(view) ties the load to the lifecycle of the view's host, so
                        // the load is dropped when that host goes away.
                        Glide.with(imageView).load(imgUrl).into(imageView);
                    }
                })
                .build());
        // The search SDK's calls back into the app all go through the AppReshCallback below.
        RecipeSearchSdk.getInstance().init(application, new RecipeSearchConfig.Builder()
                .reshCallBack(new AppReshCallback())
                .build());
        // The ad managers and the pay and login helpers come last, and each is given the same
        // application.
        AppRestartAdManager.getInstance().init(application);
        InterstitialAdManager.getInstance().init(application);
        PayHelper.init(application);
        LoginHelper.init(application);
    }

    /**
     * What the search module asks of the app: its history page, the user, and where a result leads.
     */
    private static class AppReshCallback extends SimpleReshCallback {

        @Override
        public Fragment getSearchHistoryFragment() {
            // Returns a new fragment every time the search module asks for one.
            return new SearchHistoryFragment();
        }

        @Override
        public void onStartSearch(Context context, String keyword) {
            // The keyword is saved to local history first, and SEARCH_SUCCESS is then posted on
            // the default EventBus.
            SearchHistoryUtil.saveSearchHistory(context, keyword);
            EventBus.getDefault().post(SearchRecipeEvent.SEARCH_SUCCESS);
        }

        @Override
        public void onImageLoader(ImageView imageView, String url) {
            Glide.with(imageView).load(url).into(imageView);
        }

        @Override
        public void onRecipeClick(Context context, Recipe recipe) {
            // Opens the recipe detail with the source label "搜索" ("search") and the flag set to
            // true.
            NewRecipDetail.start(context, recipe.getId(), "搜索", true);
        }

        @Override
        public void onCourseClick(Context context, Course course) {
            OnlineTeachIntroActivity.start(context, course.getId());
        }

        @Override
        public String getAuth(Context context) {
            // Returns whatever authorization the user manager holds; login state is not checked
            // here.
            return BelrivelUserManager.getInstance().getAuthorization();
        }

        @Override
        public String getUserId(Context context) {
            // Returns null when no one is logged in, otherwise the id from the user info.
            return BelrivelUserManager.getInstance().isLogin() ? BelrivelUserManager.getInstance().getUserInfo().getId() : null;
        }

        @Override
        public String getMachineId(Context context) {
            // The same machine id that was given to the operating SDK in init.
            return MachineManager.instance().getMachine(context);
        }

        @Override
        public String getAppId() {
            // The same application id that was given to the operating SDK.
            return BuildConfig.APPLICATION_ID;
        }

        @Override
        public void onMaskClick(View v) {
            // Posts MASK_CLICK only; the tapped view is not sent with the event.
            EventBus.getDefault().post(SearchRecipeEvent.MASK_CLICK);
        }
    }
}
