// Stand-in for the host platform's multi-basedata field (kd.bos is not rebuilt).
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MulBasedataProp {
	private final DynamicObjectType itemType;

	public MulBasedataProp(DynamicObjectType itemType) {
		this.itemType = itemType;
	}

	public DynamicObjectType getDynamicCollectionItemPropertyType() {
		return itemType;
	}
}
