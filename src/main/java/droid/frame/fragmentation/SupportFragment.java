package droid.frame.fragmentation;

import android.support.v4.app.Fragment;

/**
 * 可被 FrameBaseActivity.showHideFragment 切换显示的Fragment
 */
public class SupportFragment extends Fragment {
}
