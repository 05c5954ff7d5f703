package com.selroza.frame.task;

public class BaseTask {
    public interface TaskCallback {
    }
}
