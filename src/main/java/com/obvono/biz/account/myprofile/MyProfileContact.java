/*
 * Defines the contract between the profile screen and its presenter, adding profile edits to the
 * photo picker's presenter and view.
 */
package com.obvono.biz.account.myprofile;

import com.obvono.lib.multimedia.photopicker.helper.PhotoPickerHelperContact;

public class MyProfileContact {
    /**
     * Extends the photo-picker presenter, so one presenter serves both the upload and the profile
     * edits.
     */
    public interface Presenter extends PhotoPickerHelperContact.Presenter<View>{
        // 修改用户昵称
        void modifyNickName(String name);
        // 修改用户头像
        void modifyAvatar(String imgUrl, int w, int h);
        // 修改生日
        void modifyBirthday(String birthday);
        // 修改性别
        void modifyGender(int gender);

        /**
         * Called by the submit button right after any changed nickname is queued.
         */
        void modifyUserInfo();

    }

    public interface View extends PhotoPickerHelperContact.View{
        /**
         * 绑定用户的信息
         */
        void bindUserInfo(boolean needRefreshAvatar);
    }
}
