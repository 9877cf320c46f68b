package image.beauty.com.imagebeauty.fragment;

import androidx.fragment.app.Fragment;

/**
 * Common base of the beauty tool pages shown in the activity's bottom pager.
 */
public class BaseFragment extends Fragment {
}
