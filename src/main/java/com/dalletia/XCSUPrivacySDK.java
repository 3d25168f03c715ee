package com.dalletia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dalletia.olduserandcompliance.bean.base.PrivacyEvent;
import com.dalletia.olduserandcompliance.util.SPUtils;

import cn.belrivel.R;

/**
 * The privacy step: asks for the user's agreement before the app initialises, and offers the
 * tourist mode (browsing recipes with nothing collected) to a user who declines.
 */
public class XCSUPrivacySDK {

    private static final String TOURIST_ACTIVITY = "cn.dalletia.recipe.touristmode.ui.search.TouristRecipeSearchActivity";

    private static XCSUPrivacySDK instance;

    public interface OnPrivacyCallBack {
        void onEvent(PrivacyEvent privacyEvent);
    }

    private XCSUPrivacySDK() {
    }

    public static synchronized XCSUPrivacySDK instance() {
        if (instance == null) {
            instance = new XCSUPrivacySDK();
        }
        return instance;
    }

    /**
     * With the agreement already given, the app goes on at once. Otherwise the agreement is shown;
     * agreeing goes on, declining opens the tourist mode. After a recall of the agreement the next
     * start opens the tourist mode once without asking.
     */
    public void startWithTourist(final Activity activity, boolean isAgree, final OnPrivacyCallBack callBack) {
        SPUtils.init(activity);
        if (isAgree) {
            agree(callBack);
            return;
        }
        if (SPUtils.isGoTourist()) {
            SPUtils.setIsGoTourist(false);
            goTourist(activity);
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_privacy);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tvPrivacyAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                agree(callBack);
            }
        });
        dialog.findViewById(R.id.tvPrivacyDisagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goTourist(activity);
            }
        });
        dialog.show();
    }

    private void agree(OnPrivacyCallBack callBack) {
        callBack.onEvent(new PrivacyEvent(PrivacyEvent.FLAG_AGREED));
        callBack.onEvent(new PrivacyEvent(PrivacyEvent.FLAG_CONTINUE));
    }

    private void goTourist(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, TOURIST_ACTIVITY));
        activity.finish();
    }
}
