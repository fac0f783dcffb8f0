// Stand-in for the scrat image selector library's ImageSelector: picking images from the gallery.
// show() opens the stand-in picker screen (ImageSelectorActivity, declared in the manifest), which
// answers at once with the image paths in the static list picked, which a caller or test fills,
// at most the given count; with no paths it answers cancelled. getImagePaths reads that answer.
package com.scrat.app.selectorlibrary;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ImageSelector {
    /** The images the user picks next. */
    public static final List<String> picked = new ArrayList<>();

    static final String EXTRA_MAX = "max";
    static final String EXTRA_PATHS = "paths";

    public static void show(Activity activity, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class).putExtra(EXTRA_MAX, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked paths in the picker's answer; empty when nothing was picked. */
    public static List<String> getImagePaths(Intent data) {
        if (data == null || data.getStringArrayListExtra(EXTRA_PATHS) == null) {
            return new ArrayList<>();
        }
        return data.getStringArrayListExtra(EXTRA_PATHS);
    }
}
