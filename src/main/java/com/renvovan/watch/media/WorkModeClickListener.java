/*
 * Keeps a single choice among three mode rows in the work mode dialog. A click on one row gives
 * its label the ic_select background, clears the other two labels, and stores the mode number on
 * the dialog's right button as its tag. The dialog factory seeds the same tag and highlight from
 * the last result, so the tag holds either that starting value or the latest pick.
 */
package com.renvovan.watch.media;

import android.view.View;
import android.widget.TextView;

import com.renvovan.watch.R;

/** 工作模式监听器. */
final class WorkModeClickListener implements View.OnClickListener {

    private final TextView tv_followmode;
    private final TextView tv_normalmode;
    private final TextView tv_savingmode;
    private final View dialogView;

    WorkModeClickListener(TextView tv_followmode, TextView tv_normalmode, TextView tv_savingmode,
            View dialogView) {
        this.tv_followmode = tv_followmode;
        this.tv_normalmode = tv_normalmode;
        this.tv_savingmode = tv_savingmode;
        this.dialogView = dialogView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        // 远程跟踪模式
            case R.id.layout_followmode:
                tv_followmode.setBackgroundResource(R.drawable.ic_select);
                // setBackgroundDrawable(null) removes any background, including ic_select, from
                // the rows not picked.
                tv_normalmode.setBackgroundDrawable(null);
                tv_savingmode.setBackgroundDrawable(null);
                dialogView.findViewById(R.id.dia_right).setTag(0);// 远程跟踪模式
                break;
            case R.id.layout_normalmode:
                tv_normalmode.setBackgroundResource(R.drawable.ic_select);
                tv_followmode.setBackgroundDrawable(null);
                tv_savingmode.setBackgroundDrawable(null);
                dialogView.findViewById(R.id.dia_right).setTag(1);// 普通模式
                break;
            case R.id.layout_savingmode:
                tv_savingmode.setBackgroundResource(R.drawable.ic_select);
                tv_followmode.setBackgroundDrawable(null);
                tv_normalmode.setBackgroundDrawable(null);
                dialogView.findViewById(R.id.dia_right).setTag(2);
                break;
        }
    }

}
