package com.network.api;

/**
 * A request that got no reply: no connection, a time-out, a broken transfer or an unreadable file.
 */
public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
