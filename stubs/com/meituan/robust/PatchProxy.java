package com.meituan.robust;

/**
 * Stand-in for the Robust hot-fix runtime's PatchProxy (not served by any registry reachable here).
 * Every patched method asks isSupport first and runs its own body when the answer is false. A patch
 * would be reached through the redirect field; with no patch loaded that field stays null, so the
 * original method body always runs.
 */
public class PatchProxy {

    public static boolean isSupport(Object[] args, Object host, ChangeQuickRedirect redirect, boolean isStatic,
                                    int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupport(methodName(host, isStatic, methodNumber), args);
    }

    public static Object accessDispatch(Object[] args, Object host, ChangeQuickRedirect redirect, boolean isStatic,
                                        int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect == null ? null : redirect.accessDispatch(methodName(host, isStatic, methodNumber), args);
    }

    private static String methodName(Object host, boolean isStatic, int methodNumber) {
        return (host == null ? "static" : host.getClass().getName()) + ":" + isStatic + ":" + methodNumber;
    }
}
