package cn.belrivel.model;

/**
 * A task done once a day for active value, as the active value reply lists it: its title and what it
 * gives (the keys of the app's task lists, as in bean.DailyTask).
 */
public class TodayTask {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
