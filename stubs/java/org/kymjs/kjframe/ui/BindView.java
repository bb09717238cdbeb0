// A small stand-in for the KJFrameLibrary API, written for this app.
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field of a KJActivity or KJFragment to the view with the given id once the root view
 * is set. With click = true the screen also becomes the view's click listener, so the click
 * reaches widgetClick(View).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int id();

    boolean click() default false;
}
