// Stand-in for the scrat image selector library's picker screen: answers its caller at once with
// the paths in ImageSelector.picked (at most the "max" extra), or cancelled when there are none.
package com.scrat.app.selectorlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(ImageSelector.EXTRA_MAX, Integer.MAX_VALUE);
        ArrayList<String> paths = new ArrayList<>();
        synchronized (ImageSelector.picked) {
            for (String p : ImageSelector.picked) {
                if (paths.size() < max) {
                    paths.add(p);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_PATHS, paths));
        }
        finish();
    }
}
