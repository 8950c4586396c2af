// Stand-in for the host platform's query service (kd.bos is not rebuilt): plain rows holding the selected fields.
package kd.bos.servicehelper;

import java.util.HashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
	public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
		DynamicObjectCollection result = new DynamicObjectCollection(new DynamicObjectType(entityName, new HashMap<>()));
		for (DynamicObject row : DataStore.find(entityName, filters)) {
			DynamicObject item = result.addNew();
			for (String field : selectFields.split(",")) {
				// Each result row holds only the selected fields, stored under the field text as
				// written, so "supplier.id" stays a single dotted key.
				item.set(field.trim(), row.get(field.trim()));
			}
		}
		return result;
	}

	public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
		DynamicObjectCollection rows = query(entityName, selectFields, filters);
		return rows.isEmpty() ? null : rows.get(0);
	}
}
