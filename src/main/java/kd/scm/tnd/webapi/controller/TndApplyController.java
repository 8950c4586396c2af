/*
 * Serves the open-API endpoints for supplier enrollment on a tender bill: reading the current
 * user's enrollment detail, reporting enrollment status for several bills at once, and withdrawing
 * an enrollment. getEntrollInfo fills one TndEnrollDetailModel in a fixed order: bill dates, then
 * supplier, then contact info, status and packages. The later steps read supId, replyDate and
 * endDate that the earlier steps put on the model. The current user's suppliers come from
 * PdsCommonUtils.getSupplierByUserOfBizPartner, which each method calls for itself. Every
 * rejection is returned as a fail result with code "400" and a message, not thrown.
 */
package kd.scm.tnd.webapi.controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.scm.common.util.ParamUtil;
import kd.scm.pds.common.suplinkman.PdsLinkManFacade;
import kd.scm.pds.common.util.PdsCommonUtils;
import kd.scm.tnd.common.util.TndApplyUtils;
import kd.scm.tnd.webapi.model.TndEnrollDetailModel;
import kd.scm.tnd.webapi.model.TndEnrollStatusModel;
import kd.scm.tnd.webapi.util.TndBidEnrollUtil;

/**
 * 
 * 投标报名API
 * 
 *
 */

@ApiController(value = "tnd", desc = "投标报名")
@ApiMapping("tnd_apply")
public class TndApplyController implements Serializable {


	private static final long serialVersionUID = 2886983413304359313L;

	/**
	 * 
	 * 获取报名信息
	 * 
	 * @param billId 单据id
	 * @return
	 */
	@ApiGetMapping("getEntrollInfo")
	public CustomApiResult<TndEnrollDetailModel> getEntrollInfo(@ApiParam(value = "单据id", required = true) Long billId) {

		// 获取单据对象
		DynamicObject billObj = BusinessDataServiceHelper.loadSingle(billId, "tnd_apply");

		// Stops early when no tnd_apply bill exists for the given id, so nothing below runs
		// against a missing bill.
		if (Objects.isNull(billObj)) {
			return CustomApiResult.fail("400",
					ResManager.loadKDString("取不到单据信息，请确认参数是否正确。", "TndApplyController_0",
							"scm-tnd-webapi"));
		}

		// 公共操作权限校验
		StringBuilder msgBuilder = new StringBuilder();

		// checkPermission reports a denial by appending text to msgBuilder, so a non-empty builder
		// afterwards means the caller may not run the enrollquery operation.
		TndBidEnrollUtil.checkPermission(billId, "tnd_apply", "enrollquery", msgBuilder);

		if (msgBuilder.length() > 0) {
			return CustomApiResult.fail("400", msgBuilder.toString());
		}

		// 报名设置对象
		DynamicObject projectObj = BusinessDataServiceHelper.loadSingle(billId, "tnd_project",
				"id,managetype");

		// 组装模型对象
		TndEnrollDetailModel enrollModel = new TndEnrollDetailModel();
		// projectObj was loaded from tnd_project with the same id as the bill, so the bill id is
		// treated as the project id here and below.
		enrollModel.setManageType(projectObj.getString("managetype"));
		enrollModel.setEndDate(billObj.getDate("stopbiddate"));
		Date replyDate = billObj.getDate("replydate");
		enrollModel.setReplyDate(replyDate);
		// The bill id is reused as the project id for the enrollment, contact and package queries
		// that follow.
		long projectId = billId;

		// 登记供应商赋值
		long supId = getEnrollSupplierId(projectId);
		// supId is 0 when the user has no enrollment on this project and no supplier at all,
		// because getEnrollSupplierId falls back to 0.
		DynamicObject supplier = BusinessDataServiceHelper.loadSingle(supId, "bd_supplier", "id,societycreditcode");
		// Fails the call whenever no bd_supplier record loads for the resolved id.
		if (Objects.isNull(supplier)) {
			return CustomApiResult.fail("400", ResManager.loadKDString("无可用的供应商，请联系管理员",
					"TndApplyController_3", "scm-tnd-webapi"));
		}
		String societycreditcode = supplier.getString("societycreditcode");
		// supId must be on the model before setEnrollInfo runs, because its fallback branch reads
		// it back through getSupId.
		enrollModel.setSupId(supId);
		enrollModel.setSocietycreditcode(societycreditcode);

		// 设置联系人信息
		setEnrollInfo(enrollModel, projectId, supId);

		// 设置报名状态
		setEnrollStatus(enrollModel, projectId, supId);

		// 所有包信息
		setPackageIds(enrollModel, projectId, supId);
		return CustomApiResult.success(enrollModel);
	}

