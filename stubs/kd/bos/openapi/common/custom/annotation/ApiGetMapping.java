// Stand-in for the host platform's annotation (kd.bos is not rebuilt): a part of the served path.
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiGetMapping {
	String value();
}
