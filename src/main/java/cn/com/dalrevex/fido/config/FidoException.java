/*
 * Checked exception that, with only the default constructor, carries no message or cause.
 */
package cn.com.dalrevex.fido.config;

public class FidoException extends Exception {

	private static final long serialVersionUID = -3171917831853661243L;

}
