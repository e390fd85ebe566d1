package com.ralvarex.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ralvarex.util.LogUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills the @ViewInject fields of an activity, fragment, dialog or view holder with the views of
 * its layout, and joins its @OnClick and @OnItemClick methods to their views. The handler's own
 * class and its superclasses up to the framework's are read.
 */
public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, new ViewFinder(activity));
	}

	public static void inject(Object handler, View view) {
		inject(handler, new ViewFinder(view));
	}

	private static void inject(Object handler, ViewFinder finder) {
		for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					View view = finder.findViewById(inject.value(), inject.parentId());
					if (view != null) {
						try {
							field.setAccessible(true);
							field.set(handler, view);
						} catch (Exception e) {
							LogUtils.e("inject " + field.getName() + ": " + e);
						}
					}
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				method.setAccessible(true);
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					for (int id : onClick.value()) {
						View view = finder.findViewById(id);
						if (view != null) {
							view.setOnClickListener(v -> call(handler, method, v));
						}
					}
				}
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				if (onItemClick != null) {
					for (int id : onItemClick.value()) {
						View view = finder.findViewById(id);
						if (view instanceof AdapterView) {
							((AdapterView<?>) view).setOnItemClickListener(
									(parent, v, position, rowId) -> call(handler, method, parent, v, position, rowId));
						}
					}
				}
			}
		}
	}

	private static void call(Object handler, Method method, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isFramework(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}
}
