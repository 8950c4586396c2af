/*
 * Reads one stored application parameter value from bos_appparam, matched by app id and parameter
 * name.
 */
package kd.scm.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 
 * @说明 应用参数
 *
 */
public class ParamUtil {

	/**
	 * 获取应用参数值，未设置时为null
	 */
	public static Object getParamObj(String appId, String key) {
		QFilter qFilter = new QFilter("app", "=", appId).and("name", "=", key);
		DynamicObject paramObj = QueryServiceHelper.queryOne("bos_appparam", "value", qFilter.toArray());
		// With no matching row the answer is null rather than an error.
		return paramObj == null ? null : paramObj.get("value");
	}

}
