package cn.belrivel.support;

/**
 * The app's name for the search module's TextWatcher whose methods do nothing, so a user overrides
 * only the ones it needs.
 */
public class SimpleTextWatcher extends com.belrivel.recipesearch.callback.SimpleTextWatcher {
}
