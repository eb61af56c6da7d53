/*
 * Holds an activity result's request code, result code and intent together.
 */
package com.obvono.biz.show.sendcomment;

import android.content.Intent;

public class SendCommentOrderPhotoEvent {
    public int requestCode;
    public int resultCode;
    public Intent data;
}
