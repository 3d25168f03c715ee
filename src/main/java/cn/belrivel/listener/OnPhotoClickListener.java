/*
 * Photo click callback with the position and whether the action bar should hide.
 */
package cn.belrivel.listener;

import android.view.View;

public interface OnPhotoClickListener {

    void onClick(View rootView, int position, boolean shouldActionBarHide);

}
