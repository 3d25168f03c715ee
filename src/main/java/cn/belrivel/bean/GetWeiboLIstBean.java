/*
 * Wraps a list of FirstWeiBoPo entries, null until filled.
 */
package cn.belrivel.bean;

import java.util.List;

public class GetWeiboLIstBean {
    private List<FirstWeiBoPo> list;

    public List<FirstWeiBoPo> getList() {
        return list;
    }
}
