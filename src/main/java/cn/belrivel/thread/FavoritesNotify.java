/*
 * Fills the SearchList view with the Favorites activity's data: it adds the activity's button
 * footer, then sets a SearchAdapter and item click listener. The activity passed in must be a
 * Favorites.
 */
package cn.belrivel.thread;

import android.view.View;
import android.widget.ListView;

import cn.belrivel.R;
import cn.belrivel.adapter.SearchAdapter;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.Favorites;

public class FavoritesNotify implements Runnable {

	private BelrivelActivity active;

	public FavoritesNotify(BelrivelActivity active) {
		this.active = active;

	}

	@Override
	public void run() {
		Favorites fa = (Favorites) active;
		ListView listView = (ListView) active.findViewById(R.id.SearchList);
		View buv = fa.getButtonView();
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(buv);
		SearchAdapter adapter = new SearchAdapter(active, fa.getData());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(fa.haveSearchlistListener);
	}
}
