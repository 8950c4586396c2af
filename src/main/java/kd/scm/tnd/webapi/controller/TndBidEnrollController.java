/*
 * Serves the open-API endpoints for enrollment registration: listing the current user's suppliers
 * with contact and credit-code data, and confirming an enrollment. enrollConfirm builds an unsaved
 * tnd_bidenroll object from the posted model and checks the project, the supplier, the user's
 * ownership of that supplier and permission, each check stopping with a "400" result. It then
 * fills package entry rows through setEntryEntity, copies them into the multi-select field through
 * setMultiBasedataForObject, and runs the confirm operation. The entry rows must exist before the
 * multi-select copy, because that copy reads them.
 */
package kd.scm.tnd.webapi.controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.common.util.ParamUtil;
import kd.scm.pds.common.suplinkman.PdsLinkManFacade;
import kd.scm.pds.common.util.PdsCommonUtils;
import kd.scm.tnd.webapi.model.TndBidEnrollEntryModel;
import kd.scm.tnd.webapi.model.TndBidEnrollModel;
import kd.scm.tnd.webapi.util.TndBidEnrollUtil;

/**
 * 
 * 投标报名API
 * 
 *
 */
@ApiController(value = "tnd", desc = "报名登记")
@ApiMapping("tnd_bidenroll")
public class TndBidEnrollController implements Serializable {

	@ApiGetMapping("getSuppliers")
	public CustomApiResult<List<TndBidEnrollEntryModel>> getSuppliers() {

		// The current user's suppliers, and the only ones this endpoint reports.
		List<Long> supplierIds = PdsCommonUtils.getSupplierByUserOfBizPartner();

		if (supplierIds.size() == 0) {
			return CustomApiResult.fail("400", ResManager.loadKDString("无可用的供应商，请联系管理员",
					"TndBidEnrollController_4", "scm-tnd-webapi"));
		}

		QFilter supplierFilter = new QFilter("id", "in", supplierIds);

		DynamicObjectCollection supplierCols = QueryServiceHelper.query("bd_supplier", "id,name,societycreditcode",
				new QFilter[] { supplierFilter });

		// Supplier rows keyed by id so the loop below can find each one directly.
		Map<Long, DynamicObject> suppliers = supplierCols.stream()
				.collect(Collectors.toMap(k -> k.getLong("id"), k -> k));

		// 获取联系人信息
		Map<Long, Map<String, String>> linkManMap = new HashMap<>(8);
		// Same parameter rule as in TndApplyController: null, empty or "bd_supplier" read supplier
		// contacts, and any other value reads registered-supplier contacts.
		Object supplierType = ParamUtil.getParamObj("0DUM2+6E41IA", "suppliertype");
		if (supplierType == null || "".equals(supplierType) || "bd_supplier".equals(supplierType.toString())) {
			linkManMap = PdsLinkManFacade.getSupplierLinkMans(suppliers.keySet());
		} else {
			linkManMap = PdsLinkManFacade.getRegSupplierLinkMans(suppliers.keySet());
		}

		List<TndBidEnrollEntryModel> supplierList = new ArrayList<>(suppliers.size());

		// Walks supplierIds rather than the query result, so the output keeps the order in which
		// the user's suppliers were returned.
		for (Long supplierId : supplierIds) {

			TndBidEnrollEntryModel supplier = new TndBidEnrollEntryModel();

			supplier.setSupId(supplierId);
			Map<String, String> linkMan = linkManMap.get(supplierId);
			supplier.setLinkman(linkMan.get("linkman"));
			supplier.setPhone(linkMan.get("phone"));
			DynamicObject supplierInfo = suppliers.get(supplierId);
			supplier.setSocietycreditcode(supplierInfo.getString("societycreditcode"));
			supplierList.add(supplier);
		}

		return CustomApiResult.success(supplierList);
	}

