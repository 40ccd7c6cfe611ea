/*
 * Reports whether any runtime permission in a list is still ungranted, checking each one against
 * the application context kept since construction.
 */
package com.dralaro.smart_agriculture.tolls;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Checks runtime permissions.
 */
public class PermissionsChecker {
	private final Context context;

	public PermissionsChecker(Context context) {
		this.context = context.getApplicationContext();
	}

	/** true if any of the permissions is not granted */
	public boolean lacksPermissions(String... permissions) {
		// Stops at the first ungranted permission, and an empty list returns false.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission)
					!= PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}
}
