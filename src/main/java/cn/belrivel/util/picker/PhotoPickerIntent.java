/*
 * An Intent subclass that only its own code can instantiate.
 */
package cn.belrivel.util.picker;

import android.content.Intent;

public class PhotoPickerIntent extends Intent {

	private PhotoPickerIntent() {
	}

}
