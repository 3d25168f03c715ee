/*
 * Maps the stored language choice to a locale and builds contexts configured with it; saving
 * passes through to LanguageSpUtil.
 */
package cn.belrivel.util.language;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives contexts the locale of the language the user picked (LanguageSpUtil).
 */
public class LocalManageUtil {

    public static Locale getSelectLocale(Context context) {
        // Only 2 gives traditional Chinese; 1 or any other number falls back to simplified.
        return LanguageSpUtil.getInstance(context).getSelectLanguage() == 2
                ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
    }

    public static Context setLocal(Context context) {
        // The configuration is copied so the passed context stays as it was; callers must use the
        // returned context instead.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getSelectLocale(context));
        return context.createConfigurationContext(configuration);
    }

    public static void saveSelectLanguage(Context context, int language) {
        LanguageSpUtil.getInstance(context).saveSelectLanguage(language);
    }
}
