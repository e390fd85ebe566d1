/*
 * Binds a handler method to view events, using its annotation and a ViewFinder.
 */
package com.ralvarex.view;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public interface ViewCustomEventListener {

    void setEventListener(Object handler, ViewFinder finder, Annotation info, Method method);
}
