/*
 * Shows one day's activity stats for the current baby. onFirstResume loads today through setDate.
 * Each setDate call stores the date, shows it and requests that day's data with
 * SportResultHandler. The date picker opens at the stored date with SportDateSetListener.
 * updateSportData fills the four numbers, or blanks them when given null.
 */
package com.renvovan.watch.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.model.ActivityStats;
import com.renvovan.watch.model.CalendarDate;

import java.util.Date;

/**
 * 运动统计：所选日期的步数、距离、卡路里和翻身次数
 * */
public class SportActivity extends BaseActivity {

	/** View */
	private TextView dateText;
	private TextView stepsText;
	private TextView distanceText;
	private TextView caloriesText;
	private TextView rollsText;

	/** 所选日期，月份从0开始 */
	private CalendarDate date = new CalendarDate(new Date());

	/**
	 * 设置日期并请求当天的运动数据
	 * */
	void setDate(int year, int month, int day) {
		// The date is stored before the request, so the picker reopens at this day even if the
		// request fails.
		date.year = year;
		date.month = month;
		date.day = day;
		dateText.setText(date.toDateString());
		showWaiting();
		// The watch id is read from WatchApp on every call, so the request follows whichever baby
		// is current at that moment.
		WatchRequests.requestSport(WatchApp.getInstance().getBaby().getWatchDeviceId(), date.toDateString(),
				new SportResultHandler(this));
	}

	/**
	 * 显示运动数据，null 时清空
	 * */
	void updateSportData(ActivityStats stats) {
		// null blanks every field; otherwise numbers print through String.valueOf, so 1234 steps
		// show as "1234".
		stepsText.setText(stats == null ? "" : String.valueOf(stats.getSteps()));
		distanceText.setText(stats == null ? "" : String.valueOf(stats.getDistance()));
		caloriesText.setText(stats == null ? "" : String.valueOf(stats.getCalories()));
		rollsText.setText(stats == null ? "" : String.valueOf(stats.getRolls()));
	}

	@Override
	public final void onFirstResume() {
		setDate(date.year, date.month, date.day);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.layout_date:
			// DatePickerDialog also counts months from 0, so date.month passes through without
			// conversion.
			new DatePickerDialog(this, new SportDateSetListener(this), date.year, date.month, date.day).show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport);
		initTitleBar(getString(R.string.sport), null);

		// View
		dateText = (TextView) findViewById(R.id.tv_date);
		stepsText = (TextView) findViewById(R.id.tv_steps);
		distanceText = (TextView) findViewById(R.id.tv_distance);
		caloriesText = (TextView) findViewById(R.id.tv_calories);
		rollsText = (TextView) findViewById(R.id.tv_rolls);
		findViewById(R.id.layout_date).setOnClickListener(this);
	}

}
