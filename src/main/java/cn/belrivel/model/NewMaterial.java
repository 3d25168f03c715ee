/*
 * A write-only ingredient entry: name, dosage and order number, all strings, set through setters
 * with no getters here.
 */
package cn.belrivel.model;

public class NewMaterial {
    private String dosage;
    private String name;
    private String ordernum;

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }
}
