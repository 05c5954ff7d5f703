package com.jd.jr.stock.frame.app;

/**
 * The classes that the app's scheme URLs open, one String field each naming the class. In debug
 * builds AppInitializer.checkAppSchemes loads every class named here and fails the start on a
 * missing one. This build declares no scheme targets of its own.
 */
public class AppScheme {
}
