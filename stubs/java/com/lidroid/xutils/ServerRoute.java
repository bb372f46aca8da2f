// Stand-in helper for the xUtils 2 library (not part of xUtils): the one routing setting shared by HttpUtils and BitmapUtils.
package com.lidroid.xutils;

/**
 * With the system property {@code api.server} set (e.g. http://127.0.0.1:8080), an http(s) URL
 * keeps its path and query and gets that origin instead of its own; without it the URL is unchanged.
 */
final class ServerRoute {

	private ServerRoute() {
	}

	static String rewrite(String url) {
		String server = System.getProperty("api.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		String lower = url.toLowerCase();
		if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
			return url;
		}
		int hostStart = url.indexOf("://") + 3;
		int end = url.length();
		for (char c : new char[] { '/', '?', '#' }) {
			int i = url.indexOf(c, hostStart);
			if (i >= 0 && i < end) {
				end = i;
			}
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(end);
	}
}
