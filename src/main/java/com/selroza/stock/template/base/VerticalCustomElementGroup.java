/*
 * Abstract element group built with a null context and bean; subclasses only supply the item class
 * through getTClass.
 */
package com.selroza.stock.template.base;

import com.selroza.core.template.BaseElementGroup;

public abstract class VerticalCustomElementGroup<T> extends BaseElementGroup {

    protected VerticalCustomElementGroup() {
        super(null, null);
    }


    public abstract Class<T> getTClass();


}
