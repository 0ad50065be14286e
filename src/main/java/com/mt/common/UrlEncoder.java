package com.mt.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds UTF-8 form-encoded query strings and reads parameters (such as the OAuth access_token)
 * back out of the query or fragment of a redirect URL.
 */
public class UrlEncoder {

	/** name=value pairs joined with '&', both parts URL-encoded. */
	public static String encodeParams(List<Parameter> params) {
		StringBuilder sb = new StringBuilder();
		for (Parameter p : params) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(encode(p.getName())).append('=').append(encode(p.getValue()));
		}
		return sb.toString();
	}

	public static String encodeParameters(List<Parameter> params) {
		return encodeParams(params);
	}

	public static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The raw value of a parameter in the query or fragment of url, or null. A name starting with
	 * '#' matches only right after the fragment mark.
	 */
	public static String extractParam(String url, String name) {
		if (url == null)
			return null;
		Matcher m = Pattern.compile((name.startsWith("#") ? "" : "[?&#]") + Pattern.quote(name) + "=([^&#]*)")
				.matcher(url);
		return m.find() ? m.group(1) : null;
	}

	public static String getParam(String url, String name) {
		return extractParam(url, name);
	}

	/** The access_token of a redirect URL, or null. */
	public static String extractParam(String url) {
		return extractParam(url, "access_token");
	}

	public static String extractToken(String url) {
		return extractParam(url);
	}

	public static String getAccessToken(String url) {
		return extractParam(url);
	}
}
