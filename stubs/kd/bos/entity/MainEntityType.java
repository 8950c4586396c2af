// Stand-in for the host platform's entity type (kd.bos is not rebuilt), built from src/main/resources/metadata.json.
package kd.bos.entity;

import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MainEntityType extends DynamicObjectType {
	private final Map<String, Object> properties;

	public MainEntityType(String name, Map<String, DynamicObjectType> collections, Map<String, Object> properties) {
		super(name, collections);
		this.properties = properties;
	}

	public Object findProperty(String name) {
		return properties.get(name);
	}
}
