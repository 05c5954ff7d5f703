package com.selroza.account.activity;


/** The branch page's back button. */
class BackClickListener2 extends BackClickListener {
    BackClickListener2(SelectDepartmentActivity activity) {
        super(activity);
    }
}
