/*
 * Helps with fragments in a FragmentManager. One method shows a single fragment and hides every
 * other fragment the manager holds, adding it to the container first if needed. The other removes
 * all fragments the manager holds, logging any error instead of throwing it.
 */
package cn.belrivel.support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentUtils {
    public static void showHideFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Running the add synchronously puts the new fragment into getFragments() before the
        // show/hide loop reads that list.
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(containerId, fragment).commit();
            fragmentManager.executePendingTransactions();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Walks every fragment the manager holds, whatever container it is in, so fragments in
        // other containers are hidden too.
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment item : fragments) {
            if (item == fragment) {
                transaction.show(item);
            } else {
                transaction.hide(item);
            }
        }
        transaction.commit();
    }

    public static void clearFragments(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        try {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments.isEmpty()) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                transaction.remove(fragments.get(i));
            }
            transaction.commit();
            // Runs the removals now, so the manager is empty when this method returns.
            fragmentManager.executePendingTransactions();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
