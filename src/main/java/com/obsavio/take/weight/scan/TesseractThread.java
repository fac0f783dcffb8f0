/*
 * A Runnable that recognises text in one bitmap through TessEngine and passes that text to a
 * TesseractCallback.
 */
package com.obsavio.take.weight.scan;

import android.graphics.Bitmap;

import com.brividor.guojiang.BeeApplication;

public class TesseractThread implements Runnable{

    private Bitmap mBitmap;
    private TesseractCallback mCallback;

    public TesseractThread(Bitmap mBitmap, TesseractCallback callback) {
        this.mBitmap = mBitmap;
        this.mCallback = callback;
    }

    @Override
    public void run() {
        // A null bitmap ends the run, and fail() is reported only if a callback is set.
        if (mBitmap == null) {
            if (mCallback != null) {
                mCallback.fail();
            }
            return;
        }

        String content = TessEngine.Generate(BeeApplication.getContext()).detectText(mBitmap);

        // The callback is invoked on whichever thread runs this Runnable.
        mCallback.succeed(content);

    }
}
