// Stand-in for the host platform's row type (kd.bos is not rebuilt): its name and the item types of its collections.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.Map;

public class DynamicObjectType {
	private final String name;
	private final Map<String, DynamicObjectType> collections;

	public DynamicObjectType(String name, Map<String, DynamicObjectType> collections) {
		this.name = name;
		this.collections = collections;
	}

	public String getName() {
		return name;
	}

	public Map<String, DynamicObjectType> getCollections() {
		return collections;
	}
}
