package com.network.api;

/**
 * Answer of one request, called on the main thread: the reply body, an error message, or no reply.
 */
public interface RequestListener {
	public void onComplete(String response);

	public void onError(String errorMessage);

	public void onException(HttpException e);
}