	/**
	 * 
	 * 获取投标项目的报名状态
	 * 
	 * @param billIdList
	 * @return
	 */
	@ApiGetMapping("getEntrollStatus")
	public CustomApiResult<List<TndEnrollStatusModel>> getEntrollStatus(
			@ApiParam(value = "单据id", required = true) List<Long> billIdList) {

		// 定义变量
		List<Long> projectIds = billIdList;
		// Matches every bill whose id is in the requested list.
		QFilter filter = new QFilter("id", "in", projectIds);
		DynamicObject[] billObjs = BusinessDataServiceHelper.load("tnd_apply", "id,bizstatus,replydate,stopbiddate",
				filter.toArray());
		// Fails only when none of the ids match; when only some match, the result holds entries
		// for the matched bills alone.
		if (billObjs.length == 0) {
			return CustomApiResult.fail("400",
					ResManager.loadKDString("取不到单据信息，请确认参数是否正确。", "TndApplyController_0",
							"scm-tnd-webapi"));
		}

		// 获取单据上供应商信息
		List<Long> supplierIds = PdsCommonUtils.getSupplierByUserOfBizPartner();
		// 获取单据上已登记的供应商信息
		Set<Long> enrollIds = TndApplyUtils.getEnrollIds(supplierIds, projectIds);
		// 获取单据上已邀请的供应商信息
		Set<Long> inviteIds = TndApplyUtils.getInviteIds(supplierIds, projectIds);

		// 根据项目id与供应商组获取投标报名状态
		List<TndEnrollStatusModel> enrollStatusList = new ArrayList<>(billIdList.size());
		// The result has one entry per loaded bill, so it can be shorter than billIdList, whose
		// size is only the initial capacity.
		for (DynamicObject billObj : billObjs) {
			TndEnrollStatusModel statusModel = new TndEnrollStatusModel();
			statusModel.setBillId(billObj.getLong("id"));
			// enrollIds and inviteIds were gathered once for all of the user's suppliers across
			// all requested projects, and each bill's status is derived from them together with
			// its own reply and stop-bid dates.
			String enrollstatus = TndApplyUtils.getEnrollStatus(billObj, enrollIds, inviteIds,
					billObj.getDate("replydate"), billObj.getDate("stopbiddate"));
			statusModel.setEnrollstatus(enrollstatus);
			enrollStatusList.add(statusModel);
		}

		return CustomApiResult.success(enrollStatusList);
	}

	/**
	 * 
	 * 撤回报名资料
	 * 
	 * @param billId 单据id
	 * @return
	 */
	@ApiGetMapping("unEnroll")
	public CustomApiResult<String> unEnroll(@ApiParam(value = "单据id", required = true) Long billId) {
		// 单据id不能为空
		StringBuilder msgBuilder = new StringBuilder();
		// validateData also reports through msgBuilder, so it must be empty before the permission
		// check appends to the same builder.
		TndBidEnrollUtil.validateData(billId, "tnd_apply", msgBuilder);
		if (msgBuilder.length() > 0) {
			return CustomApiResult.fail("400", msgBuilder.toString());
		}

		// 公共操作权限校验
		TndBidEnrollUtil.checkPermission(billId, "tnd_apply", "unenroll", msgBuilder);
		if (msgBuilder.length() > 0) {
			return CustomApiResult.fail("400", msgBuilder.toString());
		}

		// 调用操作执行
		TndBidEnrollUtil.invokeOp(billId, "tnd_apply", "unenroll", msgBuilder);
		// A message after invokeOp means the unenroll operation failed, and the cleanup below is
		// skipped.
		if (msgBuilder.length() > 0) {
			return CustomApiResult.fail("400", msgBuilder.toString());
		}

		// 后续操作
		unEnrollOp(billId);

		// Reached only after the operation succeeded and unEnrollOp has deleted the enrollment and
		// document rows.
		return CustomApiResult.success(ResManager.loadKDString("已撤回报名资料，可以重新报名了。",
				"TndApplyController_2", "scm-tnd-webapi"));
	}

