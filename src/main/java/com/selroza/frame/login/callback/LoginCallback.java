package com.selroza.frame.login.callback;

public interface LoginCallback {
}
