package com.nordetia.renwuyuapp.database;

import android.net.Uri;

public class BIContentProvider extends BIBaseContentProvider {

	@Override
	public String tableName(Uri uri) {
		String unifPath = uri.toString();
		int subInd = unifPath.lastIndexOf("/");
		String tName = unifPath.substring(subInd + 1);
		return tName;
	}
}
