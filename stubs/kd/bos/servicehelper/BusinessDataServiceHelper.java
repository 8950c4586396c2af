// Stand-in for the host platform's data service (kd.bos is not rebuilt), over the rows of DataStore.
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
	/** null when no row has that id. */
	public static DynamicObject loadSingle(Object pk, String entityName) {
		List<DynamicObject> rows = DataStore.find(entityName, new QFilter("id", "=", pk).toArray());
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * selectProperties is ignored here, so every stored field comes back, while the platform loads
	 * only those listed.
	 */
	public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
		return loadSingle(pk, entityName);
	}

	public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
		return DataStore.find(entityName, filters).toArray(new DynamicObject[0]);
	}

	public static DynamicObject newDynamicObject(String entityName) {
		return new DynamicObject(DataStore.type(entityName));
	}
}
