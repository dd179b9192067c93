package com.video.test;

import android.content.Context;

/**
 * Looks up resource ids by name, so the code does not name the app's R class directly.
 */
public class MResource {
	/**
	 * Returns the id of resource name of type className (layout, id, raw...) in the R class of
	 * packageName, or 0 when there is none.
	 */
	public static int getIdByName(Context context, String packageName, String className,
			String name) {
		try {
			return context.getClassLoader().loadClass(packageName + ".R$" + className)
					.getField(name).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
