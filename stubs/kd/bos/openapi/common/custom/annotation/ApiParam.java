// Stand-in for the host platform's annotation (kd.bos is not rebuilt): describes a request parameter.
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiParam {
	String value();

	boolean required() default false;

	int position() default 0;
}
