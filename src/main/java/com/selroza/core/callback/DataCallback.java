package com.selroza.core.callback;

import java.util.ArrayList;

/** Answer of a load of codes or ids. */
public interface DataCallback {

    void onSuccess(ArrayList<String> data);

    void onFailed();
}
