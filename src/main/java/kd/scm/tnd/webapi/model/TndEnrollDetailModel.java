/*
 * Describes one supplier's enrollment in detail for the open API: the end and reply dates, contact
 * fields, enrollment status, management type, the package ids offered and confirmed, and the
 * unified social credit code. Values are only stored and returned, and each field is independent
 * of the others, with nothing derived or cross-checked here.
 */
package kd.scm.tnd.webapi.model;

import java.util.Date;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.model.CustomApiBaseModel;

/**
 * 
 * @说明 报名明细信息模型
 *
 */
@ApiModel
public class TndEnrollDetailModel extends CustomApiBaseModel {

	private static final long serialVersionUID = 756154610424692421L;
	/**
	 * Date objects are mutable and the getters return the stored instance, so a caller that
	 * changes one alters this model.
	 */
	@ApiParam("结束日期")
	private Date endDate;

	@ApiParam("回复日期")
	private Date replyDate;

	/**
	 * supId is a primitive long, so it defaults to 0 rather than null.
	 */
	@ApiParam("供应商id")
	private long supId;

	@ApiParam("联系人")
	private String linkman;

	@ApiParam("职位")
	private String duty;

	@ApiParam("手机")
	private String phone;

	@ApiParam("邮箱")
	private String email;

	@ApiParam("地址")
	private String address;

	@ApiParam("备注")
	private String remark;

	/**
	 * Status and management type are free strings kept exactly as set; no allowed values are
	 * enforced here.
	 */
	@ApiParam("报名状态")
	private String enrollstatus;

	@ApiParam("管理方式")
	private String manageType;

	@ApiParam(value = "标段", position = 6)
	private Long[] packageSet;

	/**
	 * Shares position 6 with packageSet, and a null array means the value was never set.
	 */
	@ApiParam(value = "确定报名", position = 6)
	private Long[] enrolledPackageSet;

	@ApiParam("统一社会信用代码")
	private String societycreditcode;

	public String getSocietycreditcode() {
		return societycreditcode;
	}

	public void setSocietycreditcode(String societycreditcode) {
		this.societycreditcode = societycreditcode;
	}

	/**
	 * The getter and setter pass the array reference straight through, without copying.
	 */
	public Long[] getEnrolledPackageSet() {
		return enrolledPackageSet;
	}

	public void setEnrolledPackageSet(Long[] enrolledPackageSet) {
		this.enrolledPackageSet = enrolledPackageSet;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(Date replyDate) {
		this.replyDate = replyDate;
	}

	public long getSupId() {
		return supId;
	}

	public void setSupId(long supId) {
		this.supId = supId;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getEnrollstatus() {
		return enrollstatus;
	}

	public void setEnrollstatus(String enrollstatus) {
		this.enrollstatus = enrollstatus;
	}

	public String getManageType() {
		return manageType;
	}

	public void setManageType(String manageType) {
		this.manageType = manageType;
	}

	public Long[] getPackageSet() {
		return packageSet;
	}

	public void setPackageSet(Long[] packageSet) {
		this.packageSet = packageSet;
	}

}
