// Stand-in for the host platform's data entity (kd.bos is not rebuilt): named values of a row. A path such as
// "supplier.id" reads through a reference, whether it holds the referenced row or only its id.
package kd.bos.dataentity.entity;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject {
	private final DynamicObjectType type;
	private final Map<String, Object> values = new HashMap<>();

	public DynamicObject(DynamicObjectType type) {
		this.type = type;
		type.getCollections().forEach((name, itemType) -> values.put(name, new DynamicObjectCollection(itemType)));
	}

	public DynamicObjectType getDataEntityType() {
		return type;
	}

	public Object get(String name) {
		int dot = name.indexOf('.');
		if (dot < 0 || values.containsKey(name)) {
			return values.get(name);
		}
		Object ref = values.get(name.substring(0, dot));
		if (ref instanceof DynamicObject) {
			return ((DynamicObject) ref).get(name.substring(dot + 1));
		}
		return "id".equals(name.substring(dot + 1)) ? ref : null;
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}

	public long getLong(String name) {
		Object value = get(name);
		if (value instanceof DynamicObject) {
			return ((DynamicObject) value).getLong("id");
		}
		return value == null ? 0L : ((Number) value).longValue();
	}

	/** A date is stored as text such as "2099-12-31 18:00:00". */
	public Date getDate(String name) {
		Object value = get(name);
		return value == null || value instanceof Date ? (Date) value : Timestamp.valueOf(value.toString());
	}

	public DynamicObject getDynamicObject(String name) {
		return (DynamicObject) get(name);
	}

	public DynamicObjectCollection getDynamicObjectCollection(String name) {
		return (DynamicObjectCollection) get(name);
	}
}
