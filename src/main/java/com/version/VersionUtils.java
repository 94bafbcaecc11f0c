package com.version;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the app's version code, which is also the database version.
 */
public class VersionUtils
{
	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException
	{
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}
}
