package cn.belrivel.util;

/**
 * The older list screen's data access over the stored session.
 */
public class DataHelper {

    private final SessionHelper sessionHelper;

    public DataHelper(SessionHelper sessionHelper) {
        this.sessionHelper = sessionHelper;
    }
}
