/*
 * Helps open-API enrollment services check a user's permission on an enrollment bill, confirm that
 * a bill id is nonzero and loadable, and run a named operation on bills. Every method is static
 * and keeps no state. Each one reports problems by appending localized text to the caller's
 * StringBuilder instead of returning a flag, so the caller decides from the builder whether to go
 * on.
 */
package kd.scm.tnd.webapi.util;

import java.util.Objects;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.scm.common.util.ExceptionUtil;
import kd.scm.pds.common.util.CheckPermission4OrgUtils;

/**
 * 
 * @说明 供应商报名
 *
 */
public class TndBidEnrollUtil {

	/**
	 * The four enrollment operations share one permission item and display name; any other
	 * operation leaves both empty, so the check runs with an empty item and the message names no
	 * operation.
	 */
	public static void checkPermission(Long id, String entityKey, String operation, StringBuilder msgBuilder) {
		String permItemId = ""; // 权限项
		String operationName = ""; // 操作名
		switch (operation) {
		case "enroll":
		case "unenroll":
		case "enrollquery":
		case "confirm":
			permItemId = "1RU4FHSH4Y9Y";
			operationName = ResManager.loadKDString("报名", "TndBidEnrollUtil_0", "scm-tnd-webapi", new Object[0]);
			break;
		}
		boolean hasPermission = CheckPermission4OrgUtils.checkPermission4Org(entityKey, String.valueOf(id),
				permItemId, "0DUMFA=HL9S1");
		// Only the denied case writes to msgBuilder; a granted check leaves it untouched.
		if (!hasPermission) {
			msgBuilder.append(String.format(ResManager.loadKDString("无“报名单”的“%s”权限，请联系管理员。", "TndBidEnrollUtil_1",
					"scm-tnd-webapi", new Object[0]), operationName));
		}
	}

	/**
	 * enrollId must be non-null because it is unboxed, and a zero id returns early so no load is
	 * attempted.
	 */
	public static void validateData(Long enrollId, String entityKey, StringBuilder msgBuilder) {
		// 判断报名单id
		if (enrollId.intValue() == 0) {
			msgBuilder.append(ResManager.loadKDString("传入单据id为0。", "TndBidEnrollUtil_2", "scm-tnd-webapi", new Object[0]));// 传入单据id为0。
			return;
		}
		DynamicObject obj = BusinessDataServiceHelper.loadSingle(enrollId, entityKey);
		if (Objects.isNull(obj)) {
			msgBuilder.append(ResManager.loadKDString("单据未找到。", "TndBidEnrollUtil_3", "scm-tnd-webapi", new Object[0]));// 单据未找到。
		}
	}

	public static void invokeOp(Long billId, String entityKey, String operation, StringBuilder msgBuilder) {
		OperateOption option = OperateOption.create();
		// Passes isStrict as the string "false" through the option variables to the operation.
		option.setVariableValue("isStrict", String.valueOf(false));
		OperationResult opResult = OperationServiceHelper.executeOperate(operation, entityKey, new Long[] { billId },
				option);
		// The message falls back from the detailed error or validation text to the generic failure
		// text; a null result goes straight to the generic text.
		if (opResult == null || !opResult.isSuccess()) {
			String message = opResult == null ? null
					: ExceptionUtil.getErrorInfoDetails(opResult.getAllErrorOrValidateInfo());
			// 执行报名单操作失败
			if (StringUtils.isEmpty(message)) {
				message = ResManager.loadKDString("报名单执行操作失败。", "TndBidEnrollUtil_4", "scm-tnd-webapi", new Object[0]);
			}
			msgBuilder.append(message);
		}
	}

	public static void invokeOp(DynamicObject[] dataEntities, String entityKey, String operation,
			StringBuilder msgBuilder) {
		OperateOption option = OperateOption.create();
		option.setVariableValue("isStrict", String.valueOf(false));
		OperationResult opResult = OperationServiceHelper.executeOperate(operation, entityKey, dataEntities, option);
		if (opResult == null || !opResult.isSuccess()) {
			String message = opResult == null ? null
					: ExceptionUtil.getErrorInfoDetails(opResult.getAllErrorOrValidateInfo());
			// 执行报名单操作失败
			if (StringUtils.isEmpty(message)) {
				// Unlike the single-id overload, this one tries the result's own message before
				// the generic text.
				message = opResult == null ? null : opResult.getMessage();
			}
			if (StringUtils.isEmpty(message)) {
				message = ResManager.loadKDString("报名单执行操作失败。", "TndBidEnrollUtil_4", "scm-tnd-webapi", new Object[0]);
			}
			msgBuilder.append(message);
		}
	}

}
