/*
 * Builds and shows the app's modal dialogs from layout resources. Each show method inflates a
 * layout, wires the caller's listener to the dia_left and dia_right buttons where it uses them,
 * fills in initial values, shows the dialog and then sizes it to 90% of the screen width. The work
 * mode and undisturb time dialogs attach helper listeners that keep selection state in view tags
 * or in a ReminderSchedule. The small format helpers turn hour, minute and date numbers into
 * zero-padded text that those listeners share.
 */
package com.renvovan.watch.media;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.model.CalendarDate;
import com.renvovan.watch.model.ReminderSchedule;
import com.renvovan.watch.model.TimeOfDay;

/** [媒体] 对话框工厂. */
public final class DialogFactory {

    /** 显示工作模式的设置对话框. */
    public static Dialog showWorkModeDialog(Context ctx, int lastResult, View.OnClickListener ls) {
        // 准备对象
        final Dialog dialog = new Dialog(ctx, R.style.Dialog);
        // Back key and outside touches cannot close this dialog, so it only closes through the
        // caller's listener on the two buttons.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 准备布局
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflating with a null root drops the root layout params; the width is set afterwards by
        // applyDialogWidth instead.
        View dialogView = inflater.inflate(R.layout.dia_workmode, null);

        // 设置监听器
        dialogView.findViewById(R.id.dia_left).setOnClickListener(ls);
        dialogView.findViewById(R.id.dia_right).setOnClickListener(ls);

        // Each of these three labels marks the selected mode by carrying the ic_select background.
        TextView tv_followmode = (TextView) dialogView.findViewById(R.id.tv_followmode);// 远程跟踪模式
        TextView tv_normalmode = (TextView) dialogView.findViewById(R.id.tv_normalmode);
        TextView tv_savingmode = (TextView) dialogView.findViewById(R.id.tv_saving_mode);
        // The helper listener moves the ic_select background between the three labels and records
        // the chosen mode as the right button's tag.
        WorkModeClickListener listener = new WorkModeClickListener(tv_followmode, tv_normalmode,
                tv_savingmode, dialogView);

        // The right button's tag carries the selected mode (0, 1 or 2), so the caller's listener
        // can read it with getTag; it starts as lastResult.
        dialogView.findViewById(R.id.dia_right).setTag(lastResult);

        // 远程跟踪模式
        dialogView.findViewById(R.id.layout_followmode).setOnClickListener(listener);

        dialogView.findViewById(R.id.layout_normalmode).setOnClickListener(listener);
        // 省电模式
        dialogView.findViewById(R.id.layout_savingmode).setOnClickListener(listener);

        // A lastResult outside 0 to 2 highlights no label but is still stored as the tag.
        switch (lastResult) {
            case 0:// 远程跟踪模式
                tv_followmode.setBackgroundResource(R.drawable.ic_select);
                break;
            case 1:// 普通模式
                tv_normalmode.setBackgroundResource(R.drawable.ic_select);
                break;

            case 2:// 省电模式
                tv_savingmode.setBackgroundResource(R.drawable.ic_select);
                break;
        }

        // 关联对象
        dialog.setContentView(dialogView);

        // 设置弹窗大小
        dialog.show();

        applyDialogWidth(ctx, dialog);

        return dialog;
    }

    /**
     * Shows the dia_authperson layout, wiring only its two buttons to the caller's listener and
     * changing nothing else in it.
     */
    public static Dialog showAuthPersonDialog(Context ctx, View.OnClickListener ls) {
        // 准备对象
        final Dialog dialog = new Dialog(ctx, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 准备布局
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dia_authperson, null);

        // 设置监听器
        dialogView.findViewById(R.id.dia_left).setOnClickListener(ls);
        dialogView.findViewById(R.id.dia_right).setOnClickListener(ls);

        // 关联对象
        dialog.setContentView(dialogView);

        // 设置弹窗大小
        dialog.show();

        applyDialogWidth(ctx, dialog);

        return dialog;
    }

    /** 显示足迹查询对话框. */
    public static Dialog showFootprintDialog(Context ctx, CalendarDate dateFrom,
            TimeOfDay timeFrom, TimeOfDay timeTo, View.OnClickListener ls) {
        // 准备对象
        final Dialog dialog = new Dialog(ctx, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the other dialogs here, this one can be dismissed with the back key or by
        // touching outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // 准备布局
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dia_footprint, null);

        // 变量-日期显示
        TextView dateView = (TextView) dialogView.findViewById(R.id.tv_date);
        TextView timeFromView = (TextView) dialogView.findViewById(R.id.tv_time_from);
        TextView timeToView = (TextView) dialogView.findViewById(R.id.tv_time_to);
        // The month is shown plus one, so CalendarDate is read as zero-based; e.g. year 2020,
        // month 0, day 5 prints 2020-01-05.
        dateView.setText(formatDate(dateFrom.year, dateFrom.month + 1, dateFrom.day));
        timeFromView.setText(formatTime(timeFrom.hour, timeFrom.minute));
        timeToView.setText(formatTime(timeTo.hour, timeTo.minute));

        // PickerClickListener is given the caller's date and time objects together with the three
        // labels it is attached to.
        PickerClickListener listener = new PickerClickListener(ctx, dateFrom, timeFrom, timeTo,
                dateView, timeFromView, timeToView);
        dateView.setOnClickListener(listener);
        timeFromView.setOnClickListener(listener);
        timeToView.setOnClickListener(listener);

        // 设置监听器
        dialogView.findViewById(R.id.dia_left).setOnClickListener(ls);
        dialogView.findViewById(R.id.dia_right).setOnClickListener(ls);

        // 关联对象
        dialog.setContentView(dialogView);

        // 设置弹窗大小
        dialog.show();

        applyDialogWidth(ctx, dialog);

        return dialog;
    }

