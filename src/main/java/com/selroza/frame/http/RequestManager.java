package com.selroza.frame.http;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The running request tasks by tag (the screen's class name), so a closing screen cancels its own. */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    private final Map<String, List<AsyncTask<?, ?, ?>>> tasks = new HashMap<>();

    public static RequestManager getInstance() {
        return instance;
    }

    public synchronized void add(String tag, AsyncTask<?, ?, ?> task) {
        List<AsyncTask<?, ?, ?>> list = tasks.get(tag);
        if (list == null) tasks.put(tag, list = new ArrayList<>());
        list.add(task);
    }

    /** Cancels the tag's tasks that have not finished. */
    public synchronized void cancel(String tag) {
        List<AsyncTask<?, ?, ?>> list = tasks.remove(tag);
        if (list == null) return;
        for (AsyncTask<?, ?, ?> task : list) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) task.cancel(true);
        }
    }
}
