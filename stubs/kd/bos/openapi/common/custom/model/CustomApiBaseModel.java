// Stand-in for the host platform's model base (kd.bos is not rebuilt).
package kd.bos.openapi.common.custom.model;

import java.io.Serializable;

public class CustomApiBaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