    /** 显示免打扰时间段对话框. */
    public static Dialog showUndisturbTimeDialog(Context ctx, ReminderSchedule settings,
            View.OnClickListener ls) {
        // 准备对象
        final Dialog dialog = new Dialog(ctx, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 准备布局
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dia_undisturbtime, null);

        // 变量-按钮处理
        dialogView.findViewById(R.id.dia_left).setOnClickListener(ls);
        // Only the two buttons go to ls; the six time labels get the shared helper listener
        // instead.
        dialogView.findViewById(R.id.dia_right).setOnClickListener(ls);

        // 变量-时间选择
        TextView timeFrom1View = (TextView) dialogView.findViewById(R.id.tv_time1_from);
        TextView timeTo1View = (TextView) dialogView.findViewById(R.id.tv_time1_to);
        TextView timeFrom2View = (TextView) dialogView.findViewById(R.id.tv_time2_from);
        TextView timeTo2View = (TextView) dialogView.findViewById(R.id.tv_time2_to);
        TextView timeFrom3View = (TextView) dialogView.findViewById(R.id.tv_time3_from);
        TextView timeTo3View = (TextView) dialogView.findViewById(R.id.tv_time3_to);

        // 时间段选择的监听器
        UndisturbTimeClickListener listener = new UndisturbTimeClickListener(settings, ctx,
                timeFrom1View, timeTo1View, timeFrom2View, timeTo2View, timeFrom3View, timeTo3View);
        // One listener serves all six labels and tells them apart by view id, then opens a picker
        // bound to settings and the clicked label.
        timeFrom1View.setOnClickListener(listener);
        timeTo1View.setOnClickListener(listener);
        timeFrom2View.setOnClickListener(listener);
        timeTo2View.setOnClickListener(listener);
        timeFrom3View.setOnClickListener(listener);
        timeTo3View.setOnClickListener(listener);

        // One array is reused for all six slots; each non-null parseTime result is read as [hour,
        // minute].
        int[] time;
        // When parseTime returns null, that slot keeps the layout's default text.
        time = ReminderSchedule.parseTime(settings.timeFrom1);
        if (time != null)
            timeFrom1View.setText(formatTime(time[0], time[1]));

        time = ReminderSchedule.parseTime(settings.timeTo1);
        if (time != null)
            timeTo1View.setText(formatTime(time[0], time[1]));

        time = ReminderSchedule.parseTime(settings.timeFrom2);
        if (time != null)
            timeFrom2View.setText(formatTime(time[0], time[1]));

        time = ReminderSchedule.parseTime(settings.timeTo2);
        if (time != null)
            timeTo2View.setText(formatTime(time[0], time[1]));

        time = ReminderSchedule.parseTime(settings.timeFrom3);
        if (time != null)
            timeFrom3View.setText(formatTime(time[0], time[1]));

        time = ReminderSchedule.parseTime(settings.timeTo3);
        if (time != null)
            timeTo3View.setText(formatTime(time[0], time[1]));

        // 关联对象
        dialog.setContentView(dialogView);

        // 设置弹窗大小
        dialog.show();

        applyDialogWidth(ctx, dialog);

        return dialog;
    }

    /** 显示确认对话框. */
    public static Dialog showConfirmDialog(Context ctx, String title, String content,
            String leftText, String rightText, View.OnClickListener ls) {
        // 准备对象
        final Dialog dialog = new Dialog(ctx, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 准备布局
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dia, null);

        // 设置内容
        TextView textView = (TextView) dialogView.findViewById(R.id.dia_title);
        // A null title, left text or right text hides that view. A hidden button gets no listener,
        // so passing null for one side gives a single-button dialog.
        if (title == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(title);
        }

        // content is always set, and a null content shows as empty text.
        textView = (TextView) dialogView.findViewById(R.id.dia_content);
        textView.setText(content);

        TextView leftButton = (TextView) dialogView.findViewById(R.id.dia_left);
        if (leftText == null) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setText(leftText);
            leftButton.setOnClickListener(ls);
        }