	/**
	 * 获取登记供应商的ID
	 * 
	 * @param projectId
	 * @return
	 */
	private long getEnrollSupplierId(long projectId) {
		// Stays 0 when the user has no enrollment on the project and no supplier.
		long supplierId = 0L;

		List<Long> supplierIds = PdsCommonUtils.getSupplierByUserOfBizPartner();

		QFilter qFilter = new QFilter("billid", "=", projectId);

		qFilter.and("supplier", "in", supplierIds);

		// Looks for an enrollment of any of the user's suppliers on this project. For example,
		// with suppliers [11, 12] and an enrollment for 12 the result is 12, with no enrollment it
		// is 11, and with no suppliers it is 0.
		DynamicObject enrollObj = QueryServiceHelper.queryOne("src_enrollsupplier", "suppliertype,supplier.id",
				new QFilter[] { qFilter });

		// 未报名时取当前用户的第一个供应商
		if (enrollObj != null) {
			supplierId = enrollObj.getLong("supplier.id");
		} else {
			if (supplierIds.size() > 0) {
				supplierId = supplierIds.get(0);
			}
		}
		return supplierId;
	}

	/**
	 * 设置登记供应商的联系人信息
	 * 
	 * @param enrollModel
	 * @param projectId
	 * @param supplierId
	 */
	public void setEnrollInfo(TndEnrollDetailModel enrollModel, long projectId, long supplierId) {

		// Looks up the enrollment row of exactly this supplier on this project.
		QFilter qFilter = new QFilter("billid", "=", projectId).and("supplier", "=", supplierId);

		String selectFields = "linkman,duty,phone,email,address,remark";

		DynamicObject enrollObj = QueryServiceHelper.queryOne("src_enrollsupplier", selectFields,
				new QFilter[] { qFilter });

		// 若报名表已存在数据，则取表中存在的最新联系人信息
		if (enrollObj != null) {
			// An existing enrollment wins, so contact details the supplier already submitted are
			// shown instead of master data.
			enrollModel.setLinkman(enrollObj.getString("linkman"));
			enrollModel.setDuty(enrollObj.getString("duty"));
			enrollModel.setPhone(enrollObj.getString("phone"));
			enrollModel.setAddress(enrollObj.getString("address"));
			enrollModel.setEmail(enrollObj.getString("email"));
			enrollModel.setRemark(enrollObj.getString("remark"));
		} else {
			// 若不存在，则取供应商/注册供应商信息
			HashMap<String, String> linkManMap = new HashMap<>(8);
			// A parameter selects the contact source: null, an empty string or "bd_supplier" read
			// supplier contacts, and any other value reads registered-supplier contacts.
			Object supplierType = ParamUtil.getParamObj("0DUM2+6E41IA", "suppliertype");
			if (supplierType == null || "".equals(supplierType) || "bd_supplier".equals(supplierType.toString())) {
				linkManMap= PdsLinkManFacade.getSupplierLinkMan(enrollModel.getSupId());
			} else {
				linkManMap = PdsLinkManFacade.getRegSupplierLinkMan(enrollModel.getSupId());
			}
			
			// The same six keys are read whichever facade method filled the map.
			enrollModel.setLinkman(linkManMap.get("linkman"));
			enrollModel.setDuty(linkManMap.get("duty"));
			enrollModel.setPhone(linkManMap.get("phone"));
			enrollModel.setAddress(linkManMap.get("address"));
			enrollModel.setEmail(linkManMap.get("email"));
			enrollModel.setRemark(linkManMap.get("remark"));
		}
	}

