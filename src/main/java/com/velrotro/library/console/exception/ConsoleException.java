/*
 * Checked exception that carries only a message, with no cause.
 */
package com.velrotro.library.console.exception;

public class ConsoleException extends Exception {
	public ConsoleException(String message) {
		super(message);
	}
}
