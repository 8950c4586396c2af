// Stand-in for the host platform's row collection (kd.bos is not rebuilt).
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
	private static final long serialVersionUID = 1L;
	private final transient DynamicObjectType itemType;

	public DynamicObjectCollection(DynamicObjectType itemType) {
		this.itemType = itemType;
	}

	public DynamicObject addNew() {
		DynamicObject row = new DynamicObject(itemType);
		add(row);
		return row;
	}
}
