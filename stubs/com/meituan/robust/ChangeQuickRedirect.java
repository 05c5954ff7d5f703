package com.meituan.robust;

/**
 * Stand-in for the Robust hot-fix runtime's ChangeQuickRedirect (not served by any registry reachable
 * here). The app's classes keep a static field of this type that a loaded patch would set; no patch is
 * ever loaded here, so nothing implements it.
 */
public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] args);

    Object accessDispatch(String methodName, Object[] args);
}
