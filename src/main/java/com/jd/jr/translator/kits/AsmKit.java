package com.jd.jr.translator.kits;

/**
 * Whether classes may be generated at run time (not on Android).
 */
public class AsmKit {

    public static boolean isAndroid() {
        String vm = System.getProperty("java.vm.name");
        return (vm != null && vm.toLowerCase().contains("dalvik")) || classExists("android.os.Build");
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name, false, AsmKit.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
