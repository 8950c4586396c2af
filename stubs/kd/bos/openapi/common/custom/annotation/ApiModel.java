// Stand-in for the host platform's annotation (kd.bos is not rebuilt): marks a request or answer model.
package kd.bos.openapi.common.custom.annotation;

public @interface ApiModel {
}
