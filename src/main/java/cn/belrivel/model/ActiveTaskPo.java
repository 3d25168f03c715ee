/*
 * Holds one entry of an active-value task list: a type, a tag name, and slots for a OnceTask and a
 * TodayTask. All fields start as null or zero and are filled through setters.
 */
package cn.belrivel.model;

public class ActiveTaskPo {
    /**
     * No type values are defined here; it stays 0 until setType is called.
     */
    private int type;
    private String tagName;
    private OnceTask onceTask;
    private TodayTask todayTask;

    public void setType(int type) {
        this.type = type;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setOnceTask(OnceTask onceTask) {
        this.onceTask = onceTask;
    }

    public void setTodayTask(TodayTask todayTask) {
        this.todayTask = todayTask;
    }

    public int getType() {
        return type;
    }

    public String getTagName() {
        return tagName;
    }

    public OnceTask getOnceTask() {
        return onceTask;
    }

    public TodayTask getTodayTask() {
        return todayTask;
    }
}
