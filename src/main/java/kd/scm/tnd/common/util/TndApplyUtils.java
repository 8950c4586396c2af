/*
 * Works out a project's enrollment status letter for a set of suppliers. Two set lookups query
 * which of the given projects the suppliers enrolled in or were invited to. getEnrollStatus then
 * decides each bill from those sets and two deadlines, so one pair of queries can serve many
 * bills.
 */
package kd.scm.tnd.common.util;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 
 * @说明 投标报名工具
 *
 */
public class TndApplyUtils {

	/**
	 * 获取供应商已报名的项目id
	 */
	public static Set<Long> getEnrollIds(List<Long> supplierIds, List<Long> projectIds) {
		return getProjectIds("src_enrollsupplier", supplierIds, projectIds);
	}

	/**
	 * 获取邀请了供应商的项目id
	 */
	public static Set<Long> getInviteIds(List<Long> supplierIds, List<Long> projectIds) {
		return getProjectIds("src_invitesupplier", supplierIds, projectIds);
	}

	private static Set<Long> getProjectIds(String entityKey, List<Long> supplierIds, List<Long> projectIds) {
		// A row counts only when both its project and its supplier are in the lists. Repeated
		// project ids collapse in the set.
		QFilter qFilter = new QFilter("billid", "in", projectIds).and("supplier", "in", supplierIds);
		return QueryServiceHelper.query(entityKey, "billid", qFilter.toArray()).stream()
				.map(v -> v.getLong("billid")).collect(Collectors.toSet());
	}

	/**
	 * 报名状态：B 已报名；否则回复日期或截止日期已过为 C 已截止；否则 D 已邀请；否则 A 未报名
	 */
	public static String getEnrollStatus(DynamicObject billObj, Set<Long> enrollIds, Set<Long> inviteIds,
			Date replyDate, Date stopBidDate) {
		long billId = billObj.getLong("id");
		Date now = new Date();
		// Enrollment is checked first, so an enrolled bill stays B even after its deadlines pass.
		if (enrollIds.contains(billId)) {
			return "B";
		}
		// Either date being past is enough for C, and a null date never counts as past. Example: a
		// future reply date with a past stop date still gives C.
		if ((replyDate != null && replyDate.before(now)) || (stopBidDate != null && stopBidDate.before(now))) {
			return "C";
		}
		return inviteIds.contains(billId) ? "D" : "A";
	}

}
