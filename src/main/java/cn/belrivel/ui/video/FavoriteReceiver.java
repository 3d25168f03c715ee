package cn.belrivel.ui.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/** The save window reports "菜谱收藏": the screen says that the recipe is saved, once a registration. */
class FavoriteReceiver extends BroadcastReceiver {
	private final RecipeVideo activity;

	FavoriteReceiver(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.unregisterReceiver(this);
		if (intent.getBooleanExtra("isSave", false)) {
			Message msg = new Message();
			msg.obj = "菜谱已收藏！";
			activity.toastHandler.sendMessage(msg);
		}
	}
}
