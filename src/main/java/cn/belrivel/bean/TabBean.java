package cn.belrivel.bean;

/**
 * One tab of a pager: its title and its page.
 */
public class TabBean<T> {
    private String title;
    private T page;

    public TabBean(String title, T page) {
        this.title = title;
        this.page = page;
    }

    public String getTitle() {
        return title;
    }

    public T getPage() {
        return page;
    }
}