        TextView rightButton = (TextView) dialogView.findViewById(R.id.dia_right);
        if (rightText == null) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightText);
            rightButton.setOnClickListener(ls);
        }

        // 关联对象
        dialog.setContentView(dialogView);

        dialog.show();

        applyDialogWidth(ctx, dialog);

        return dialog;
    }

    /** 显示输入对话框. */
    public static Dialog showInputDialog(Context ctx, String title, String explain,
            String edit_text, String leftText, String rightText, int max_length, int inputType,
            View.OnClickListener ls) {
        // 准备对象
        final Dialog dialog = new Dialog(ctx, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 准备布局
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dia_input, null);

        // 设置内容
        TextView textView = (TextView) dialogView.findViewById(R.id.dia_title);
        if (title == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(title);
        }

        // The subtitle follows the same rule: a null explain hides it.
        textView = (TextView) dialogView.findViewById(R.id.dia_subtitle);
        if (explain == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(explain);
        }

        EditText inputView = (EditText) dialogView.findViewById(R.id.dia_input);
        // LengthFilter caps typed or pasted input at max_length characters. setFilters replaces
        // any filters the layout declared.
        inputView.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(max_length)
        });
        // inputType is an InputType flag combination and is passed to the EditText unchanged.
        inputView.setInputType(inputType);
        // A null edit_text leaves the field empty.
        if (edit_text != null) {
            inputView.setText(edit_text);
            // Puts the cursor after the prefilled text.
            inputView.setSelection(edit_text.length());
        }

        TextView leftButton = (TextView) dialogView.findViewById(R.id.dia_left);
        if (leftText == null) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setText(leftText);
            leftButton.setOnClickListener(ls);
        }

        TextView rightButton = (TextView) dialogView.findViewById(R.id.dia_right);
        if (rightText == null) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightText);
            rightButton.setOnClickListener(ls);
        }

        // 关联对象
        dialog.setContentView(dialogView);

        dialog.show();

        applyDialogWidth(ctx, dialog);

        return dialog;
    }

    /** 显示短信提醒对话框. */
    public static Dialog showSmsRemindDialog(Context ctx, String sms, boolean power, boolean sos,
            boolean off, View.OnClickListener ls) {
        // 准备对象
        final Dialog dialog = new Dialog(ctx, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 准备布局
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogView = inflater.inflate(R.layout.dia_smsremind, null);

        // 设置内容
        dialogView.findViewById(R.id.dia_left).setOnClickListener(ls);
        dialogView.findViewById(R.id.dia_right).setOnClickListener(ls);

        EditText numberView = (EditText) dialogView.findViewById(R.id.dia_input_number);
        CheckBox lowPowerBox = (CheckBox) dialogView.findViewById(R.id.cb_remind_lowpower);
        CheckBox sosBox = (CheckBox) dialogView.findViewById(R.id.cb_remind_sos);
        CheckBox takeOffBox = (CheckBox) dialogView.findViewById(R.id.cb_remind_takeoff);
        // A null sms leaves the number field as inflated, while the three check boxes always take
        // the flags passed in.
        if (sms != null) {
            numberView.setText(sms);
            numberView.setSelection(sms.length());
        }
        lowPowerBox.setChecked(power);
        sosBox.setChecked(sos);
        takeOffBox.setChecked(off);

        // 关联对象
        dialog.setContentView(dialogView);

        dialog.show();

        applyDialogWidth(ctx, dialog);

        return dialog;
    }

    /**
     * Sets the window to 90% of the display width and to content height; e.g. a 1080-pixel-wide
     * screen gives 972 pixels. Each show method calls this after dialog.show().
     */
    private static void applyDialogWidth(Context ctx, Dialog dialog) {
        // 设置弹窗大小
        Window dialogWindow = dialog.getWindow();
        // Changes to lp take effect only when it is passed back through setAttributes below.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = ctx.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.9f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
    }

    /** 显示24小时制时间选择框. */
    static Dialog showTimePicker(Context ctx, int hour, int minute,
            TimePickerDialog.OnTimeSetListener ls) {
        // The final true selects 24-hour mode. Unlike the other dialogs, this one keeps its
        // default size, and ls receives the picked hour and minute.
        TimePickerDialog dialog = new TimePickerDialog(ctx, ls, hour, minute, true);
        dialog.show();
        return dialog;
    }

    /* 内部工具方法 */

    /** 格式化时间. */
    static String formatTime(int hour, int minute) {
        // Pads both parts to two digits, e.g. (9, 5) gives 09:05 and (14, 30) gives 14:30; values
        // are not range-checked.
        String str_time;
        if (hour < 10)
            str_time = "0" + hour;
        else
            str_time = String.valueOf(hour);

        str_time += ":";

        if (minute < 10)
            str_time += "0";

        str_time += minute;

        return str_time;
    }

    /** 格式化日期. */
    static String formatDate(int year, int month, int day) {
        // The year is used as is, and month and day are padded to two digits, so (2021, 3, 7)
        // gives 2021-03-07; callers pass a one-based month.
        String str_date = String.valueOf(year);

        str_date += "-";

        if (month < 10)
            str_date += "0";
        str_date += month;

        str_date += "-";

        if (day < 10)
            str_date += "0";
        str_date += day;

        return str_date;
    }

}
