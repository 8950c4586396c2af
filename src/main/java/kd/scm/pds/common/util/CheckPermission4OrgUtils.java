/*
 * Tells whether the current user has a perm_grant row for the given app, entity and permission
 * item.
 */
package kd.scm.pds.common.util;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 
 * @说明 操作权限校验
 *
 */
public class CheckPermission4OrgUtils {

	/**
	 * 当前用户是否拥有该应用该实体的权限项
	 */
	public static boolean checkPermission4Org(String entityKey, String billId, String permItemId, String appId) {
		// The user id comes from the thread's request context, so the caller must run on a thread
		// where that context is set.
		QFilter qFilter = new QFilter("user", "=", RequestContext.get().getCurrUserId()).and("app", "=", appId)
				.and("entity", "=", entityKey).and("permitem", "=", permItemId);
		return QueryServiceHelper.queryOne("perm_grant", "id", qFilter.toArray()) != null;
	}

}
