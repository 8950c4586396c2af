/*
 * Holds one supplier's enrollment contact line for the open API: supplier id, contact person,
 * mobile number and unified social credit code, each with a plain getter and setter and no
 * validation.
 */
package kd.scm.tnd.webapi.model;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.model.CustomApiBaseModel;

/**
 * 
 * @说明 报名明细信息模型
 *
 */
@ApiModel
public class TndBidEnrollEntryModel extends CustomApiBaseModel {

	private static final long serialVersionUID = 6552735549816719290L;

	/**
	 * supId is a primitive long, so it reads as 0 when never set rather than null.
	 */
	@ApiParam("供应商id")
	private long supId;
	@ApiParam("联系人")
	private String linkman;
	@ApiParam("手机")
	private String phone;
	@ApiParam("统一社会信用代码")
	private String societycreditcode;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSocietycreditcode() {
		return societycreditcode;
	}

	public void setSocietycreditcode(String societycreditcode) {
		this.societycreditcode = societycreditcode;
	}

}
