/*
 * Runtime-visible flags set on an activity class. Each defaults to false, so an annotation with no
 * arguments asks for none of the status bar changes.
 */
package app.ui.kit.core.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Status bar settings of an activity class, read by IkCompatActivity when it is created.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StatusBarConfig {
    boolean fitSystemWindows() default false;

    boolean translucentSystemBars() default false;

    boolean translucentStatus() default false;

    boolean darkStatusBar() default false;
}
