package cn.belrivel.widget;

import java.util.Comparator;

import cn.belrivel.bean.AtPersonBean;

/**
 * Orders contacts by their sort letter: recent contacts ("%") first, then A to Z, then "#".
 */
public class PinyinComparator implements Comparator<AtPersonBean.ContactListBean> {

    @Override
    public int compare(AtPersonBean.ContactListBean o1, AtPersonBean.ContactListBean o2) {
        return Integer.compare(rank(o1.getSortLetters()), rank(o2.getSortLetters()));
    }

    private static int rank(String letters) {
        if ("%".equals(letters)) {
            return 0;
        }
        if ("#".equals(letters)) {
            return 100;
        }
        return letters.charAt(0);
    }
}
