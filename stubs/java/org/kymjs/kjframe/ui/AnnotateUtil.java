// A small stand-in for the KJFrameLibrary API, written for this app.
package org.kymjs.kjframe.ui;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the {@link BindView} fields of a screen from its view tree.
 */
public final class AnnotateUtil {

    private AnnotateUtil() {
    }

    /**
     * Sets every {@link BindView} field declared by the class of target and its superclasses,
     * up to (not including) stopClass, to root.findViewById(id). Where click is true and the
     * view exists, target becomes its click listener.
     */
    public static void initBindView(Object target, View root, Class<?> stopClass) {
        for (Class<?> cls = target.getClass(); cls != null && cls != stopClass
                && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = root.findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new RuntimeException("cannot bind " + cls.getSimpleName() + "."
                            + field.getName() + " to " + view, e);
                }
                if (bind.click() && view != null) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
