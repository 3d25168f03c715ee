package cn.belrivel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.belrivel.util.language.LanguageSpUtil;
import cn.belrivel.util.language.LocalManageUtil;

/**
 * The settings the screens store: push switches, the Weibo token's expiry, the older screens'
 * login kind, the language and the questions shown as answers only.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredSettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferencesUtil util = new SharedPreferencesUtil();

    @Test
    public void pushKindsAreShownUntilSwitchedOff() {
        assertTrue(util.getMessageState(app, "aboutswitchView"));
        util.saveMessageState(app, "aboutswitchView", false);
        assertFalse(util.getMessageState(app, "aboutswitchView"));
        assertTrue(util.getMessageState(app, "messageswitchView"));
    }

    @Test
    public void anExpiredWeiboTokenCountsAsNone() {
        assertNull(util.getSinaToken(app));
        util.saveSinaToken(app, "t", "u", System.currentTimeMillis() - 1000);
        assertFalse(util.isHaveSinaToken(app));
        util.saveSinaToken(app, "t", "u", System.currentTimeMillis() + 60000);
        assertTrue(util.isHaveSinaToken(app));
        assertEquals("u", new AppPrefs().readToken(app).getUid());
        util.removeSinaToken(app);
        assertFalse(new AppPrefs().isBonded(app));
    }

    @Test
    public void theOlderScreensNameTheLoginKind() {
        AppPrefs prefs = new AppPrefs();
        assertNull(prefs.getLoginType());
        assertEquals(0, prefs.getLoginState(app));
        util.saveLoginType(app, SharedPreferencesUtil.PHONE);
        assertEquals("phoneType", prefs.getLoginType());
        assertEquals(prefs.loggedInState, prefs.getLoginState(app));
    }

    @Test
    public void theChosenLanguageGivesTheLocale() {
        assertEquals(1, LanguageSpUtil.getInstance(app).getSelectLanguage());
        LocalManageUtil.saveSelectLanguage(app, 2);
        assertEquals(java.util.Locale.TRADITIONAL_CHINESE, LocalManageUtil.setLocal(app).getResources().getConfiguration().getLocales().get(0));
        LocalManageUtil.saveSelectLanguage(app, 1);
    }

    @Test
    public void questionsRememberAnswersOnly() {
        assertFalse(QuestionOnlyAnswerManager.instance().getAnswerOnly(app, "q1"));
        QuestionOnlyAnswerManager.instance().saveAnswerOnly(app, "q1");
        assertTrue(QuestionOnlyAnswerManager.instance().getAnswerOnly(app, "q1"));
        assertFalse(QuestionOnlyAnswerManager.instance().getAnswerOnly(app, "q2"));
    }
}
