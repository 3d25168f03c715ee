package cn.belrivel.bean;

import java.util.List;

/**
 * A page of items of type T, as the server sends it under "list".
 */
public class ListPo<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
