package com.selroza.base.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static handler method with the url format it serves ("trade/orderHS/:tradeType/...").
 * Router_Mapping holds the mappings built from these marks; Router.map registers them.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Router {
    String value();
}
