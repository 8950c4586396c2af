/*
 * An answer item pairing a bill id with its enrollment status letter. Its property names billId
 * and enrollstatus are the JSON keys the status test compares against.
 */
package kd.scm.tnd.webapi.model;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.model.CustomApiBaseModel;

/**
 * 
 * @说明 报名状态模型
 *
 */
@ApiModel
public class TndEnrollStatusModel extends CustomApiBaseModel {

	private static final long serialVersionUID = 4382176251063925914L;

	/**
	 * The field is a primitive long, so an unset id comes out as 0 rather than null.
	 */
	@ApiParam("单据id")
	private long billId;

	/**
	 * A 未报名, B 已报名, C 已截止, D 已邀请
	 */
	@ApiParam("报名状态")
	private String enrollstatus;

	public long getBillId() {
		return billId;
	}

	public void setBillId(long billId) {
		this.billId = billId;
	}

	public String getEnrollstatus() {
		return enrollstatus;
	}

	public void setEnrollstatus(String enrollstatus) {
		this.enrollstatus = enrollstatus;
	}

}
