package com.selroza.base.router;

import java.util.List;

/**
 * A component the router can call into (trade, account): its id and its operations, each naming
 * the class and the public method that carries it out.
 */
public class Component {

    public final String id;
    public final List<Operation> operations;

    public Component(String id, List<Operation> operations) {
        this.id = id;
        this.operations = operations;
    }

    /**
     * One operation: its id, its name, and the class and method Router.open calls for it.
     */
    public static class Operation {
        public final String operationId;
        public final String name;
        public final String className;
        public final String methodName;

        public Operation(String operationId, String name, String className, String methodName) {
            this.operationId = operationId;
            this.name = name;
            this.className = className;
            this.methodName = methodName;
        }
    }
}
