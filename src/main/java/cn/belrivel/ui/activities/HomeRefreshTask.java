package cn.belrivel.ui.activities;

/**
 * Pull-to-refresh on the home list: reloads the home data when it runs.
 */
class HomeRefreshTask implements Runnable {
    private final HomeActivity activity;

    HomeRefreshTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.loadHomeData();
        }
    }
}
