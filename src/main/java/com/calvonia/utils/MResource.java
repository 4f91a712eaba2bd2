/*
 * Resolves a resource id by reflection: it finds the nested class of com.calvonia.up2sky.R whose
 * name after $ equals className, reads its static int field name, and returns 0 if either is
 * absent or any exception occurs.
 */
package com.calvonia.utils;

import android.content.Context;

public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		int id = 0;
		try {
			Class<?>[] cls = Class.forName(
					"com.calvonia.up2sky" + ".R").getClasses();
			Class<?> desireClass = null;
			for (Class<?> cl : cls) {
				// For example, "com.calvonia.up2sky.R$layout" splits to "layout", which is
				// compared with className.
				if (cl.getName().split("\\$")[1].equals(className)) {
					desireClass = cl;
					break;
				}
			}
			if (desireClass != null)
				id = desireClass.getField(name).getInt(desireClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

}
