package cn.belrivel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.belrivel.model.AtUser;

/**
 * "@name" in a talk links to the home page of the user of that name in the talk's list.
 */
@RunWith(RobolectricTestRunner.class)
public class AtUserLinkTest {

    private final List<AtUser> atUsers = Arrays.asList(
            new Gson().fromJson("{\"nickname\":\"Ann\",\"id\":\"7\"}", AtUser.class));

    @Test
    public void eachMentionOpensItsUsersHomePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        text.setText("hi @Ann and @Bob: look");
        BelrivelUserManager.getInstance().addAtUserLinker(text, atUsers);

        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);

        spans[0].onClick(text);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.belrivel.ui.activities.MeHomePageActivity", home.getComponent().getClassName());
        assertEquals("7", home.getStringExtra("id"));

        spans[1].onClick(text);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
