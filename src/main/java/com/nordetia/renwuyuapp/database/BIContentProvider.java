/*
 * Concrete provider that names the table by the URI's first path segment, for both table and row
 * URIs.
 */
package com.nordetia.renwuyuapp.database;

import android.net.Uri;

public class BIContentProvider extends BIBaseContentProvider {

	@Override
	public String tableName(Uri uri) {
		// the table is the first path segment; a single-row URI adds the id after it
		return uri.getPathSegments().get(0);
	}
}
