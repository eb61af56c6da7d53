/*
 * Reformats a phone-number field into 3-4-4 groups split by spaces and puts the cursor back; any
 * exception, such as an out-of-range index, is caught and printed, and the field keeps its text.
 */
package com.obvono.lib.utils.view;

import android.widget.EditText;

public class EditTextUtils {

    /**
     * 格式化手机号码：按 3-4-4 位插入空格
     */
    public static void formatterPhone(EditText editText, CharSequence s, int start, int before, int count) {
        try {
            if (s == null || s.length() == 0) return;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                // Spaces survive only at input positions 3 and 8; a space is inserted before the
                // 4th and 9th kept character.
                if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                    continue;
                } else {
                    sb.append(s.charAt(i));
                    if ((sb.length() == 4 || sb.length() == 9)) {
                        char c = sb.charAt(sb.length() - 1);
                        if (c == ' ') {
                        } else {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
            }
            // With start 3 and before 0, "1381" becomes "138 1": index starts at 4, sb.charAt(3)
            // is a space, so the cursor lands at 5; text already in this form is left untouched.
            if (!sb.toString().equals(s.toString())) {
                int index = start + 1;
                if (sb.charAt(start) == ' ') {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }
                editText.setText(sb.toString());
                editText.setSelection(index);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
