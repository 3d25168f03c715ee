/*
 * Collects location, province, city, area and street strings through setters only. With no getters
 * declared, nothing here reads them back, and unset fields stay null.
 */
package cn.belrivel.bean;

public class LocationNetPo {
    private String location;
    private String province;
    private String city;
    private String area;
    private String street;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
