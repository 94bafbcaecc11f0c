package com.asset_utils;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Helpers for the app's assets.
 */
public class AssetUtils
{
	/**
	 * The names of the assets in the given folder.
	 */
	public static String[] list(String dir, AssetManager assets) throws IOException
	{
		return assets.list(dir);
	}
}
