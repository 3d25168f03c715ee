package cn.belrivel.model;

public class TalentShow {
    private String id;

    public String getId() {
        return id;
    }
}
