/*
 * Builds hellocharts line charts from DateForLine lists and pushes them into a LineChartView. Each
 * draw method turns the entries into PointValues from their parsed numeric values, styles the
 * shared Line, Axis and LineChartData objects, hands the data to the view and sets its viewport.
 * The model objects and x counters are fields reused by every call on one instance. A later draw
 * therefore continues the x positions where the earlier one stopped and inherits any line setting
 * it does not set itself. drawLineChart and drawWeightChart also label entries from the first
 * eight characters of each time string and place the starting viewport by viewportOffset.
 */
package com.lansavel.lansavel.widget.calender;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.lansavel.lansavel.bean.DateForLine;
import com.lansavel.lansavel.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

public class LineChartDrawer {
	private List<Line> lines = new ArrayList<>();
	private List<lecho.lib.hellocharts.model.AxisValue> xLabels = new ArrayList<>();
	private List<lecho.lib.hellocharts.model.AxisValue> dateLabels = new ArrayList<>();
    private List<PointValue> points = new ArrayList<>();
    /**
     * Point lists for the second and third series of drawThreeLines; no method clears them.
     */
    private List<PointValue> points2 = new ArrayList<>();
    private List<PointValue> points3 = new ArrayList<>();
	/**
	 * One Line object per series, reused and restyled by each draw call; line1 serves every
	 * single-series chart.
	 */
	private Line line1 = new Line();
	private Line line2 = new Line();
	private Line line3 = new Line();
	private LineChartData chartData = new LineChartData();
	private lecho.lib.hellocharts.formatter.LineChartValueFormatter valueFormatter = new SimpleLineChartValueFormatter(1);
	private lecho.lib.hellocharts.model.Axis xAxis = new lecho.lib.hellocharts.model.Axis();
	private lecho.lib.hellocharts.model.Axis yAxis = new lecho.lib.hellocharts.model.Axis();
	/**
	 * Running x positions for xLabels, line2 and line3; none is ever reset, so they keep growing
	 * with each call on the instance.
	 */
	private int xIndex = 0;
	private int index2 = 0;
	private int index3 = 0;
	/**
	 * Running x position for line1's points, advanced by every draw method and never reset.
	 */
	private int pointIndex = 0;
	/**
	 * Grows by lists.size() - 3 on each drawLineChart or drawWeightChart call with more than four
	 * entries, and becomes the left edge of the starting viewport.
	 */
	private int viewportOffset = 0;
	private LineChartView chartView;
	/**
	 * Draws one filled cubic series with dated x labels and a y range fixed at 0 to 150. Past four
	 * entries, it also opens on a window five units wide. flag adds a y axis name and a white axis
	 * line.
	 */
	@SuppressLint("NewApi")
	public void drawLineChart(List<DateForLine> lists, LineChartView chartView,boolean flag) {
		this.chartView = chartView;
		lines.clear();;
		xLabels.clear();
		points.clear();
		if (lists.size()>4){
			// Runs lists.size() - 3 times: with 10 entries, i goes from 0 to 6 and adds 7.
			for (int i = 0; i <=lists.size()-4 ; i++) {
				viewportOffset++;
			}
		}
		for (DateForLine axisDate : lists
				) {
			String responseDate = axisDate.getTime();
			xIndex++;
			lecho.lib.hellocharts.model.AxisValue label = new lecho.lib.hellocharts.model.AxisValue(xIndex);
			StringBuffer sb = new StringBuffer();
			// The first eight characters split as four, two and two, so "201803051200" yields
			// "2018-03-05". A time string under eight characters throws in substring before the
			// placeholder check runs.
			sb.append(getYear(responseDate))
					.append("-")
					.append(getMonth(responseDate))
					.append("-")
					.append(getDay(responseDate));
			//占位时间不显示标签
			if (!TextUtils.equals("000000000000", responseDate)) {
				label.setLabel(sb.toString());

			} else {
				label.setLabel("");
			}

			xLabels.add(label);
		}



		for (DateForLine pointDate : lists
				) {
			String responseDate = pointDate.getTime();
			pointIndex++;
			// A value that Float.parseFloat cannot read throws NumberFormatException and stops the
			// draw. Placeholder entries still plot their value, only with an empty label.
			PointValue point = new PointValue(pointIndex, Float.parseFloat(pointDate.getValue()));


			if (!TextUtils.equals("000000000000", responseDate)) {
				point.setLabel(pointDate.getValue());
			} else {
				point.setLabel("");
			}
			line1.setFormatter(valueFormatter);
			points.add(point);
		}




		line1.setValues(points);
		line1.setColor(Color.parseColor("#7fd6be"));
		line1.setPointColor(Color.parseColor("#7fd6be"));
		line1.setShape(ValueShape.CIRCLE);
		line1.setAreaTransparency(0);
		line1.setPointRadius(2);
		line1.setCubic(true);
		line1.setFilled(true);

		// The size thresholds are 1, 50 and 31. For example, a list of 40 entries gets setHasLines(true),
		// setHasPoints(true) and setHasLabels(false).
		if (lists.size()<=1){
			line1.setHasLines(false);
		}else {
			line1.setHasLines(true);
		}

		if (lists.size()>50){
			line1.setHasPoints(false);
		}else {
			line1.setHasPoints(true);
		}

		if (lists.size()>31){
			line1.setHasLabels(false);
		}else {
			line1.setHasLabels(true);
		}

		line1.setStrokeWidth(1);
		// lines was cleared above, so line1 is the only series here even after drawThreeLines
		// added three.
		lines.add(line1);

		chartData.setLines(lines);


		xAxis.setValues(xLabels)
				.setHasTiltedLabels(false)
				.setHasLines(false)
				.setTextColor(Color.parseColor("#666666"))
				.setLineColor(Color.parseColor("#666666"))
				.setTextSize(12);

		yAxis
				.setHasLines(false)
				.setTextColor(Color.parseColor("#666666"))
				.setLineColor(Color.parseColor("#666666"))
				.setTextSize(12);
		// With flag set, the y axis gets the name and a white line, while its text stays gray.
		if (flag) {
			yAxis
					.setHasLines(false)
					.setTextColor(Color.parseColor("#666666"))
					.setLineColor(Color.WHITE)
					.setTextSize(12)
					.setName("体重(kg)");

		}
		xAxis.setMaxLabelChars(2);
		chartData.setAxisXBottom(xAxis);
		chartData.setAxisYLeft(yAxis);
		chartData.setValueLabelBackgroundAuto(false);
		chartData.setValueLabelBackgroundColor(Color.BLUE);
		chartData.setValueLabelBackgroundEnabled(false);
		chartData.setValueLabelsTextColor(Color.RED);
		chartData.setValueLabelTextSize(8);
		chartData.setValueLabelTypeface(Typeface.MONOSPACE);
		chartData.setValueLabelBackgroundColor(0);
		chartData.setValueLabelBackgroundEnabled(false);

		chartView.setLineChartData(chartData);
		chartView.setInteractive(true);
		chartView.setZoomEnabled(true);
		chartView.setZoomType(lecho.lib.hellocharts.gesture.ZoomType.HORIZONTAL);
		chartView.setContainerScrollEnabled(true, lecho.lib.hellocharts.gesture.ContainerScrollType.HORIZONTAL);


//设置最大视图范围
		Viewport v = new Viewport(chartView.getMaximumViewport());
		// The copy keeps the maximum viewport's left and right but gets a fixed y range of 0 to
		// 150, which also becomes the new maximum.
		v.top = 150;
		v.bottom = 0;
		chartView.setMaximumViewport(v);

		// With 4 or fewer entries, v keeps left and right from the maximum viewport, so the whole range
		// is shown.
		if (lists.size()>4) {
			//设置视图开始位置，加上偏移量
			v.left = viewportOffset;
			// Five x units stay visible: with 10 entries, a first call opens at 7 to 12.
			v.right = viewportOffset + 5;
		}
		chartView.setCurrentViewportWithAnimation(v, 2000);



		// The listener removes itself once onAnimationFinished() is called, so it acts at most once per draw.
		chartView.setViewportAnimationListener(new lecho.lib.hellocharts.animation.ChartAnimationListener() {
			@Override
			public void onAnimationStarted() {

			}

			@Override
			public void onAnimationFinished() {
				chartView.setViewportAnimationListener(null);
			}
		});
		chartView.setCurrentViewport(v);
	}
	/**
	 * Uses the same points, line styling and viewport steps as drawLineChart. Here the x axis gets
	 * no values and sits inside the chart with white text and line. The y axis is white with no
	 * separation line; flag switches its text to gray and adds the name, and the separation line
	 * stays off.
	 */
	@SuppressLint("NewApi")
	public void drawWeightChart(List<DateForLine> lists, LineChartView chartView,boolean flag, int color) {
		this.chartView = chartView;
		lines.clear();;
		xLabels.clear();
		points.clear();
		// viewportOffset is the field drawLineChart also advances, so calls to either method add
		// up.
		if (lists.size()>4){
			for (int i = 0; i <=lists.size()-4 ; i++) {
				viewportOffset++;
			}
		}
		for (DateForLine axisDate : lists
				) {
			String responseDate = axisDate.getTime();
			xIndex++;
			lecho.lib.hellocharts.model.AxisValue label = new lecho.lib.hellocharts.model.AxisValue(xIndex);
			StringBuffer sb = new StringBuffer();
			sb.append(getYear(responseDate))
					.append("-")
					.append(getMonth(responseDate))
					.append("-")
					.append(getDay(responseDate));
			if (!TextUtils.equals("000000000000", responseDate)) {
				label.setLabel(sb.toString());

			} else {
				label.setLabel("");
			}

			xLabels.add(label);
		}



		for (DateForLine pointDate : lists
				) {
			String responseDate = pointDate.getTime();
			pointIndex++;
			PointValue point = new PointValue(pointIndex, Float.parseFloat(pointDate.getValue()));


			if (!TextUtils.equals("000000000000", responseDate)) {
				point.setLabel(pointDate.getValue());
			} else {
				point.setLabel("");
			}
			line1.setFormatter(valueFormatter);
			points.add(point);
		}




		line1.setValues(points);
		line1.setColor(Color.parseColor("#7fd6be"));
		line1.setPointColor(Color.parseColor("#7fd6be"));
		line1.setShape(ValueShape.CIRCLE);
		line1.setAreaTransparency(0);
		line1.setPointRadius(2);
		line1.setCubic(true);
		line1.setFilled(true);

		if (lists.size()<=1){
			line1.setHasLines(false);
		}else {
			line1.setHasLines(true);
		}

		if (lists.size()>50){
			line1.setHasPoints(false);
		}else {
			line1.setHasPoints(true);
		}

		if (lists.size()>31){
			line1.setHasLabels(false);
		}else {
			line1.setHasLabels(true);
		}

		line1.setStrokeWidth(1);
		lines.add(line1);

		chartData.setLines(lines);


		xAxis.setValues(null)
				.setHasTiltedLabels(false)
				.setInside(true)
				.setHasLines(false)
				.setTextColor(Color.WHITE)
				.setLineColor(Color.WHITE)
				.setTextSize(12);

		yAxis
				.setHasLines(false)
				.setHasSeparationLine(false)
				.setTextColor(Color.WHITE)
				.setLineColor(Color.WHITE)
				.setTextSize(12);
		if (flag) {
			yAxis
					.setHasLines(false)
					.setTextColor(Color.parseColor("#666666"))
					.setLineColor(Color.WHITE)
					.setTextSize(12)
					.setName("体重(kg)");

		}
		xAxis.setMaxLabelChars(2);
		chartData.setAxisXBottom(xAxis);
		chartData.setAxisYLeft(yAxis);
		chartData.setValueLabelBackgroundAuto(false);
		chartData.setValueLabelBackgroundColor(Color.BLUE);
		chartData.setValueLabelBackgroundEnabled(false);
		chartData.setValueLabelsTextColor(Color.RED);
		chartData.setValueLabelTextSize(8);
		chartData.setValueLabelTypeface(Typeface.MONOSPACE);
		chartData.setValueLabelBackgroundColor(0);
		chartData.setValueLabelBackgroundEnabled(false);

		chartView.setLineChartData(chartData);
		chartView.setInteractive(true);
		chartView.setZoomEnabled(true);
		chartView.setZoomType(lecho.lib.hellocharts.gesture.ZoomType.HORIZONTAL);
		chartView.setContainerScrollEnabled(true, lecho.lib.hellocharts.gesture.ContainerScrollType.HORIZONTAL);


//设置最大视图范围
		Viewport v = new Viewport(chartView.getMaximumViewport());
		v.top = 150;
		v.bottom = 0;
		chartView.setMaximumViewport(v);

		if (lists.size()>4) {
			//设置视图开始位置，加上偏移量
			v.left = viewportOffset;
			v.right = viewportOffset + 5;
		}
			chartView.setCurrentViewportWithAnimation(v, 2000);



			chartView.setViewportAnimationListener(new lecho.lib.hellocharts.animation.ChartAnimationListener() {
				@Override
				public void onAnimationStarted() {

				}

				@Override
				public void onAnimationFinished() {
					chartView.setViewportAnimationListener(null);
				}
			});
			chartView.setCurrentViewport(v);
	}

