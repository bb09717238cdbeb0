// A small stand-in for the KJFrameLibrary API, written for this app.
package org.kymjs.kjframe.database.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the primary-key field of a class that {@link org.kymjs.kjframe.KJDB} stores. An int or
 * long key is filled by SQLite (auto increment); any other type is stored as given.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
