// Stand-in for the Baidu OCR SDK's OCR: text recognition without the Baidu service. The token
// call succeeds when both keys are given. recognizeIDCard answers (on the main thread) with the
// card text in the static field idCardText, which a caller or test hands it; no text, no token or
// a missing photo file is an error.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.util.UUID;

public class OCR {
    /** The text on the ID card that is photographed next; null = nothing readable. */
    public static IDCardResult idCardText;

    private static OCR instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AccessToken token;

    public static synchronized OCR getInstance() {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            fail(listener, new OCRError(OCRError.ACCESS_TOKEN_ERROR, "ak and sk must be given"));
            return;
        }
        token = new AccessToken(UUID.nameUUIDFromBytes((ak + ":" + sk).getBytes()).toString());
        final AccessToken t = token;
        main.post(() -> listener.onResult(t));
    }

    /** The licence that goes with the token, null before the token. */
    public String getLicense() {
        return token == null ? null : token.getAccessToken();
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        if (token == null) {
            fail(listener, new OCRError(OCRError.ACCESS_TOKEN_ERROR, "no access token, call initAccessTokenWithAkSk first"));
        } else if (params.getImageFile() == null || !params.getImageFile().isFile()) {
            fail(listener, new OCRError(OCRError.IMAGE_ERROR, "image file not found: " + params.getImageFile()));
        } else if (idCardText == null) {
            fail(listener, new OCRError(OCRError.NO_RESULT, "no text recognised"));
        } else {
            final IDCardResult result = IDCardResult.read(idCardText, params.getIdCardSide());
            main.post(() -> listener.onResult(result));
        }
    }

    public void release() {
        token = null;
    }

    private void fail(final OnResultListener<?> listener, final OCRError error) {
        main.post(() -> listener.onError(error));
    }
}
