package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for the Meizu push SDK's SubTagsStatus (see com.meizu.cloud.pushsdk.PushManager). */
public class SubTagsStatus {
}