	/**
	 * Wraps the single project and supplier ids in lists so that the batch helpers used by
	 * getEntrollStatus can be reused for one pair.
	 */
	public void setEnrollStatus(TndEnrollDetailModel enrollModel, long projectId, long supplierId) {

		List<Long> supplierIds = new ArrayList<>();
		supplierIds.add(supplierId);

		List<Long> projectIds = new ArrayList<>();
		projectIds.add(projectId);

		// 获取单据上已登记的供应商信息
		Set<Long> enrollIds = TndApplyUtils.getEnrollIds(supplierIds, projectIds);
		// 获取单据上已邀请的供应商信息
		Set<Long> inviteIds = TndApplyUtils.getInviteIds(supplierIds, projectIds);

		// A project id of 0 leaves the model's status unset. Otherwise the full bill is reloaded,
		// and the dates come from the model, so getEntrollInfo must set them before calling this.
		if (projectId != 0) {
			String enrollstatus = TndApplyUtils.getEnrollStatus(
					BusinessDataServiceHelper.loadSingle(projectId, "tnd_apply"), enrollIds, inviteIds,
					enrollModel.getReplyDate(), enrollModel.getEndDate());
			enrollModel.setEnrollstatus(enrollstatus);
		}
	}

	private void setPackageIds(TndEnrollDetailModel enrollModel, long projectId, long supplierId) {

		Set<Long> packageIds = new HashSet<>();

		// Filter for this supplier's enrollment rows on the project, used after all of the
		// project's packages have been collected.
		QFilter qFilter = new QFilter("billid", "=", projectId).and("supplier", "=", supplierId);
		// 所有包信息
		DynamicObjectCollection allPackageObjs = QueryServiceHelper.query("src_packagef7", "package.id",
				new QFilter[] { new QFilter("project.id", "=", projectId) });
		// Collecting into a HashSet removes duplicate package ids, so the array order is not
		// defined.
		for (DynamicObject packageObj : allPackageObjs) {
			packageIds.add(packageObj.getLong("package.id"));
		}

		// 所有包
		Long[] packageSet = packageIds.toArray(new Long[0]);
		enrollModel.setPackageSet(packageSet);

		// 设置该供应商报名过的包信息
		DynamicObjectCollection enrollPackageObjs = QueryServiceHelper.query("src_enrollsupplier", "package.id",
				qFilter.toArray());

		Set<Long> enrollPackageIds = enrollPackageObjs.stream().map(v -> v.getLong("package.id"))
				.collect(Collectors.toSet());

		// A project with exactly one package counts that package as enrolled even before the
		// supplier has enrolled. For example, packages {7} with no enrollment gives {7}, while
		// packages {7, 8} with no enrollment gives an empty array.
		if (packageSet.length == 1 && enrollPackageIds.size() == 0) {
			enrollModel.setEnrolledPackageSet(packageSet);
		} else {
			Long[] array = enrollPackageIds.toArray(new Long[enrollPackageIds.size()]);
			enrollModel.setEnrolledPackageSet(array);
		}

	}

	// 撤回的后续操作
	private void unEnrollOp(Long billId) {
		// Runs only after the unenroll operation succeeded, and covers every supplier of the
		// current user, not a single one.
		List<Long> supplierIds = PdsCommonUtils.getSupplierByUserOfBizPartner();
		// 1、删除相关供应商的报名数据
		QFilter qfilter = new QFilter("billid", "=", PdsCommonUtils.object2Long(billId));
		qfilter.and("supplier", "in", supplierIds);
		// Removes the enrollment rows of all the user's suppliers on this bill, which lets the
		// supplier enroll again.
		DeleteServiceHelper.delete("src_enrollsupplier", qfilter.toArray());
		// 2、删除该供应商的上传的资料数据
		QFilter docFilter = new QFilter("project", "=", billId);
		docFilter.and("supplier", "in", supplierIds);
		docFilter.and("billtype", "=", "3");
		// Also removes the documents those suppliers uploaded for the project, limited to billtype
		// "3".
		DeleteServiceHelper.delete("src_biddoctplf7", docFilter.toArray());
	}

}
