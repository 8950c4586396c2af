// Stand-in for the host platform's delete service (kd.bos is not rebuilt).
package kd.bos.servicehelper.operation;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DataStore;

public class DeleteServiceHelper {
	public static int delete(String entityName, QFilter[] filters) {
		List<DynamicObject> rows = DataStore.find(entityName, filters);
		DataStore.rows(entityName).removeAll(rows);
		return rows.size();
	}
}
