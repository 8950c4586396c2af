/*
 * Maps the signed-in user to supplier ids through business partner membership, and turns loose
 * values into long.
 */
package kd.scm.pds.common.util;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 
 * @说明 寻源公共工具
 *
 */
public class PdsCommonUtils {

	/**
	 * 获取当前用户所属商务伙伴的供应商id，没有时为空列表
	 */
	public static List<Long> getSupplierByUserOfBizPartner() {
		QFilter userFilter = new QFilter("user", "=", RequestContext.get().getCurrUserId());
		List<Long> bizPartnerIds = QueryServiceHelper.query("bos_bizpartneruser", "bizpartner.id", userFilter.toArray())
				.stream().map(v -> v.getLong("bizpartner.id")).collect(Collectors.toList());
		// This second query runs even when the user belongs to no partner, and its in list is then
		// empty.
		QFilter supplierFilter = new QFilter("bizpartner", "in", bizPartnerIds);
		return QueryServiceHelper.query("bd_supplier", "id", supplierFilter.toArray()).stream()
				.map(v -> v.getLong("id")).collect(Collectors.toList());
	}

	public static long object2Long(Object obj) {
		// A null gives 0. Anything else is parsed from its toString, so 12L and "12" both give 12,
		// while "1.5" or "abc" throws NumberFormatException.
		return obj == null ? 0L : Long.parseLong(obj.toString());
	}

}
