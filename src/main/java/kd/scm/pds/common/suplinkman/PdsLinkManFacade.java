/*
 * Looks up supplier contact details as field-to-text maps, read from bd_supplierlinkman or from
 * srm_supplierreg depending on the method called. The single-id methods wrap the batch ones. Both
 * batch methods share getLinkMans, which runs one query per call whatever the number of ids.
 * TndBidEnrollConfirmOp also reads LINK_FIELDS to copy the same fields onto enrollment rows, so
 * changing the array changes both the lookup and the enrollment copy.
 */
package kd.scm.pds.common.suplinkman;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 
 * @说明 供应商联系人
 *
 */
public class PdsLinkManFacade {

	/**
	 * 联系人字段
	 */
	public static final String[] LINK_FIELDS = { "linkman", "duty", "phone", "email", "address", "remark" };

	/**
	 * 供应商的联系人
	 */
	public static HashMap<String, String> getSupplierLinkMan(long supId) {
		// The cast holds because getLinkMans only stores HashMap values. A supplier with no
		// contact gets an empty map, never null.
		return (HashMap<String, String>) getSupplierLinkMans(Collections.singleton(supId)).get(supId);
	}

	/**
	 * 注册供应商的联系人
	 */
	public static HashMap<String, String> getRegSupplierLinkMan(long supId) {
		return (HashMap<String, String>) getRegSupplierLinkMans(Collections.singleton(supId)).get(supId);
	}

	public static Map<Long, Map<String, String>> getSupplierLinkMans(Collection<Long> supIds) {
		return getLinkMans("bd_supplierlinkman", supIds);
	}

	public static Map<Long, Map<String, String>> getRegSupplierLinkMans(Collection<Long> supIds) {
		return getLinkMans("srm_supplierreg", supIds);
	}

	/**
	 * 每个供应商id都有一项，无联系人时为空；多个联系人时取第一个
	 */
	private static Map<Long, Map<String, String>> getLinkMans(String entityKey, Collection<Long> supIds) {
		Map<Long, Map<String, String>> linkMans = new HashMap<>(8);
		for (Long supId : supIds) {
			// Pre-filling gives every requested id a key. A supplier without contacts then maps to
			// an empty map, and the lookup below always finds a map for any returned row.
			linkMans.put(supId, new HashMap<>(8));
		}
		QFilter qFilter = new QFilter("supplier", "in", supIds);
		for (DynamicObject linkObj : QueryServiceHelper.query(entityKey,
				"supplier.id," + String.join(",", LINK_FIELDS), qFilter.toArray())) {
			Map<String, String> linkMan = linkMans.get(linkObj.getLong("supplier.id"));
			// Only the first row per supplier is kept, because later rows find the map already
			// filled. Example: two contacts for supplier 101 yield just the one the query returns
			// first.
			if (linkMan.isEmpty()) {
				for (String field : LINK_FIELDS) {
					linkMan.put(field, linkObj.getString(field));
				}
			}
		}
		return linkMans;
	}

}
