// Stand-in for the host platform's save service (kd.bos is not rebuilt): a new row gets the next free id.
package kd.bos.servicehelper.operation;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DataStore;

public class SaveServiceHelper {
	public static synchronized DynamicObject[] save(DynamicObject[] dataEntities) {
		for (DynamicObject obj : dataEntities) {
			List<DynamicObject> rows = DataStore.rows(obj.getDataEntityType().getName());
			if (obj.getLong("id") == 0) {
				// Rows with ids 3 and 7 give 8. The platform's generated ids don't follow max plus
				// one.
				obj.set("id", rows.stream().mapToLong(row -> row.getLong("id")).max().orElse(0) + 1);
			}
			if (!rows.contains(obj)) {
				rows.add(obj);
			}
		}
		return dataEntities;
	}
}
