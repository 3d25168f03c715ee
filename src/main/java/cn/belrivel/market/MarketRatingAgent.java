/*
 * Decides when to ask the user to rate the app and shows that prompt. countAppOpenTimer raises an
 * open count in the "app_open_times" preferences until the is_rating flag is set, and
 * isShowRatingDialog gates every prompt on that count and flag. configRatingDialog may fetch a
 * title, description and on/off switch from the server; showRatingDialog then builds an
 * AlertDialog, preferring the server text over string resources, and shows it only on a
 * MainActivity that is neither destroyed, finishing nor paused. Tapping the positive button opens
 * the store via jump2Market and sets is_rating, which stops both counting and further prompts.
 */
package cn.belrivel.market;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.util.LogUtils;

import java.util.List;

public class MarketRatingAgent {

    private static MarketRatingAgent instance;
    private String title;
    private String desc;
    /**
     * Starts true so a prompt can appear without the server config; each showRatingDialog attempt
     * clears it for the rest of the process.
     */
    private boolean isShowDialog = true;

    /**
     * 市场评分弹窗
     */
    private AlertDialog mDialog;

    /**
     * 构建弹窗时使用的 context
     */
    private Context mDialogContext;


    public static MarketRatingAgent getInstance() {
        if (instance == null) {
            synchronized (MarketRatingAgent.class) {
                if (instance == null) {
                    instance = new MarketRatingAgent();
                }
            }
        }
        return instance;
    }

    /**
     * Scans all installed packages linearly; a null or empty name returns false without querying.
     */
    private boolean isAppInstalled(String packageName) {
        boolean installed = false;
        if (packageName != null && !packageName.isEmpty()) {
            List<PackageInfo> packages = MyApplication.getInstance()
                    .getApplicationContext().getPackageManager()
                    .getInstalledPackages(0);
            for (PackageInfo packageInfo : packages) {
                if (packageInfo.packageName.equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    /**
     * An unset count reads as 1, so the first call stores 2; once is_rating is true the count
     * freezes.
     */
    public void countAppOpenTimer() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("app_open_times", Context.MODE_PRIVATE);
        int times = sp.getInt("app_open_times", 1);
        Log.d("isShowRatingDialog", "currentOpenTimes:" + times);
        boolean isRating = sp.getBoolean("is_rating", false);
        if (!isRating) {
            int currentOpenTime = times + 1;
            sp.edit().putInt("app_open_times", currentOpenTime).apply();
        }
    }

    private boolean isShowRatingDialog() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("app_open_times", Context.MODE_PRIVATE);
        int currentOpenTimes = sp.getInt("app_open_times", 1);
        boolean isRating = sp.getBoolean("is_rating", false);
        // Example: counts 1 and 2 give false, 3 gives true, 4 false, 5 true, 6 false, 10 true; any
        // count is false after rating.
        return currentOpenTimes >= 3 && !isRating && (currentOpenTimes == 3 || currentOpenTimes % 5 == 0);
    }

    /**
     * Fetches only when the count already qualifies; the values are applied only for code 0 with
     * non-null data, so a failure keeps the current title, text and switch.
     */
    public void configRatingDialog() {
        if (isShowRatingDialog()) {
            ApiUtil.get(MyApplication.getInstance().getApplicationContext(), "http://api.recipes.example/pub/market/dialog/info", null, new ApiCallBack<MarketDialogInfoBean>(MarketDialogInfoBean.class) {
                @Override
                public void onSuccess(MarketDialogInfoBean resultData) {
                    if (resultData.getCode() == 0 && resultData.getData() != null) {
                        MarketDialogInfoBean.Data data = resultData.getData();
                        setTitle(data.getTitle());
                        setDesc(data.getDesc());
                        setShowDialog(data.isOpen());
                    }
                }
            });
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    public boolean showRatingDialog(Context context) {
        if (isShowDialog && isShowRatingDialog()) {
            // Cleared before showing so a second call in the same process returns false even if
            // this one shows nothing.
            setShowDialog(false);
            Resources resources = context.getResources();
            String titleStr = resources.getString(R.string.market_rating_title);
            String descStr = resources.getString(R.string.market_rating_desc);
            // Built once per context. Later calls with the same context reuse the title and text from that build.
            if (mDialog == null || mDialogContext != context) {
                mDialogContext = context;
                mDialog = new AlertDialog.Builder(context)
                        .setTitle(title != null && !title.isEmpty() ? title : titleStr)
                        .setMessage(desc != null && !desc.isEmpty() ? desc : descStr)
                        .setPositiveButton(resources.getString(R.string.encourage), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                jump2Market(context);
                                // Persisting is_rating makes isShowRatingDialog false from now on
                                // and stops countAppOpenTimer from counting.
                                SharedPreferences sp = context.getSharedPreferences("app_open_times", Context.MODE_PRIVATE);
                                sp.edit().putBoolean("is_rating", true).apply();
                            }
                        })
                        .setNegativeButton(resources.getString(R.string.next_time), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setShowDialog(false);
                            }
                        })
                        .create();
            }
            // Any non-MainActivity context returns false with nothing shown, yet the switch is
            // already cleared, so later calls fail too.
            if (context instanceof MainActivity) {
                boolean isDestroyed = ((MainActivity) context).isDestroyed();
                boolean isFinishing = ((MainActivity) context).isFinishing();
                boolean isOnPause = ((MainActivity) context).isOnPause();
                if (!isDestroyed && !isFinishing && !isOnPause) {
                    // Exceptions from show are only printed; the method still returns true.
                    try {
                        mDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // True means a prompt was attempted on MainActivity, even when its state prevented
                // showing.
                return true;
            }
        }
        return false;
    }

    public void hideRatingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 跳转到市场
     *
     * @param context context
     */
    public void jump2Market(Context context) {
        // NORMAL's package is empty unless setPackageName changed it; when empty the intent is
        // left unpinned and the system picks the handler.
        String currPkgName = Market.NORMAL.getPackageName();
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setAction(Intent.ACTION_VIEW);
            if (!currPkgName.isEmpty() && isAppInstalled(currPkgName)) {
                // 指定应用商店
                intent.setPackage(currPkgName);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.d("没有安装任何应用市场");
        }
    }
}
