// Stand-in for Realm Java's annotation (see io/realm/Realm.java): the model classes a module lists.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    /**
     * Only classes() is kept here; Realm's RealmModule also has allClasses() and library().
     */
    Class<?>[] classes() default {};
}
