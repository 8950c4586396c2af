/*
 * Flattens operation error infos into one text, with one message per line.
 */
package kd.scm.common.util;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.entity.operate.result.OperateErrorInfo;

/**
 * 
 * @说明 操作错误信息
 *
 */
public class ExceptionUtil {

	/**
	 * 错误及校验信息合为一段文本，没有时为空
	 */
	public static String getErrorInfoDetails(List<OperateErrorInfo> infos) {
		// An empty list gives an empty string, not null.
		return infos.stream().map(OperateErrorInfo::getMessage).collect(Collectors.joining("\n"));
	}

}
