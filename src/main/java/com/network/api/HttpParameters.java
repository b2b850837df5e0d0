package com.network.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Form fields in the order they were added; a key added twice is sent twice.
 */
public class HttpParameters {
	private final List<String[]> params = new ArrayList<String[]>();

	public void add(String key, String value) {
		params.add(new String[]{key, value});
	}

	public void add(String key, int value) {
		add(key, String.valueOf(value));
	}

	/** application/x-www-form-urlencoded text, UTF-8. */
	public String encode() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] param : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(param[1]), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
