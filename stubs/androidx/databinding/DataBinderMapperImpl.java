/*
 * Stand-in for the mapper class that the Android Gradle data-binding compiler generates for the
 * app (DataBindingUtil creates it by this name); this build has no such compiler. It knows the one
 * data-binding layout, activity_user_profile, and makes its ActivityUserProfileBinding.
 */
package androidx.databinding;

import android.view.View;

import com.obvono.lib.arch.R;
import com.obvono.lib.arch.databinding.ActivityUserProfileBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_ACTIVITY_USER_PROFILE = "layout/activity_user_profile_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_user_profile) {
            Object tag = view.getTag();
            if (TAG_ACTIVITY_USER_PROFILE.equals(tag)) {
                return new ActivityUserProfileBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_user_profile is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG_ACTIVITY_USER_PROFILE.equals(tag) ? R.layout.activity_user_profile : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        switch (localId) {
            case 0:
                return "_all";
            case 1:
                return "user";
            default:
                return null;
        }
    }
}