	/** drawSingleLine under the name the plan screen uses: top and bottom of the viewport. */
	public void drawLineChartWithRange(List<DateForLine> lists, LineChartView chartView, boolean flag, float top, float bottom, int color) {
		drawSingleLine(lists, chartView, flag, top, bottom, color);
	}

	/**
	 * Draws one unfilled cubic series without x labels, using the y range given by top and bottom
	 * and a current viewport equal to that whole range. Value labels use a font loaded from the
	 * app's assets.
	 */
	@SuppressLint("NewApi")
	public void drawSingleLine(List<DateForLine> lists, LineChartView chartView,
							   boolean flag, float top, float bottom, int color) {
		this.chartView = chartView;
		this.lines.clear();
		this.xLabels.clear();
		// Settings not set below, such as hasLines and area transparency, stay on line1 as an
		// earlier draw on this instance left them.
		this.points.clear();

			// Time strings are not read here, so entries need only a numeric value; x positions
			// continue from pointIndex.
			for (DateForLine pointDate : lists
					) {
				String responseDate = pointDate.getTime();
				pointIndex++;
				PointValue point = new PointValue(pointIndex, Float.parseFloat(pointDate.getValue()));
				line1.setFormatter(valueFormatter);
				points.add(point);

			}




		line1.setValues(points);
		line1.setColor(Color.parseColor("#7fd6be"));
		line1.setPointColor(Color.parseColor("#7fd6be"));
		line1.setShape(ValueShape.CIRCLE);
		line1.setPointRadius(2);
		line1.setCubic(true);
		line1.setFilled(false);

		if (lists.size()>50){
			line1.setHasPoints(false);
		}else {
			line1.setHasPoints(true);
		}

		if (lists.size()>31){
			line1.setHasLabels(false);
		}else {
			line1.setHasLabels(true);
		}

		line1.setStrokeWidth(1);
		this.lines.add(line1);

		chartData.setLines(lines);

		// Only exact Color.WHITE gives white axis text; any other color gives gray #666666 text on
		// a white axis line.
		if (color == Color.WHITE) {
			xAxis
					.setValues(null)
					.setHasTiltedLabels(false)
					.setInside(true)
					.setHasLines(false)
					.setTextColor(Color.WHITE)
					.setLineColor(Color.WHITE)
					.setTextSize(12);

			yAxis
					.setHasLines(false)
					.setHasSeparationLine(false)
					.setTextColor(Color.WHITE)
					.setLineColor(Color.WHITE)
					.setTextSize(12);
		} else {
			xAxis
					.setValues(null)
					.setHasTiltedLabels(false)
					.setInside(true)
					.setHasLines(false)
					.setTextColor(Color.parseColor("#666666"))
					.setLineColor(Color.WHITE)
					.setTextSize(12);

			yAxis
					.setHasLines(false)
					.setHasSeparationLine(false)
					.setTextColor(Color.parseColor("#666666"))
					.setLineColor(Color.WHITE)
					.setTextSize(12);
		}
		// flag turns the y axis text back to white and adds the name, whatever color was passed.
		if (flag) {

			yAxis
					.setHasLines(false)
					.setHasSeparationLine(false)
					.setTextColor(Color.WHITE)
					.setLineColor(Color.WHITE)
					.setTextSize(12)
					.setName("体重(kg)");

		}
		xAxis.setMaxLabelChars(2);
		chartData.setAxisXBottom(xAxis);
		chartData.setAxisYLeft(yAxis);
		chartData.setValueLabelBackgroundAuto(false);
		chartData.setValueLabelBackgroundColor(Color.WHITE);
		chartData.setValueLabelBackgroundEnabled(false);
		chartData.setValueLabelsTextColor(Color.parseColor("#7fd6be"));
		// Fewer than 25 entries gives setValueLabelTextSize(7), and 25 or more gives setValueLabelTextSize(6).
		if (lists.size()<25){
			chartData.setValueLabelTextSize(7);
		}else {
			chartData.setValueLabelTextSize(6);
		}

		// Loaded from assets on every call through AppContext.instance, which must already be set;
		// a missing font file makes createFromAsset throw.
		Typeface tf = Typeface.createFromAsset(AppContext.instance.getAssets(), "fonts/DINCond-Medium.otf");
		chartData.setValueLabelTypeface(tf);
		chartData.setValueLabelBackgroundColor(0);
		chartData.setValueLabelBackgroundEnabled(false);

		chartView.setLineChartData(chartData);
		chartView.setInteractive(true);
		chartView.setZoomEnabled(true);
		chartView.setZoomType(lecho.lib.hellocharts.gesture.ZoomType.HORIZONTAL);
		// Unlike drawLineChart, container scrolling is turned off here and tapping a value is
		// turned on.
		chartView.setContainerScrollEnabled(false, lecho.lib.hellocharts.gesture.ContainerScrollType.HORIZONTAL);
		chartView.setValueTouchEnabled(true);

//设置最大视图范围
		Viewport v = new Viewport(chartView.getMaximumViewport());
		v.top = top;
		v.bottom = bottom;
		chartView.setMaximumViewport(v);

			// Shows the whole maximum range at once, with no animation or offset.
			chartView.setCurrentViewport(v);
	}

