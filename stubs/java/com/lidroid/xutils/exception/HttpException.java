// Stand-in for xUtils 2's HttpException: a failed request (HTTP status >= 400 or an I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
