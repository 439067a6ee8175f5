/*
 * Stand-in for the InstallAnywhere API (com.zerog.ia.api.pub).
 * Not InstallAnywhere's code; written from this project's callers.
 */
package com.zerog.ia.api.pub;

public class PreviousRequestException extends Exception {

	public PreviousRequestException(String message) {
		super(message);
	}
}
