/*
 * Shows the cached user's QR code: the user's code is appended to a fixed address prefix and
 * encoded into a square bitmap 75 dp on each side. generateBitmap uses ZXing with a UTF-8
 * character set hint, turns each matrix module into one pixel, and returns null when encoding
 * fails, in which case the image view is left unchanged.
 */
package com.obsavio.take.mine;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.app.AppCache;
import com.obsavio.station.R;

import droid.frame.ui.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ExpressUserQRCodeFragment extends BaseFragment {
    ImageView mUserQRCodeIV;

    @Override
    protected void findViewById() {
        setContentView(R.layout.fragment_take_qr_code);
        super.findViewById();
        mUserQRCodeIV = (ImageView) findViewById(R.id.qr_code_IV);
        Bitmap bitmap = generateBitmap("https://wx.station.example/stationId?code=" + AppCache.getUser().getCode(), Utils.dpToPx(75, getResources()), Utils.dpToPx(75, getResources()));
        if (bitmap != null) {
            mUserQRCodeIV.setImageBitmap(bitmap);
        }
    }

    /**
     * Pixels are stored row by row at index y * width + x; with width 200, the module at x = 3, y
     * = 2 lands at index 403.
     */
    private Bitmap generateBitmap(String content, int width, int height){
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hits = new HashMap<>();
        hits.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hits);
            int[] pixcel = new int[width * height];
            for(int y = 0; y < height; y++){
                for(int x = 0; x < width; x++){
                    if(matrix.get(x, y)){
                        pixcel[y * width + x] = 0x000000;
                    }else{
                        pixcel[y * width + x] = 0xFFFFFFFF;
                    }
                }
            }
            return Bitmap.createBitmap(pixcel, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        };
        return null;
    }
}
