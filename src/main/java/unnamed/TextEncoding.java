/*
 * Runtime-retained annotation for method parameters. It carries an encoding name that defaults to
 * "binary" and a value string that defaults to empty.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface TextEncoding {
    String encoding() default "binary";

    String value() default "";
}
