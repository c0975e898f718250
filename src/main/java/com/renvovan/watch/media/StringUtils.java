package com.renvovan.watch.media;

/**
 * String helpers that treat null like an empty string.
 */
public final class StringUtils {
	/** Returns {@code true} if the string is null or contains only whitespace. */
	public static boolean isBlank(String str) {
		// For example, a tab plus a space is blank, but " a " is not.
		return str == null || str.trim().length() == 0;
	}
}
