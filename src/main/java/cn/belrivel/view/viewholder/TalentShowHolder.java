/*
 * Shows a horizontal strip of talent entries and opens that user's home page on tap. Each initView
 * call builds a new adapter and layout manager, and its click listener reads from the list
 * captured in that call.
 */
package cn.belrivel.view.viewholder;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.belrivel.R;
import cn.belrivel.model.HomeItem;
import cn.belrivel.model.TalentShow;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.ui.adapter.OnTalentItemClickListener;
import cn.belrivel.ui.adapter.TalentShowAdapter;

import java.util.List;

public class TalentShowHolder {
	Context context;
	RecyclerView mRecyclerView;
	TalentShowAdapter mAdapter;

	public TalentShowHolder(Context context, View convertView) {
		this.context = context;

		// With a null convertView the recycler view stays null, and initView then fails.
		if (convertView != null) {
			mRecyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view_talent);
		}
	}

	public void initView(HomeItem rm) {
		final List<TalentShow> talentShowList = rm.getTalentShowList();
		mAdapter = new TalentShowAdapter(context, talentShowList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnTalentItemClickListener(new OnTalentItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// The position indexes the same list given to the adapter. The user id is sent
				// under "id", matching the user links in AdHolder.
				String userId = talentShowList.get(position).getId();
				Intent intent = new Intent(context, MeHomePageActivity.class);
				intent.putExtra("id", userId);
				context.startActivity(intent);
			}
		});
	}
}
