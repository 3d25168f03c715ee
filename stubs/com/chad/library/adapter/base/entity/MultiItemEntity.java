// Working replacement for the list-adapter helper library (BaseRecyclerViewAdapterHelper 2.x, not served):
// an item that names its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
