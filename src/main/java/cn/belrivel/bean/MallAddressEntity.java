/*
 * Address list row that pairs an address bean with a fixed row type, either a title or an item,
 * for a multi-type adapter.
 */
package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MallAddressEntity implements MultiItemEntity {
    private int type;

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;

    private MallAddressBean.DataBean bean;

    /**
     * The type is not checked against TYPE_TITLE or TYPE_ITEM, and it has no setter afterwards.
     */
    public MallAddressEntity(MallAddressBean.DataBean bean,int type){
        this.bean = bean;
        this.type = type;
    }


    @Override
    public int getItemType() {
        return type;
    }

    public MallAddressBean.DataBean getBean() {
        return bean;
    }

    public void setBean(MallAddressBean.DataBean bean) {
        this.bean = bean;
    }
}
