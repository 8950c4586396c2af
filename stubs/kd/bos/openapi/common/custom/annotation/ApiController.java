// Stand-in for the host platform's annotation (kd.bos is not rebuilt): marks a class that the host serves.
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiController {
	String value();

	String desc() default "";
}
