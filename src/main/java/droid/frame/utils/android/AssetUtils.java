/*
 * Reads a whole asset file into a String through the application context's AssetManager.
 */
package droid.frame.utils.android;

import android.content.res.AssetManager;

import droid.frame.App;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AssetUtils {
    /**
     * 获取Assets文件内容
     * @param fileName 文件名称
     */
    public String getText(String fileName) {
        AssetManager assetManager = App.getContext().getAssets();
        StringBuilder result = new StringBuilder();
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(assetManager.open(fileName));
            // Raw bytes are read in 10 KB chunks into a ByteArrayOutputStream and decoded once at
            // the end. A multibyte character split across two reads is therefore never broken.
            byte[] bytes = new byte[1024*10];
            int size = 0;
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            while ((size = inputStream.read(bytes)) != -1) {
                buffer.write(bytes, 0, size);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            result.append(buffer.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the asset stream on both success and failure.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result.toString();
    }
}
