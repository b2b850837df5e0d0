/*
 * Shows a usage screen with three parts: today's use time as hours and minutes, a pie of today's
 * use split by program with one legend row per slice, and a line chart of use over a week, month
 * or year. Every figure is summed from DataCentreActivity.allDataMap, which is nested by year,
 * month and day string keys, and each day holds a list of DataCenter records. The radio group
 * picks the chart period, and each period keeps its own anchor date. A horizontal swipe on the
 * ViewFlipper moves that date one period back or forward, redraws the chart and animates the flip.
 * All three chart builders end in initChartLine2.
 */
package com.prirefen.mousse.activity.manualflow;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prirefen.mousse.R;
import com.prirefen.mousse.bean.DataCenter;
import com.prirefen.mousse.utils.DateUtil;
import com.prirefen.mousse.utils.DisplayUtil;
import com.prirefen.mousse.view.CircleViewNew;
import com.prirefen.mousse.view.EachPie;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class DataUseTimeFragment extends Fragment {

	/**
	 * Points at the series built last; the chart itself reads its data from mDataset.
	 */
	private XYSeries mCurrentSeries;
	private GraphicalView mChartView;
	/**
	 * Replaced by new instances on each initChartLine2 call, so these two always describe the
	 * chart drawn last.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	List<EachPie> eachPiesList = new ArrayList<EachPie>();
	LinearLayout llt_line_week;
	LinearLayout llt_line_month;
	LinearLayout llt_line_year;
	/**
	 * Indexed by the current flipper page, not by chart type, so a month or year chart can land in
	 * llt_line_week when the flipper sits on page 0.
	 */
	LinearLayout[] lys;
	TextView tv_hour;
	TextView tv_minute;

	private ViewFlipper viewFlipper_line;
	/**
	 * Flipper page index, kept within 0..2 and wrapping at both ends on swipes.
	 */
	public int nowViewFlipperChilds = 0;
	boolean isFromScroll = false;
	double[] ySday = { 1, 2, 3, 4, 5, 6, 10 };
	String[] xSday = { "5.1", "5.2", "5.3", "5.4", "5.5", "5.6", "5.7" };
	/**
	 * Each period type has its own anchor date, so switching tabs returns to the period last shown
	 * for that tab.
	 */
	private Date weekChartDate = new Date();
	private Date monthChartDate = new Date();
	private Date yearChartDate = new Date();
	Animation inAnimationNextOut;
	Animation inAnimationNextIn;
	Animation inAnimationPreOut;
	Animation inAnimationPretIn;
	RelativeLayout rlt_pie;
	private TextView tv_timeutil;
	private RadioGroup rg_chartLine;
	RadioButton week_rb;
	boolean isFirstLoad = true;

	private TextView tv_usetime_by_time;
	/** 饼状图模块 */
	private RelativeLayout rlt_pie_time;
	/** 未使用模块 */
	private TextView tv_no_yet_use;
	/** 今日有使用时间 */
	private LinearLayout llt_today_use_time;
	/** 使用时间模块 */
	private LinearLayout llt_percent_count;
	/**
	 * Minutes of use today, read in onCreateView and initPie; it must be set before the view is
	 * created.
	 */
	public int todayUseTime;
	public CircleViewNew circleView;

	/**
	 * Step counter, step size and running total for the count-up animation in timeHandler, reset
	 * in onCreateView.
	 */
	public int count;
	public int allSec;
	public int countSec;

	private LayoutInflater mInflater;

	/**
	 * Counts the time display up in ten steps 10 ms apart, each adding allSec / 10 seconds, then
	 * settles on allSec exactly.
	 */
	Handler timeHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			countSec = countSec + allSec / 10;
			// With allSec = 9600 the step is 960; calls with count 0..9 bring the total to 9600,
			// and the call with count 10 overshoots to 10560, is reset to 9600 and schedules
			// nothing, ending the loop.
			if (count == 10) {
				countSec = allSec;
			} else {
				sendEmptyMessageDelayed(0, 10);
			}
			// For 9600 seconds this shows hour "2" (not zero-padded) and minute "40" (9600 / 60 =
			// 160, 160 % 60 = 40).
			tv_hour.setText(countSec / 60 / 60 + "");
			tv_minute.setText(String.format("%02d", countSec / 60 % 60));
			count++;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("bao", "onCreateView()");
		Log.d("fragment", "onCreateView");
		View view = inflater.inflate(R.layout.use_time_layout, container, false);
		// Kept for addPercentCountView, which initPie reaches later in this method, so it must be
		// set first.
		this.mInflater = inflater;
		// Loads the flip animations through getActivity(), so the fragment must already be
		// attached.
		initData();
		rlt_pie = (RelativeLayout) view.findViewById(R.id.pie_rlt);
		tv_timeutil = (TextView) view.findViewById(R.id.tv_timeutil);
		rlt_pie_time = (RelativeLayout) view.findViewById(R.id.pie_time_rlt);
		tv_no_yet_use = (TextView) view.findViewById(R.id.tv_no_yet_use);
		tv_usetime_by_time = (TextView) view
				.findViewById(R.id.tv_usetime_by_time);
		tv_hour = (TextView) view.findViewById(R.id.use_hour_tv);
		tv_minute = (TextView) view.findViewById(R.id.use_min_tv);
		llt_today_use_time = (LinearLayout) view
				.findViewById(R.id.llt_today_use_time);

		llt_percent_count = (LinearLayout) view
				.findViewById(R.id.llt_percent_count);
		llt_line_week = (LinearLayout) view.findViewById(R.id.line_llt_week);
		llt_line_month = (LinearLayout) view.findViewById(R.id.line_llt_month);
		llt_line_year = (LinearLayout) view.findViewById(R.id.line_llt_year);
		// Order matches the flipper page index held in nowViewFlipperChilds.
		lys = new LinearLayout[] { llt_line_week, llt_line_month,
				llt_line_year };
		rg_chartLine = (RadioGroup) view.findViewById(R.id.bottom_rg);

		viewFlipper_line = (ViewFlipper) view
				.findViewById(R.id.line_viewFlipper);
		viewFlipper_line.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parent views from taking over the horizontal swipe so the flipper gets the
				// whole gesture.
				v.getParent().requestDisallowInterceptTouchEvent(true);

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchFirstX = event.getX();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					touchEndX = event.getX();
					// A drag of more than 50 px to the right pages back in time; drags of 50 px or
					// less in either direction change nothing.
					if (touchEndX - touchFirstX > 50) {
						isFromScroll = true;
						// The page index is moved before the chart is built, so the new chart
						// fills the layout that showPrevious brings in.
						if (nowViewFlipperChilds == 0) {
							nowViewFlipperChilds = 2;
						} else {
							nowViewFlipperChilds--;
						}
						// The anchor date for the checked tab steps back one period and is then
						// redrawn; the other tabs' dates keep their values.
						switch (rg_chartLine.getCheckedRadioButtonId()) {
						case R.id.week_rb:
							weekChartDate = DateUtil
									.getPreviousSevenDayBySpecificDay(weekChartDate);
							initWeekUseChart(weekChartDate);

							break;
						case R.id.month_rb:
							monthChartDate = DateUtil
									.getPreviousMonthBySpecificDay(monthChartDate);
							initMonthUseChart(monthChartDate);

							break;
						case R.id.year_rb:
							yearChartDate = DateUtil
									.getPreviousYearBySpecificDay(yearChartDate);
							initYearUseChart(yearChartDate);
							break;

						default:
							break;
						}
						// Right swipes use the platform slide-in-left and slide-out-right
						// animations so the content moves in the finger's direction.
						viewFlipper_line.setInAnimation(inAnimationNextIn);
						viewFlipper_line.setOutAnimation(inAnimationNextOut);
						viewFlipper_line.showPrevious();
						Log.d("huahuahuahuahua", touchEndX
								+ ":scroll to right:" + touchFirstX);

					} else if (touchEndX - touchFirstX < -50) {
						// The next date is only worked out here; the anchor is not moved until the
						// check below passes.
						Date nextPageDate = null;
						switch (rg_chartLine.getCheckedRadioButtonId()) {
						case R.id.week_rb:
							nextPageDate = DateUtil
									.getNextSevenDayBySpecificDay(weekChartDate);

							break;
						case R.id.month_rb:
							nextPageDate = DateUtil
									.getNextMonthBySpecificDay(monthChartDate);

							break;
						case R.id.year_rb:
							nextPageDate = DateUtil
									.getNextYearBySpecificDay(yearChartDate);
							break;

						default:
							break;
						}
						// Refuses to page into a period that begins after now, leaving the date,
						// page index and flipper unchanged.
						if (nextPageDate.getTime() > new Date().getTime()) {
							return false;
						} else {
							isFromScroll = true;
							// Wraps 2 back to 0 to mirror the right-swipe wrap from 0 to 2.
							if (nowViewFlipperChilds == 2) {
								nowViewFlipperChilds = 0;
							} else {
								nowViewFlipperChilds++;
							}
							switch (rg_chartLine.getCheckedRadioButtonId()) {
							case R.id.week_rb:
								weekChartDate = DateUtil
										.getNextSevenDayBySpecificDay(weekChartDate);
								initWeekUseChart(weekChartDate);

								break;
							case R.id.month_rb:
								monthChartDate = DateUtil
										.getNextMonthBySpecificDay(monthChartDate);
								initMonthUseChart(monthChartDate);

								break;
							case R.id.year_rb:
								yearChartDate = DateUtil
										.getNextYearBySpecificDay(yearChartDate);
								initYearUseChart(yearChartDate);
								break;

							default:
								break;
							}
							viewFlipper_line.setInAnimation(inAnimationPretIn);
							viewFlipper_line.setOutAnimation(inAnimationPreOut);
							viewFlipper_line.showNext();

							Log.d("bao", touchEndX + ":scroll to left:"
									+ touchFirstX);
						}
					}
				}
				// Consumes every event so the flipper's own touch handling never sees the gesture.
				return true;
			}
		});
		count = 0;
		allSec = 9600;
		countSec = 0;

		/**
		 * 初始化周按钮
		 */
		week_rb = (RadioButton) view.findViewById(R.id.week_rb);
		// Checked before the listener below is set, so no change callback fires; the week chart is
		// drawn explicitly a few lines later.
		week_rb.setChecked(true);

		// A zero time hides the hour and minute block and shows the not-yet-used text instead.
		if (todayUseTime == 0) {
			tv_no_yet_use.setVisibility(View.VISIBLE);
			llt_today_use_time.setVisibility(View.INVISIBLE);
		} else {
			// todayUseTime is in minutes, so 135 shows as "02" and "15".
			String hour = String.format("%02d", todayUseTime / 60);
			String minute = String.format("%02d", todayUseTime % 60);
			tv_hour.setText(hour);
			tv_minute.setText(minute);
		}
		// Needs rlt_pie, llt_percent_count and mInflater, all set above.
		initPie();
		nowViewFlipperChilds = 0;
		// Page 0 is the first page, so the first week chart goes into lys[0].
		initWeekUseChart(weekChartDate);
		rg_chartLine
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Switching tabs keeps the current flipper page and redraws the chosen
						// period at its own saved anchor date.
						switch (checkedId) {
						case R.id.week_rb:
							tv_usetime_by_time.setText(R.string.day_usetime);
							initWeekUseChart(weekChartDate);

							break;
						case R.id.month_rb:
							tv_usetime_by_time.setText(R.string.month_usetime);
							initMonthUseChart(monthChartDate);

							break;
						case R.id.year_rb:
							tv_usetime_by_time.setText(R.string.year_usetime);
							initYearUseChart(yearChartDate);
							break;

						default:
							break;
						}
					}
				});

		return view;
	}

	private void initWeekUseChart(Date specificDay) {
		// Each day string is split on "-" into year, month and day parts; the raw parts are used
		// as map keys and the parsed ones as labels.
		String[] days = DateUtil
				.getPastAllWeekDaysBySpecificDay(specificDay);
		String[] xAxisValue = new String[7];
		for (int i = 0; i < days.length; i++) {
			String[] splitArray = days[i].split("-");
			// parseInt drops leading zeros, so "year-05-03" becomes the label "5.3".
			xAxisValue[i] = Integer.parseInt(splitArray[1]) + "."
					+ Integer.parseInt(splitArray[2]);
		}
		double[] yAxisValue = new double[7];
		for (int i = 0; i < days.length; i++) {
			String[] splitArray = days[i].split("-");
			double count = 0;
			// Looks up year, then month, then day; a missing level at any step leaves that day's
			// total at 0.
			HashMap<String, HashMap<String, ArrayList<DataCenter>>> yearDataMap = DataCentreActivity.allDataMap
					.get(splitArray[0]);
			if (yearDataMap != null) {
				HashMap<String, ArrayList<DataCenter>> monthDataMap = yearDataMap
						.get(splitArray[1]);
				if (monthDataMap != null) {
					ArrayList<DataCenter> dayDataMap = DataCentreActivity.allDataMap
							.get(splitArray[0]).get(splitArray[1])
							.get(splitArray[2]);
					if (dayDataMap != null) {
						for (DataCenter item : dayDataMap) {
							// The local count shadows the field count used by timeHandler.
							count += item.getUseTime();
						}
					}
				}
			}
			// Use times are divided by 60, so with minute records the point is in hours;
			// initChartLine2 may turn it back into minutes.
			yAxisValue[i] = count / 60;
		}
		initChartLine2(lys[nowViewFlipperChilds], yAxisValue, xAxisValue);
	}

	private void initMonthUseChart(Date specificDay) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(specificDay);
		String year = String.valueOf(calendar.get(Calendar.YEAR));
		// The month string is unpadded for labels, while the map lookup below pads it to two
		// digits with %02d.
		String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		int daysOfMonth = DateUtil.getLastDayOfSpecificMonth(specificDay);
		String[] xAxisValue = new String[daysOfMonth];
		// Only days 1, 5, 10, 15, 20, 25 and the last day get labels; for a 30-day month these are
		// indices 0, 4, 9, 14, 19, 24 and 29, and every other entry stays null.
		xAxisValue[0] = month + ".1";
		for (int i = 1; i < 6; i++) {
			xAxisValue[i * 5 - 1] = String.valueOf(month + "." + i * 5);
		}
		xAxisValue[daysOfMonth - 1] = month + "."
				+ DateUtil.getLastDayOfSpecificMonth(specificDay);
		double[] yAxisValue = new double[daysOfMonth];

		HashMap<String, HashMap<String, ArrayList<DataCenter>>> yearDataMap = DataCentreActivity.allDataMap
				.get(year);
		if (yearDataMap != null) {
			HashMap<String, ArrayList<DataCenter>> monthDataMap = yearDataMap
					.get(String.format("%02d", calendar.get(Calendar.MONTH) + 1));
			if (monthDataMap != null) {
				for (Map.Entry<String, ArrayList<DataCenter>> dayItem : monthDataMap
						.entrySet()) {
					// The day key is parsed, so "07" fills slot 6; days with no entry keep 0.
					int day = Integer.valueOf(dayItem.getKey());
					double count = 0;
					ArrayList<DataCenter> dayDataArray = dayItem.getValue();
					if (dayDataArray != null) {
						for (DataCenter data : dayDataArray) {
							count += data.getUseTime();
						}
						yAxisValue[day - 1] = count / 60;
					}
				}
			}
		}
		initChartLine2(lys[nowViewFlipperChilds], yAxisValue, xAxisValue);
	}

	private void initYearUseChart(Date specificDay) {
		double[] yAxisValue = new double[12];
		String xAxisValue[] = new String[12];
		for (int i = 0; i < 12; i++) {
			// Labels are the month number followed by the localized month word, from 1 to 12.
			xAxisValue[i] = (i + 1) + this.getResources().getString(R.string.month) ;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(specificDay);
		String year = String.valueOf(calendar.get(Calendar.YEAR));
		HashMap<String, HashMap<String, ArrayList<DataCenter>>> yearDataMap = DataCentreActivity.allDataMap
				.get(year);
		if (yearDataMap != null) {
			for (Map.Entry<String, HashMap<String, ArrayList<DataCenter>>> monthItem : yearDataMap
					.entrySet()) {

				// The month key is parsed to an index, so "03" sums into slot 2, and months with
				// no data stay at 0.
				int month = Integer.valueOf(monthItem.getKey());
				double count = 0;
				HashMap<String, ArrayList<DataCenter>> monthDataMap = yearDataMap
						.get(monthItem.getKey());
				if (monthDataMap != null) {
					for (Map.Entry<String, ArrayList<DataCenter>> dayItem : monthDataMap
							.entrySet()) {
						ArrayList<DataCenter> dayDataArray = dayItem.getValue();

						for (DataCenter data : dayDataArray) {
							count += data.getUseTime();
						}
					}
				}
				// All records of all days in the month are summed before dividing by 60.
				yAxisValue[month - 1] = count / 60;
			}
		}
		initChartLine2(lys[nowViewFlipperChilds], yAxisValue, xAxisValue);
	}

	float touchFirstX = 0;
	float touchEndX = 0;

	/**
	 * Next (right swipe) uses platform slide animations, while Pre (left swipe) uses the app's own
	 * slide_in_right and slide_out_left.
	 */
	public void initData() {
		inAnimationNextIn = AnimationUtils.loadAnimation(getActivity(),
				android.R.anim.slide_in_left);
		inAnimationNextOut = AnimationUtils.loadAnimation(getActivity(),
				android.R.anim.slide_out_right);
		inAnimationPretIn = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_in_right);
		inAnimationPreOut = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_out_left);
	}

	/**
	 * Builds slice data for today and adds one legend row per slice, then attaches a new
	 * CircleViewNew to rlt_pie.
	 */
	public void initPie() {

		eachPiesList.clear();
		// With no use today a single grey slice with angle 100 stands for the whole circle, since
		// angles here are percentages.
		if (todayUseTime == 0) {
			EachPie eachPie = new EachPie();
			eachPie.setAngel(100);
			eachPie.setColor("#8a9aa7");
			eachPie.setName("");
			eachPiesList.add(eachPie);
		} else {
			String today = DateUtil.getTodayDate();
			String[] splitDateArray = today.split("-");
			String year = splitDateArray[0];
			String month = splitDateArray[1];
			String day = splitDateArray[2];
			HashMap<String, HashMap<String, ArrayList<DataCenter>>> yearDataMap = DataCentreActivity.allDataMap
					.get(year);
			if (yearDataMap != null) {
				HashMap<String, ArrayList<DataCenter>> monthDataMap = yearDataMap
						.get(month);
				if (monthDataMap != null) {
					ArrayList<DataCenter> todayUseDataArray = monthDataMap
							.get(day);
					// merge entries of the same program into one
					ArrayList<DataCenter> todayUseDataArrayBing = new ArrayList<>();

					// The null check in the loop condition makes a missing day list give an empty
					// merged list, leaving no slices.
					for (int i = 0; todayUseDataArray != null
							&& i < todayUseDataArray.size(); i++) {
						DataCenter row = todayUseDataArray.get(i);
						// Zero-time rows are removed from the list held in allDataMap itself; i--
						// stops the row shifted into slot i from being skipped.
						if (row.getUseTime() == 0) {
							todayUseDataArray.remove(i);
							i--;
						} else {
							DataCenter d = new DataCenter();
							d.setMassageId(row.getMassageId());
							d.setName(row.getName());
							d.setUseDate(row.getUseDate());
							d.setUseTime(row.getUseTime());
							if (todayUseDataArrayBing.size() == 0) {
								todayUseDataArrayBing.add(d);
							} else {
								boolean isHave = false;
								for (int iBing = 0; iBing < todayUseDataArrayBing
										.size(); iBing++) {

									Log.d("massage",
											d.getMassageId()
													+ ":"
													+ todayUseDataArrayBing
															.get(iBing)
															.getMassageId());
									// Entries with the same massage id are merged by adding the
									// time into the first one kept, a copy of its row, so the
									// charts, which read allDataMap, count each row once.
									if (d.getMassageId() == todayUseDataArrayBing
											.get(iBing).getMassageId()) {
										DataCenter center = todayUseDataArrayBing
												.get(iBing);
										int useTime = d.getUseTime();
										center.setUseTime(useTime
												+ todayUseDataArrayBing.get(
														iBing).getUseTime());
										isHave = true;
									}
								}
								if (!isHave) {
									todayUseDataArrayBing.add(d);
								}

							}
						}
					}
					// From here on only the merged copies are used, one row per massage id, and
					// the list is never null.
					todayUseDataArray = todayUseDataArrayBing;
					
					if (todayUseDataArray != null) {
						// Sorted by DataCenter's own ordering, which sets the order of slices and
						// legend rows.
						Collections.sort(todayUseDataArray);
						double allUseCount = 0;
						// -1 marks that no id above 6 has been seen; it becomes 0 at the first
						// one, so the others slice appears only when such rows exist.
						double allcloudProgramUseCount = -1;
						for (DataCenter item : todayUseDataArray) {
							allUseCount += item.getUseTime();
							if (item.getMassageId() > 6) {
								if (allcloudProgramUseCount == -1)
									allcloudProgramUseCount = 0;
								allcloudProgramUseCount += item.getUseTime();
							}
						}
						// Entries 0..5 belong to massage ids 1..6 and entry 6 to the combined
						// others slice.
						String[] colorArray = { "#8F52EB", "#3394D7",
								"#DF983A", "#4BCC49", "#EB7056", "#F2716F",
								"#b29786" };
						for (DataCenter item : todayUseDataArray) {
							if (item.getMassageId()<=6) {
								EachPie eachPie = new EachPie();
								// Each slice is its share of the total as a percentage; with ids
								// 1:30, 2:10 and 8:20 minutes the total is 60, giving 50, 16.67
								// and an others slice of 33.33.
								double usePercent = item.getUseTime()
										/ allUseCount * 100;
								eachPie.setAngel(usePercent);
								eachPie.setColor(colorArray[item
										.getMassageId() - 1]);
								eachPie.setName(item.getName());
								eachPie.setUseTime(item.getUseTime());
								// The shown percent is cut to an int, so 16.67 becomes 16 and the
								// shown percents can add up to less than 100.
								eachPie.setUsePercent((int) usePercent);
								eachPiesList.add(eachPie);
								addPercentCountView(eachPie);
							}
						}
						// Ids above 6 are pooled into one slice named from R.string.others in
						// colour entry 6.
						if (allcloudProgramUseCount > 0) {
							EachPie eachPie = new EachPie();
							double usePercent = allcloudProgramUseCount
									/ allUseCount * 100;
							eachPie.setAngel(allcloudProgramUseCount
									/ allUseCount * 100);
							eachPie.setColor(colorArray[6]);
							eachPie.setName( getResources().getString(R.string.others) );
							eachPie.setUseTime((int) allcloudProgramUseCount);
							eachPie.setUsePercent((int) usePercent);
							eachPiesList.add(eachPie);
							addPercentCountView(eachPie);
						}
					}
				}
			}
		}
		// CircleViewNew is given rlt_pie and the finished slice list, then added and invalidated
		// so it draws.
		circleView = new CircleViewNew(getActivity(), rlt_pie, eachPiesList);
		rlt_pie.addView(circleView);
		circleView.invalidate();
	}

	/**
	 * Adds one legend row: colour swatch, name in grey, time and whole-number percent.
	 */
	private void addPercentCountView(EachPie  pieData){
		
		// With a null parent the row's root layout attributes are not applied; addView gives it
		// llt_percent_count's default params.
		View childView = mInflater.inflate(R.layout.item_use_percent, null);
		
		View view_tag_color = childView.findViewById(R.id.view_tag_color);
		TextView tv_program_name = (TextView) childView.findViewById(R.id.tv_program_name);
		TextView tv_use_time = (TextView) childView.findViewById(R.id.tv_use_time);
		TextView tv_percent = (TextView) childView.findViewById(R.id.tv_percent);
		view_tag_color.setBackgroundColor(Color.parseColor(pieData.getColor()));
		tv_program_name.setText(pieData.getName());
		tv_program_name.setTextColor(Color.parseColor("#505050"));
		int useTime = pieData.getUseTime();
		// Times are minutes, so 135 shows "2h15m" and 45 shows "45m".
		if (useTime >= 60) {
			tv_use_time.setText((useTime / 60) + "h" + (useTime % 60) + "m");
		} else {
			tv_use_time.setText(useTime + "m");
		}
		tv_percent.setText(pieData.getUsePercent() + "%");
		llt_percent_count.addView(childView);
	}
	
	/**
	 * Sets up the shared renderer and dataset and puts a chart holding four fixed points into
	 * llt_line_week.
	 */
	private void initChartLine() {
		mRenderer.setPanEnabled(false);
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setApplyBackgroundColor(false);
		mRenderer.setBackgroundColor(Color.argb(100, 50, 50, 50));
		mRenderer.setXAxisMin(0);
		mRenderer.setYAxisMin(0);
		mRenderer.setAxisTitleTextSize(16);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setGridColor(getResources().getColor(R.color.gray));
		mRenderer.setShowGridX(true);
		mRenderer.setLabelsTextSize(20);
		mRenderer.setLegendTextSize(15);
		mRenderer.setMargins(new int[] { 20, 70, 10, 10 });
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setPointSize(10);
		mRenderer.setMarginsColor(Color.argb(0, 256, 256, 0));
		mRenderer.setYLabelsPadding(20);
		mRenderer.setXLabelsPadding(20);

		String seriesTitle = "Series " + (mDataset.getSeriesCount() + 1);
		XYSeries series = new XYSeries(seriesTitle);
		mDataset.addSeries(series);
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		mRenderer.addSeriesRenderer(renderer);
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setFillPoints(true);
		renderer.setColor(Color.argb(255, 29, 150, 232));
		mChartView = ChartFactory.getLineChartView(getActivity(), mDataset,
				mRenderer);
		llt_line_week.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Points are added after the chart view exists; repaint then draws them from the shared
		// series.
		mCurrentSeries.add(100, 2);
		mCurrentSeries.add(200, 2);
		mCurrentSeries.add(1200, 32);
		mCurrentSeries.add(500, 12);
		mChartView.repaint();

	}

	/**
	 * Draws yS as a line chart with xS as text labels at x = 1..n, replacing whatever the given
	 * layout held.
	 */
	private void initChartLine2(LinearLayout view, double[] yS, String[] xS) {

		boolean allsmall = true;

		double max = 0;
		// Fresh dataset and renderer, so series and labels from earlier charts do not carry over.
		mDataset = new XYMultipleSeriesDataset();
		mRenderer = new XYMultipleSeriesRenderer();

		for (int i = 0; i < yS.length; i++) {
			Log.d("data", yS[i] + "");
			if (yS[i] > 1) {
				allsmall = false;
			}

		}
		// If no value tops one hour, the values become minutes on a fixed 0..60 axis; 0.5 and 0.25
		// become 30 and 15.
		if (allsmall) {
			for (int i = 0; i < yS.length; i++) {
				// Scales the caller's array in place.
				yS[i] *= 60;
				Log.d("data", yS[i] + "");
			}
			max = 60;
			tv_timeutil.setText("(min)");
			mRenderer.setYLabels(6);
		} else {
			// Otherwise the axis top is the largest value but never under 8: values 2.5 and 3 give
			// 8, a value of 10 gives 10.
			for (int i = 0; i < yS.length; i++) {
				if (yS[i] > max)
					max = yS[i];
				Log.d("data", yS[i] + "max");
			}
			if (max < 8)
				max = 8;
			tv_timeutil.setText("(h)");
			mRenderer.setYLabels(5);
		}

		mRenderer.setPanEnabled(false);
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setApplyBackgroundColor(false);
		mRenderer.setBackgroundColor(Color.argb(100, 50, 50, 50));

		mRenderer.setXAxisMin(0);
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(max);
		mRenderer.setAxisTitleTextSize(16);
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setGridColor(Color.argb(50, 100, 100, 100));
		mRenderer.setShowGridX(true);
		mRenderer.setShowLabels(true);
		mRenderer.setYLabelsAlign(Paint.Align.CENTER);
		mRenderer.setLabelsTextSize(DisplayUtil.dip2px(getActivity(), 7.03f));
		mRenderer.setLegendTextSize(15);
		mRenderer.setYTitle(" ");
		int margin = DisplayUtil.dip2px(getActivity(), 13f);
		// achartengine orders margins as top, left, bottom, right, so the bottom margin is doubled
		// to leave room for labels.
		mRenderer.setMargins(new int[] { margin, margin, margin, margin * 2 });
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setPointSize(DisplayUtil.dip2px(getActivity(), 1.7f));
		mRenderer.setMarginsColor(Color.argb(0, 256, 256, 0));
		mRenderer.setYLabelsPadding(10);
		mRenderer.setXLabelsColor(Color.argb(130, 108, 122, 126));
		mRenderer.setYLabelsColor(0, Color.argb(130, 108, 122, 126));
		mRenderer.setAxesColor(Color.argb(0, 108, 122, 126));
		mRenderer.setShowTickMarks(false);

		String seriesTitle = "Series " + (mDataset.getSeriesCount() + 1);
		XYSeries series = new XYSeries(seriesTitle);
		CategorySeries barSeries = new CategorySeries("2014年3月");
		// CategorySeries.toXYSeries places the values at x = 1..n, which matches the text label
		// positions set below.
		for (int i = 0; i < yS.length; i++) {
			barSeries.add(yS[i]);
		}
		mDataset.addSeries(barSeries.toXYSeries());
		mCurrentSeries = series;
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		mRenderer.addSeriesRenderer(renderer);
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setFillPoints(true);
		renderer.setLineWidth(DisplayUtil.dip2px(getActivity(), 1.2f));
		renderer.setColor(Color.argb(255, 28, 159, 252));

		// 不显示x轴的标签
		mRenderer.setXLabels(0);
		// setXLabels(0) above hides the numeric x labels so only the text labels show; the legend
		// is hidden as well.
		mRenderer.setShowLegend(false);

		mChartView = ChartFactory.getLineChartView(getActivity(), mDataset,
				mRenderer);
		// Clearing first keeps one chart per layout, since the same layouts are reused as pages
		// flip.
		if (view != null) {
			view.removeAllViews();
			view.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

		}
		mRenderer.clearYTextLabels();
		mRenderer.clearXTextLabels();
		// Labels are added after the view is created; the view reads the same renderer, so repaint
		// picks them up.
		for (int i = 0; i < xS.length; i++) {
			mRenderer.addXTextLabel(i + 1, xS[i]);
		}
		mRenderer.setFitLegend(false);
		mChartView.repaint();

	}
}
