/*
 * Splits Alipay's raw result on "};" into key={value} parts and keeps the values for resultStatus,
 * result and memo. toString rebuilds the same shape.
 */
package com.brividor.alipay;

/**
 * Alipay's answer to PayTask.pay, a string such as
 * resultStatus={9000};memo={...};result={...}. 9000 is paid, 8000 waiting for confirmation,
 * 6001 cancelled by the user.
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// For example, "resultStatus={9000};memo={};result={ok}" splits into "resultStatus={9000",
		// "memo={" and "result={ok}". Only the last part keeps its closing brace, which is cut off
		// below.
		for (String part : rawResult.split("\\};")) {
			int start = part.indexOf("={");
			// Parts without "={" are skipped, and a field whose key never appears stays null.
			if (start < 0) {
				continue;
			}
			String key = part.substring(0, start).trim();
			String value = part.substring(start + 2);
			if (value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
