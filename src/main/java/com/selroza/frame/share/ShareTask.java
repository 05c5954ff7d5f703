package com.selroza.frame.share;

public class ShareTask {
}
