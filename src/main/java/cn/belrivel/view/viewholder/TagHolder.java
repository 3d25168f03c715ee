/*
 * Binds a section header row that shows the tag name and routes its "more" button by the item's
 * numeric tag type.
 */
package cn.belrivel.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.model.HomeItem;
import cn.belrivel.ui.activities.HomeRecipeActivity;
import cn.belrivel.ui.activities.HomeSpecialActivity;
import cn.belrivel.ui.activities.HomeTalentActivity;
import cn.belrivel.ui.activities.MainActivity;

public class TagHolder {
	Context context;
	private TextView tvType;
	private Button btnMore;

	public TagHolder(Context context, View convertView) {
		this.context = context;

		if (convertView != null) {
			tvType = (TextView) convertView.findViewById(R.id.tv_tag_txt);
			btnMore = (Button) convertView.findViewById(R.id.btn_tag_more);
		}
	}

	public void refreshUI(HomeItem rm) {
		final String tagName = rm.getTagName();
		tvType.setText(tagName);
		// Both tag values are captured as finals so the listener uses this bind's values.
		final int tagType = rm.getTagType();
		btnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				switch (tagType) {
				case SPECIAL:
					intent.setClass(context, HomeSpecialActivity.class);
					intent.putExtra("title", tagName);
					context.startActivity(intent);
					break;
				case RECIPE:
					intent.setClass(context, HomeRecipeActivity.class);
					intent.putExtra("title", tagName);
					context.startActivity(intent);
					break;
				// Casts the context to MainActivity, so type 5 works only when the holder is built
				// with that activity as its context.
				case TALK_SHOW:
					((MainActivity) context).switchTab(2);
					break;
				case TALENT_SHOW:
					intent.setClass(context, HomeTalentActivity.class);
					intent.putExtra("title", tagName);
					context.startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Tag type codes compared against getTagType; any other value falls to default, and the click
	 * does nothing.
	 */
	private static final int SPECIAL = 2, RECIPE = 4, TALK_SHOW = 5,
			TALENT_SHOW = 6;
}
