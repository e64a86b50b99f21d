// Stand-in for xUtils 2's ViewUtils (not served by any registry here): inject(Activity) puts the
// views into the @ViewInject fields of the activity's class and its superclasses and sends the
// clicks of @OnClick views to their methods (which take the clicked View); private ones too.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(final Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				View view = inject == null ? null : find(activity, inject.value(), field.getName());
				if (view != null) {
					field.setAccessible(true);
					try {
						field.set(activity, view);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick click = method.getAnnotation(OnClick.class);
				Class<?>[] types = method.getParameterTypes();
				if (click == null || types.length != 1 || !types[0].isAssignableFrom(View.class)) {
					continue;
				}
				View view = find(activity, click.value(), method.getName());
				if (view != null) {
					method.setAccessible(true);
					view.setOnClickListener(v -> call(method, activity, v));
				}
			}
		}
	}

	private static View find(Activity activity, int id, String member) {
		View view = activity.findViewById(id);
		if (view == null) {
			Log.w("ViewUtils", activity.getClass().getSimpleName() + "." + member + ": no view with id 0x" + Integer.toHexString(id));
		}
		return view;
	}

	private static void call(Method method, Activity activity, View view) {
		try {
			method.invoke(activity, view);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
