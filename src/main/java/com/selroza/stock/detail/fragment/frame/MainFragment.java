/*
 * Subclasses ExtraFragment with only a constructor, inheriting all its behaviour.
 */
package com.selroza.stock.detail.fragment.frame;

import cn.jiajixin.nuwa.Hack;

public class MainFragment extends ExtraFragment {
    public MainFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
