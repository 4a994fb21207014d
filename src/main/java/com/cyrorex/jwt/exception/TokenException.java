/*
 * Checked exception that carries a short failure code, read with getCode.
 */
package com.cyrorex.jwt.exception;

public class TokenException extends Exception {
	private final String code;

	public TokenException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}

}
