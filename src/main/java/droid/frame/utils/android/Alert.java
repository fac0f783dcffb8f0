/*
 * Shows centered custom toasts built from the app_toast_common layout, optionally with an image.
 * Each toast is inflated and shown inside a Runnable posted to App's handler, so the view work
 * runs on that handler's thread rather than the caller's. All views and the Toast itself use the
 * application context from App.
 */
package droid.frame.utils.android;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import droid.frame.App;
import droid.frame.libcore.R;

/**
 * Toast 提示工具
 */
public class Alert {
    public static void toast(String msg, int... shortOrLong){
        // The duration varargs is optional. When it is empty, LENGTH_SHORT is used. Otherwise only
        // the first value counts, e.g. toast("Saved", Toast.LENGTH_LONG).
        if(shortOrLong==null || shortOrLong.length==0){
            toastInternal(msg, Toast.LENGTH_SHORT);
        } else {
            toastInternal(msg, shortOrLong[0]);
        }
    }

    public static void toast(int resId) {
        // Resolves the string through the app context's resources, then shows it as a short toast.
        toast(App.getContext().getResources().getString(resId));
    }

    @SuppressLint("InflateParams")
    private static void toastInternal(final String msg, final int shortOrLong){
        App.getHandler().post(new Runnable() {
            @Override
            public void run() {
                LayoutInflater mInflater = LayoutInflater.from(App.getContext());
                // A toast view has no parent to attach to, hence inflating with null and the
                // InflateParams suppression above.
                View view = mInflater.inflate(R.layout.app_toast_common, null);
                TextView toastContent = (TextView) view.findViewById(R.id.toast_content);
                toastContent.setText(msg);
                Toast toast = new Toast(App.getContext());
                // Gravity.CENTER with zero offsets moves the toast from its default bottom
                // position to the middle of the screen.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(shortOrLong);
                toast.setView(view);
                toast.show();
            }
        });
    }

    public static void toastWithImage(final String msg, final int imageId, final int... shortOrLong) {
        App.getHandler().post(new Runnable() {
            @Override
            public void run() {
                LayoutInflater mInflater = LayoutInflater.from(App.getContext());
                View view = mInflater.inflate(R.layout.app_toast_common, null);
                TextView textView = (TextView) view.findViewById(R.id.toast_content);
                ImageView imageView = (ImageView) view.findViewById(R.id.toast_image);
                // The image view is made visible only here, so plain toasts keep whatever
                // visibility the layout gives it.
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(imageId);
                textView.setText(msg);

                Toast toast = new Toast(App.getContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                // Same duration rule as toast(): short by default, otherwise the first varargs
                // value.
                if(shortOrLong==null || shortOrLong.length==0){
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    toast.setDuration(shortOrLong[0]);
                }
                toast.setView(view);
                toast.show();
            }
        });
    }
}
