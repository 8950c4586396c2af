/*
 * Saves supplier enrollment rows inside the confirm operation's transaction. For each enrollment
 * it removes that supplier's existing src_enrollsupplier rows for the project. It then saves one
 * new row per chosen package, copying the project, the supplier, the package and the LINK_FIELDS
 * contact fields from the enrollment.
 */
package kd.scm.tnd.opplugin;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.pds.common.suplinkman.PdsLinkManFacade;

/**
 * 
 * @说明 报名登记确认：每个报名包登记一行报名供应商
 *
 */
public class TndBidEnrollConfirmOp extends AbstractOperationServicePlugIn {

	@Override
	public void beginOperationTransaction(DynamicObject[] dataEntities) {
		for (DynamicObject enrollData : dataEntities) {
			long projectId = enrollData.getLong("project");
			DynamicObject supplier = enrollData.getDynamicObject("supplier");
			// 重新报名时替换该供应商原有的报名数据
			QFilter qFilter = new QFilter("billid", "=", projectId).and("supplier", "=", supplier);
			// Without this delete, a second confirmation would leave the earlier package rows
			// beside the new ones.
			DeleteServiceHelper.delete("src_enrollsupplier", qFilter.toArray());

			List<DynamicObject> enrollRows = new ArrayList<>();
			for (DynamicObject entryRow : enrollData.getDynamicObjectCollection("entrypackage")) {
				DynamicObject packageObj = entryRow.getDynamicObject("packagename");
				// Entry rows without a package are skipped, so an enrollment with no package
				// chosen only clears the old rows.
				if (packageObj == null) {
					continue;
				}
				DynamicObject enrollRow = BusinessDataServiceHelper.newDynamicObject("src_enrollsupplier");
				enrollRow.set("billid", projectId);
				enrollRow.set("supplier", supplier);
				// The stored value is the package reference held on the chosen package object, not
				// that object itself.
				enrollRow.set("package", packageObj.get("package"));
				for (String field : PdsLinkManFacade.LINK_FIELDS) {
					enrollRow.set(field, enrollData.get(field));
				}
				enrollRows.add(enrollRow);
			}
			// There is one save per enrollment, with an empty array when every entry was skipped.
			SaveServiceHelper.save(enrollRows.toArray(new DynamicObject[0]));
		}
	}

}
