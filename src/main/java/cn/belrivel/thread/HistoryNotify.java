/*
 * Fills the SearchList view with the History activity's data. It swaps the refresh footer for the
 * button footer, then sets a SearchAdapter and item click listener. The activity must be a
 * History.
 */
package cn.belrivel.thread;

import android.view.View;
import android.widget.ListView;

import cn.belrivel.R;
import cn.belrivel.adapter.SearchAdapter;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.History;

public class HistoryNotify implements Runnable {
	private BelrivelActivity active;

	public HistoryNotify(BelrivelActivity active) {
		this.active = active;

	}

	@Override
	public void run() {
		History fa = (History) active;
		ListView listView = (ListView) active.findViewById(R.id.SearchList);
		View refv = fa.getRefreshView();
		// The refresh footer is removed first, so only the button footer stays under the list.
		listView.removeFooterView(refv);
		View buv = fa.getButtonView();
		listView.addFooterView(buv);
		SearchAdapter adapter = new SearchAdapter(active, fa.getData());
        listView.setAdapter(adapter);
		listView.setOnItemClickListener(fa.haveSearchlistListener);
	}
}
