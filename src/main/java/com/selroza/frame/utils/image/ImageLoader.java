package com.selroza.frame.utils.image;

public class ImageLoader {
    public interface LoadingListener {
    }
}
