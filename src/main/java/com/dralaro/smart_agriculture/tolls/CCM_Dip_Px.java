package com.dralaro.smart_agriculture.tolls;

import android.content.Context;

/**
 * Unit conversion for layout code.
 */
public class CCM_Dip_Px {

	private CCM_Dip_Px() {
	}

	/** dp to whole pixels for this screen's density, rounded. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
