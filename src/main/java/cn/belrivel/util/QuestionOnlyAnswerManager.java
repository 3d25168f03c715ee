/*
 * Keeps a set of question ids in a private preferences file. saveAnswerOnly adds an id and
 * getAnswerOnly tests whether one is there, and callers reach both through the single shared
 * INSTANCE.
 */
package cn.belrivel.util;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The questions whose page the user switched to answers only, kept across starts.
 */
public class QuestionOnlyAnswerManager {

    private static final String PREFS_NAME = "question_only_answer";
    private static final String KEY_IDS = "ids";
    private static final QuestionOnlyAnswerManager INSTANCE = new QuestionOnlyAnswerManager();

    public static QuestionOnlyAnswerManager instance() {
        return INSTANCE;
    }

    private Set<String> ids(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getStringSet(KEY_IDS, new HashSet<String>());
    }

    public void saveAnswerOnly(Context context, String questionId) {
        // The set is copied before adding because the set that getStringSet returns must not be
        // modified.
        Set<String> ids = new HashSet<>(ids(context));
        ids.add(questionId);
        // apply writes the file in the background, and adding an id that is already there leaves
        // the set as it was.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putStringSet(KEY_IDS, ids).apply();
    }

    public boolean getAnswerOnly(Context context, String questionId) {
        return ids(context).contains(questionId);
    }
}
