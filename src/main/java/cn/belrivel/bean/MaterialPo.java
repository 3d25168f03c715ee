/*
 * Holds a Serializable name, dosage, ordernum and id. The name, dosage and ordernum fields have
 * setters, while id is read-only.
 */
package cn.belrivel.bean;

import java.io.Serializable;

public class MaterialPo implements Serializable {
    private String name;
    private String dosage;
    private int ordernum;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    /**
     * Stores the value as given; ordernum reads 0 until this is called.
     */
    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public String getId() {
        return id;
    }
}
