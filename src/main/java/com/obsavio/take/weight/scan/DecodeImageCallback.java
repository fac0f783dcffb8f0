/*
 * Callback for image decoding: a ZXing Result, or a failure type and reason.
 */
package com.obsavio.take.weight.scan;

import com.google.zxing.Result;

public interface DecodeImageCallback {
	void decodeSucceed(Result result);
	void decodeFail(int type,String reason);
}