	@ApiPostMapping("enrollConfirm")
	public CustomApiResult<String> enrollConfirm(@ApiParam(value = "报名数据", required = true) TndBidEnrollModel model) {
		// The new object is only filled here; the confirm operation at the end decides whether it
		// is saved.
		DynamicObject enrollData = BusinessDataServiceHelper.newDynamicObject("tnd_bidenroll");

		// 解析传入的单据数据
		enrollData.set("linkman", model.getLinkman());
		enrollData.set("phone", model.getPhone());
		enrollData.set("address", model.getAddress());
		enrollData.set("email", model.getEmail());
		enrollData.set("duty", model.getDuty());
		enrollData.set("remark", model.getRemark());

		StringBuilder msgBuilder = new StringBuilder();

		// 数据校验
		TndBidEnrollUtil.validateData(model.getProjectId(), "src_project", msgBuilder);
		if (msgBuilder.length() > 0) {
			return CustomApiResult.fail("400", msgBuilder.toString());
		}
		TndBidEnrollUtil.validateData(model.getSupId(), "bd_supplier", msgBuilder);
		if (msgBuilder.length() > 0) {
			return CustomApiResult.fail("400", msgBuilder.toString());
		}
		List<Long> userSupplierIds = PdsCommonUtils.getSupplierByUserOfBizPartner();
		// Rejects a supplier id that does not belong to the current user, so one user cannot
		// enroll for another's supplier.
		if (userSupplierIds == null || !userSupplierIds.contains(model.getSupId())) {
			return CustomApiResult.fail("400", ResManager.loadKDString("无可用的供应商，请联系管理员",
					"TndBidEnrollController_4", "scm-tnd-webapi"));
		}

		// 公共操作权限校验
		TndBidEnrollUtil.checkPermission(model.getProjectId(), "tnd_bidenroll", "confirm", msgBuilder);
		if (msgBuilder.length() > 0) {
			return CustomApiResult.fail("400", msgBuilder.toString());
		}

		// 设置包信息
		setEntryEntity(model, enrollData);

		// 设置投标项目
		DynamicObject srcProject = BusinessDataServiceHelper.loadSingle(model.getProjectId(), "src_project");
		// Full project and supplier objects are loaded so the reference fields hold complete
		// records.
		enrollData.set("project", srcProject);
		DynamicObject supplier = BusinessDataServiceHelper.loadSingle(model.getSupId(), "bd_supplier");
		enrollData.set("supplier", supplier);
		// The credit code is copied from the supplier record, not taken from the posted model.
		enrollData.set("societycreditcode", supplier.get("societycreditcode"));

		// 给多选字段填值
		DynamicObjectCollection rows = enrollData.getDynamicObjectCollection("entrypackage");
		// Must follow setEntryEntity, because the multi-select values are built from the entry
		// rows it added.
		setMultiBasedataForObject(enrollData, rows, "enrollpackage");

		// 执行操作
		TndBidEnrollUtil.invokeOp(new DynamicObject[] { enrollData }, "tnd_bidenroll", "confirm", msgBuilder);

		// Messages from the confirm operation come back as a failed result.
		if (msgBuilder.length() > 0) {
			return CustomApiResult.fail("400", msgBuilder.toString());
		}

		return CustomApiResult
				.success(ResManager.loadKDString("报名成功。", "TndBidEnrollController_1", "scm-tnd-webapi"));
	}

	/**
	 * 
	 * 给多选字段填值
	 *
	 * @param obj
	 * @param rows
	 * @param fieldName
	 */
	public static void setMultiBasedataForObject(DynamicObject obj, DynamicObjectCollection rows, String fieldName) {
		// New items are appended to the field's current values, which are not cleared first.
		DynamicObjectCollection newCols = obj.getDynamicObjectCollection(fieldName);

		MainEntityType mainType = (MainEntityType) obj.getDataEntityType();
		MulBasedataProp mulBasedataProp = (MulBasedataProp) mainType.findProperty(fieldName);
		// The item type is read from the property's metadata so that each new item matches the
		// field's collection type.
		DynamicObjectType subEntityType = mulBasedataProp.getDynamicCollectionItemPropertyType();

		for (DynamicObject row : rows) {

			DynamicObject bdObj = row.getDynamicObject("packagename");
			// Rows without a package are skipped, for example when a posted id matched no package
			// of the project.
			if (bdObj == null) {
				continue;
			}
			DynamicObject cl = new DynamicObject(subEntityType);
			cl.set("fbasedataid", bdObj);
			newCols.add(cl);
		}
	}

	/**
	 * 
	 * 将传入的包信息装入单据
	 * 
	 * @param model
	 * @param enrollData
	 */
	public static void setEntryEntity(TndBidEnrollModel model, DynamicObject enrollData) {
		// 所有包对象信息
		DynamicObject[] allPackageObjs = BusinessDataServiceHelper.load("src_packagef7", "*",
				new QFilter[] { new QFilter("project.id", "=", model.getProjectId()) });
		// Maps each src_packagef7 row of the project by its own id, which is the key the posted
		// ids are matched against.
		Map<Long, DynamicObject> allPackageMap = Arrays.stream(allPackageObjs)
				.collect(Collectors.toMap(k -> k.getLong("id"), k -> k));
		// 设置新的报名包数据
		DynamicObjectCollection entryEntity = (DynamicObjectCollection) enrollData.get("entrypackage");
		// Each posted id is also stored in the row's isselect field.
		Long[] isSelect = model.getEnrolledPackageSet();
		for (int i = 0; i < isSelect.length; i++) {
			// One entry row is added per posted id, even when the id matches no package, in which
			// case packagename stays null.
			DynamicObject entryRow = entryEntity.addNew();
			entryRow.set("packagename", allPackageMap.get(isSelect[i]));
			entryRow.set("isselect", isSelect[i]);
		}
	}

}
