/*
 * Switches one or more password fields between masked and clear text, using the first field's
 * input type as the shared state so every field flips together on each click.
 */
package cn.belrivel.ui;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/** A password screen's eye icon: shows masked password fields in clear, and masks them again. */
class EyeToggleListener implements View.OnClickListener {
	private final ImageView image;
	private final EditText[] inputs;

	/**
	 * Covers only PasswordActivity's single password field.
	 */
	EyeToggleListener(PasswordActivity activity, ImageView image) {
		this(image, activity.passwordInput);
	}

	EyeToggleListener(ImageView image, EditText... inputs) {
		this.image = image;
		this.inputs = inputs;
	}

	@Override
	public void onClick(View v) {
		// Needs at least one field. A field counts as masked only when its variation bits equal
		// the plain password variation; any other variation is treated as shown, so the click
		// masks it.
		boolean masked = (inputs[0].getInputType() & InputType.TYPE_MASK_VARIATION)
				== InputType.TYPE_TEXT_VARIATION_PASSWORD;
		// The icon is selected while the fields show clear text.
		image.setSelected(masked);
		for (EditText input : inputs) {
			input.setInputType(InputType.TYPE_CLASS_TEXT | (masked
					? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
			// Puts the cursor after the last character once the type has changed.
			input.setSelection(input.getText().length());
		}
	}
}
