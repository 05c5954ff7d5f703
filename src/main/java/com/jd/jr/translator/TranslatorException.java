/*
 * Unchecked exception type with empty, message, and message-with-cause constructors.
 */
package com.jd.jr.translator;

/**
 * Translator异常
 */
public class TranslatorException extends RuntimeException {

    public TranslatorException() {

    }

    public TranslatorException(String message) {
        super(message);
    }

    public TranslatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
