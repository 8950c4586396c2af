/*
 * Carries a supplier's enrollment request for a sourcing project through the open API: who is
 * enrolling, their contact details, a free-text remark and two arrays of package ids. The fields
 * are plain storage, set and read through getters and setters, with no checks or derived values.
 */
package kd.scm.tnd.webapi.model;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.model.CustomApiBaseModel;

/**
 * 
 * @说明 报名信息模型
 *
 */
@ApiModel
public class TndBidEnrollModel extends CustomApiBaseModel {

	/**
	 * Like supId, projectId is a primitive long, so an unset project id reads as 0, not null.
	 */
	@ApiParam("寻源项目id")
	private long projectId;

	@ApiParam("供应商id")
	private long supId;

	@ApiParam("联系人")
	private String linkman;

	@ApiParam("职位")
	private String duty;
	@ApiParam("联系电话")
	private String phone;

	@ApiParam("邮箱")
	private String email;

	@ApiParam("联系地址")
	private String address;

	@ApiParam("报名说明")
	private String remark;

	/**
	 * Both package arrays carry position 6, and either may be null when the caller leaves it out.
	 */
	@ApiParam(value = "标段", position = 6)
	private Long[] packageSet;

	@ApiParam(value = "确认报名", position = 6)
	private Long[] enrolledPackageSet;

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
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

	/**
	 * Returns the stored array itself, so edits by the caller change this model; the setter
	 * likewise keeps the caller's array rather than a copy.
	 */
	public Long[] getPackageSet() {
		return packageSet;
	}

	public void setPackageSet(Long[] packageSet) {
		this.packageSet = packageSet;
	}

	public Long[] getEnrolledPackageSet() {
		return enrolledPackageSet;
	}

	public void setEnrolledPackageSet(Long[] enrolledPackageSet) {
		this.enrolledPackageSet = enrolledPackageSet;
	}
}
