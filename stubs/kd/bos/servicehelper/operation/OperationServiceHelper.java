// Stand-in for the host platform's operation service (kd.bos is not rebuilt): runs the plugin that
// src/main/resources/metadata.json registers for the entity's operation, if any.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DataStore;

public class OperationServiceHelper {
	/** An id that matches no row fails the operation. */
	public static OperationResult executeOperate(String operationKey, String entityNumber, Object[] ids,
			OperateOption option) {
		List<DynamicObject> dataEntities = new ArrayList<>();
		for (Object id : ids) {
			DynamicObject obj = BusinessDataServiceHelper.loadSingle(id, entityNumber);
			if (obj == null) {
				return new OperationResult(false, entityNumber + " " + id + " not found, " + operationKey + " failed");
			}
			dataEntities.add(obj);
		}
		return executeOperate(operationKey, entityNumber, dataEntities.toArray(new DynamicObject[0]), option);
	}

	public static OperationResult executeOperate(String operationKey, String entityNumber,
			DynamicObject[] dataEntities, OperateOption option) {
		// Only the registered plugin's beginOperationTransaction runs here. There are no
		// validators, no other plugin events and no save, unlike the platform's full operation
		// pipeline.
		String plugin = DataStore.metadata(entityNumber).path("operations").path(operationKey).asText("");
		try {
			if (!plugin.isEmpty()) {
				((AbstractOperationServicePlugIn) Class.forName(plugin).getDeclaredConstructor().newInstance())
						.beginOperationTransaction(dataEntities);
			}
		} catch (Exception e) {
			return new OperationResult(false, String.valueOf(e.getMessage()));
		}
		return new OperationResult(true, operationKey + " done");
	}
}
