// Stand-in for the host platform's operation result (kd.bos is not rebuilt).
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {
	private final boolean success;
	private final String message;
	private final List<OperateErrorInfo> allErrorOrValidateInfo = new ArrayList<>();

	/** A failed result also holds its message as an error info. */
	public OperationResult(boolean success, String message) {
		this.success = success;
		this.message = message;
		if (!success) {
			allErrorOrValidateInfo.add(new OperateErrorInfo(message));
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<OperateErrorInfo> getAllErrorOrValidateInfo() {
		return allErrorOrValidateInfo;
	}
}
