package com.ai.abc.exception;

/**
 * Stand-in for the platform's exception module: an unchecked exception with a message.
 */
public class BaseException extends RuntimeException {

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, String detail) {
		super(message + detail);
	}
}