	/**
	 * Draws three unfilled cubic series, #FFD800 for lists, #7fd6be for list2 and #00FFF0 for
	 * list3. The chart has no value labels, white axes and a y range from 0 to top.
	 */
	@SuppressLint("NewApi")
	public void drawThreeLines(List<DateForLine> lists, List<DateForLine> list2,
							   List<DateForLine> list3,LineChartView chartView,boolean flag, float top) {
		this.chartView = chartView;
		this.lines.clear();
		this.xLabels.clear();
		// Only points is cleared here, so points2 and points3 keep the entries that earlier calls
		// added.
		this.points.clear();

		// Each series has its own counter: line1 uses pointIndex, which the other draw methods
		// share, while line2 and line3 use index2 and index3, which only this method advances.
		for (DateForLine pointDate : lists
				) {
			String responseDate = pointDate.getTime();
			pointIndex++;
			PointValue point = new PointValue(pointIndex, Float.parseFloat(pointDate.getValue()));
			line1.setFormatter(valueFormatter);
			points.add(point);

		}

		for (DateForLine pointDate : list2
				) {
			String responseDate = pointDate.getTime();
			index2++;
			PointValue point = new PointValue(index2, Float.parseFloat(pointDate.getValue()));
			line2.setFormatter(valueFormatter);
			points2.add(point);

		}

		for (DateForLine pointDate : list3
				) {
			String responseDate = pointDate.getTime();
			index3++;
			PointValue point = new PointValue(index3, Float.parseFloat(pointDate.getValue()));
			line3.setFormatter(valueFormatter);
			points3.add(point);

		}




		line1.setValues(points);
		line2.setValues(points2);
		line3.setValues(points3);
		line1.setColor(Color.parseColor("#FFD800"));
		line3.setColor(Color.parseColor("#00FFF0"));
		line2.setColor(Color.parseColor("#7fd6be"));

		line1.setPointColor(Color.parseColor("#FFD800"));
		line3.setPointColor(Color.parseColor("#00FFF0"));
		line2.setPointColor(Color.parseColor("#7fd6be"));

		line1.setShape(ValueShape.CIRCLE);
		line2.setShape(ValueShape.CIRCLE);
		line3.setShape(ValueShape.CIRCLE);

		line1.setPointRadius(2);
		line2.setPointRadius(2);
		line3.setPointRadius(2);

		line1.setCubic(true);
		line2.setCubic(true);
		line3.setCubic(true);

		line1.setFilled(false);
		line2.setFilled(false);
		line3.setFilled(false);

		// Points hide per series once that series passes 50 entries.
		if (lists.size()>50){
			line1.setHasPoints(false);
		}else {
			line1.setHasPoints(true);
		}
		if (list2.size()>50){
			line2.setHasPoints(false);
		}else {
			line2.setHasPoints(true);
		}
		if (list3.size()>50){
			line3.setHasPoints(false);
		}else {
			line3.setHasPoints(true);
		}

		line1.setHasLabels(false);
		line2.setHasLabels(false);
		line3.setHasLabels(false);

		line1.setStrokeWidth(1);
		line2.setStrokeWidth(1);
		line3.setStrokeWidth(1);
		this.lines.add(line1);
		this.lines.add(line2);
		this.lines.add(line3);

		chartData.setLines(lines);

		xAxis
				.setValues(null)
				.setHasTiltedLabels(false)
				.setInside(true)
				.setHasLines(false)
				.setTextColor(Color.WHITE)
				.setLineColor(Color.WHITE)
				.setTextSize(12);

		yAxis
				.setHasLines(false)
				.setHasSeparationLine(false)
				.setTextColor(Color.WHITE)
				.setLineColor(Color.WHITE)
				.setTextSize(12);

		if (flag) {

			yAxis
					.setHasLines(false)
					.setHasSeparationLine(false)
					.setTextColor(Color.WHITE)
					.setLineColor(Color.WHITE)
					.setTextSize(12)
					.setName("体重(kg)");

		}
		xAxis.setMaxLabelChars(2);
		chartData.setAxisXBottom(xAxis);
		chartData.setAxisYLeft(yAxis);
		chartData.setValueLabelBackgroundAuto(false);
		chartData.setValueLabelBackgroundColor(Color.WHITE);
		chartData.setValueLabelBackgroundEnabled(false);
		chartData.setValueLabelsTextColor(Color.parseColor("#7fd6be"));
		chartData.setValueLabelTextSize(12);

		chartData.setValueLabelTypeface(Typeface.MONOSPACE);
		chartData.setValueLabelBackgroundColor(0);
		chartData.setValueLabelBackgroundEnabled(false);

		chartView.setLineChartData(chartData);
		chartView.setInteractive(true);
		chartView.setZoomEnabled(true);
		chartView.setZoomType(lecho.lib.hellocharts.gesture.ZoomType.HORIZONTAL);
		chartView.setContainerScrollEnabled(false, lecho.lib.hellocharts.gesture.ContainerScrollType.HORIZONTAL);
		chartView.setValueTouchEnabled(true);

//设置最大视图范围
		Viewport v = new Viewport(chartView.getMaximumViewport());
		v.top = top;
		v.bottom = 0;
		chartView.setMaximumViewport(v);

		// The current viewport equals the maximum, so the whole range shows at once.
		chartView.setCurrentViewport(v);
	}



	/**
	 * Reads the year as the first four characters. getMonth, getDay and getHour take the
	 * two-character slices that follow at 4, 6 and 8, so each needs the string to reach that far
	 * or substring throws.
	 */
	public String getYear(String time){
		return time.substring(0, 4);
	}
	public String getMonth(String time){
		return time.substring(4, 6);
	}
	public String getDay(String time){
		return time.substring(6, 8);
	}
	public String getHour(String time){
		return time.substring(8, 10);
	}

	/**
	 * Under four characters, adds the first digit to the number formed by the rest, so "12" gives
	 * 1 + 2 = 3, and a single character throws on the empty rest. Otherwise it takes characters 4
	 * to 6 times 24 plus characters 6 to 8. So "20180305" gives 3 * 24 + 5 = 77, and fewer than
	 * eight characters throws.
	 */
	public int toHourValue(String strHour){
		int hourValue = 0;
		if (strHour.length() < 4) {
			hourValue = Integer.parseInt(strHour.substring(0, 1)) + Integer.parseInt(strHour.substring(1));
		} else {
			hourValue = Integer.parseInt(strHour.substring(4, 6)) * 24 + Integer.parseInt(strHour.substring(6, 8));
		}
		return hourValue;
	}




}
