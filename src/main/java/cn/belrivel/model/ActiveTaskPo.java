package cn.belrivel.model;

public class ActiveTaskPo {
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
}
