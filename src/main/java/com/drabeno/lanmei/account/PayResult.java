/*
 * Extracts resultStatus from a semicolon-separated result string; null input, or no matching part,
 * leaves it empty.
 */
package com.drabeno.lanmei.account;

/**
 * 支付宝支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
class PayResult {
	private String resultStatus = "";

	PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				// Takes the text between the braces, so resultStatus={abc} yields abc; a later
				// matching part overwrites an earlier one.
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	String getResultStatus() {
		return resultStatus;
	}
}
