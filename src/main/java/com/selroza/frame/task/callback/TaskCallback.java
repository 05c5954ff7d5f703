package com.selroza.frame.task.callback;

public interface TaskCallback {
}
