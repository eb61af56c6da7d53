/*
 * Stand-in for the binding class that the Android Gradle data-binding compiler generates from
 * res/layout/activity_user_profile.xml (variable "user" of type User); this build has no such
 * compiler. Like the generated class it maps the layout's tagged views and, on each rebind,
 * shows the user's name and age in them.
 */
package com.obvono.lib.arch.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityUserProfileBinding extends ViewDataBinding {
    /** The id that the generated BR class gives the variable "user" (0 is BR._all). */
    static final int BR_USER = 1;

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    protected User mUser;
    private long mDirtyFlags = -1L;

    public ActivityUserProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ActivityUserProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (TextView) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR_USER) {
            setUser((User) variable);
            return true;
        }
        return false;
    }

    public void setUser(User user) {
        updateRegistration(0, user);
        mUser = user;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR_USER);
        requestRebind();
    }

    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        User user = mUser;
        String name = null;
        String age = null;
        if ((dirtyFlags & 0x3L) != 0 && user != null) {
            name = user.getName();
            age = String.valueOf(user.getAge());
        }
        if ((dirtyFlags & 0x3L) != 0) {
            mboundView1.setText(name);
            mboundView2.setText(age);
        }
    }
}
