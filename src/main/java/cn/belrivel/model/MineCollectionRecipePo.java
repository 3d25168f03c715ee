package cn.belrivel.model;

public class MineCollectionRecipePo {
    private String id;

    public String getId() {
        return id;
    }
}
