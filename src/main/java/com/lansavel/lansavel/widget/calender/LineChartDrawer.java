package com.lansavel.lansavel.widget.calender;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.lansavel.lansavel.bean.DateForLine;
import com.lansavel.lansavel.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.c.i;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.j;
import lecho.lib.hellocharts.model.k;
import lecho.lib.hellocharts.model.m;
import lecho.lib.hellocharts.model.q;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Builds hellocharts line charts from DateForLine lists. No method resets the index counters or
 * viewportOffset, so x positions and the offset keep growing across calls on one instance.
 */
public class LineChartDrawer {
	private List<j> lines = new ArrayList<>();
	private List<lecho.lib.hellocharts.model.c_2> xLabels = new ArrayList<>();
	private List<lecho.lib.hellocharts.model.c_2> dateLabels = new ArrayList<>();
    private List<m> points = new ArrayList<>();
    private List<m> points2 = new ArrayList<>();
    private List<m> points3 = new ArrayList<>();
	private j line1 = new j();
	private j line2 = new j();
	private j line3 = new j();
	private k chartData = new k();
	private lecho.lib.hellocharts.c.d_2 valueFormatter = new i(1);
	private lecho.lib.hellocharts.model.b_2 xAxis = new lecho.lib.hellocharts.model.b_2();
	private lecho.lib.hellocharts.model.b_2 yAxis = new lecho.lib.hellocharts.model.b_2();
	/**
	 * The counters start at 0 and are incremented before use, so on a fresh instance the first
	 * entry sits at x = 1.
	 */
	private int xIndex = 0;
	private int index2 = 0;
	private int index3 = 0;
	private int pointIndex = 0;
	private int viewportOffset = 0;
	private LineChartView chartView;
	@SuppressLint("NewApi")
	public void drawLineChart(List<DateForLine> lists, LineChartView chartView,boolean flag) {
		this.chartView = chartView;
		lines.clear();;
		xLabels.clear();
		points.clear();
		// With more than 4 entries, viewportOffset grows by size - 3. With 10 entries the loop
		// runs 7 times, so a fresh instance later shows the window from x 7 to 12.
		if (lists.size()>4){
			for (int i = 0; i <=lists.size()-4 ; i++) {
				viewportOffset++;
			}
		}
		for (DateForLine axisDate : lists
				) {
			// The year, month and day slices run before the placeholder check, so every time
			// string, placeholder included, needs at least 8 characters.
			String responseDate = axisDate.getTime();
			xIndex++;
			lecho.lib.hellocharts.model.c_2 label = new lecho.lib.hellocharts.model.c_2(xIndex);
			StringBuffer sb = new StringBuffer();
			sb.append(getYear(responseDate))
					.append("-")
					.append(getMonth(responseDate))
					.append("-")
					.append(getDay(responseDate));
			//占位时间不显示标签
			if (!TextUtils.equals("000000000000", responseDate)) {
				label.a(sb.toString());

			} else {
				label.a("");
			}

			xLabels.add(label);
		}



		for (DateForLine pointDate : lists
				) {
			String responseDate = pointDate.getTime();
			pointIndex++;
			// Float.parseFloat throws on a null or non-numeric value, so one bad entry aborts the
			// whole draw.
			m point = new m(pointIndex, Float.parseFloat(pointDate.getValue()));


			// Placeholder entries still get a point at their value. Only their text is emptied.
			if (!TextUtils.equals("000000000000", responseDate)) {
				point.a(pointDate.getValue());
			} else {
				point.a("");
			}
			line1.a(valueFormatter);
			points.add(point);
		}




		line1.a(points);
		line1.a(Color.parseColor("#7fd6be"));
		line1.b(Color.parseColor("#7fd6be"));
		line1.a(q.CIRCLE);
		line1.c(0);
		line1.e(2);
		line1.e(true);
		line1.g(true);

		// The size thresholds are 1, 50 and 31. For example, a list of 40 entries gets b(true),
		// a(true) and c(false).
		if (lists.size()<=1){
			line1.b(false);
		}else {
			line1.b(true);
		}

		if (lists.size()>50){
			line1.a(false);
		}else {
			line1.a(true);
		}

		if (lists.size()>31){
			line1.c(false);
		}else {
			line1.c(true);
		}

		line1.d(1);
		lines.add(line1);

		chartData.a(lines);


		xAxis.b(xLabels)
				.e(false)
				.b(false)
				.a(Color.parseColor("#666666"))
				.b(Color.parseColor("#666666"))
				.c(12);

		yAxis
				.b(false)
				.a(Color.parseColor("#666666"))
				.b(Color.parseColor("#666666"))
				.c(12);
		// With flag set, the y axis is restyled and labelled, overriding the colors set just
		// above.
		if (flag) {
			yAxis
					.b(false)
					.a(Color.parseColor("#666666"))
					.b(Color.WHITE)
					.c(12)
					.a("体重(kg)");

		}
		xAxis.d(2);
		chartData.a(xAxis);
		chartData.b(yAxis);
		chartData.b(false);
		chartData.c(Color.BLUE);
		chartData.a(false);
		chartData.a(Color.RED);
		chartData.b(8);
		chartData.a(Typeface.MONOSPACE);
		chartData.c(0);
		chartData.a(false);

		chartView.setLineChartData(chartData);
		chartView.setInteractive(true);
		chartView.setZoomEnabled(true);
		chartView.setZoomType(lecho.lib.hellocharts.gesture.f_2.HORIZONTAL);
		chartView.a(true, lecho.lib.hellocharts.gesture.c_2.HORIZONTAL);


//设置最大视图范围
		Viewport v = new Viewport(chartView.getMaximumViewport());
		v.b = 150;
		v.d = 0;
		chartView.setMaximumViewport(v);

		// With 4 or fewer entries, v keeps a and c from the maximum viewport, so the whole range
		// is shown.
		if (lists.size()>4) {
			//设置视图开始位置，加上偏移量
			v.a = viewportOffset;
			v.c = viewportOffset + 5;
		}
		chartView.a(v, 2000);



		// The listener removes itself once b() is called, so it acts at most once per draw.
		chartView.setViewportAnimationListener(new lecho.lib.hellocharts.a.a_2() {
			@Override
			public void a() {

			}

			@Override
			public void b() {
				chartView.setViewportAnimationListener(null);
			}
		});
		chartView.setCurrentViewport(v);
	}
	@SuppressLint("NewApi")
	public void drawWeightChart(List<DateForLine> lists, LineChartView chartView,boolean flag, int color) {
		this.chartView = chartView;
		lines.clear();;
		xLabels.clear();
		points.clear();
		// Same offset rule as drawLineChart, added to whatever earlier calls left in
		// viewportOffset.
		if (lists.size()>4){
			for (int i = 0; i <=lists.size()-4 ; i++) {
				viewportOffset++;
			}
		}
		for (DateForLine axisDate : lists
				) {
			String responseDate = axisDate.getTime();
			xIndex++;
			lecho.lib.hellocharts.model.c_2 label = new lecho.lib.hellocharts.model.c_2(xIndex);
			StringBuffer sb = new StringBuffer();
			sb.append(getYear(responseDate))
					.append("-")
					.append(getMonth(responseDate))
					.append("-")
					.append(getDay(responseDate));
			if (!TextUtils.equals("000000000000", responseDate)) {
				label.a(sb.toString());

			} else {
				label.a("");
			}

			xLabels.add(label);
		}



		for (DateForLine pointDate : lists
				) {
			String responseDate = pointDate.getTime();
			pointIndex++;
			m point = new m(pointIndex, Float.parseFloat(pointDate.getValue()));


			if (!TextUtils.equals("000000000000", responseDate)) {
				point.a(pointDate.getValue());
			} else {
				point.a("");
			}
			line1.a(valueFormatter);
			points.add(point);
		}




		line1.a(points);
		line1.a(Color.parseColor("#7fd6be"));
		line1.b(Color.parseColor("#7fd6be"));
		line1.a(q.CIRCLE);
		line1.c(0);
		line1.e(2);
		line1.e(true);
		line1.g(true);

		if (lists.size()<=1){
			line1.b(false);
		}else {
			line1.b(true);
		}

		if (lists.size()>50){
			line1.a(false);
		}else {
			line1.a(true);
		}

		if (lists.size()>31){
			line1.c(false);
		}else {
			line1.c(true);
		}

		line1.d(1);
		lines.add(line1);

		chartData.a(lines);


		xAxis.b(null)
				.e(false)
				.c(true)
				.b(false)
				.a(Color.WHITE)
				.b(Color.WHITE)
				.c(12);

		yAxis
				.b(false)
				.d(false)
				.a(Color.WHITE)
				.b(Color.WHITE)
				.c(12);
		if (flag) {
			yAxis
					.b(false)
					.a(Color.parseColor("#666666"))
					.b(Color.WHITE)
					.c(12)
					.a("体重(kg)");

		}
		xAxis.d(2);
		chartData.a(xAxis);
		chartData.b(yAxis);
		chartData.b(false);
		chartData.c(Color.BLUE);
		chartData.a(false);
		chartData.a(Color.RED);
		chartData.b(8);
		chartData.a(Typeface.MONOSPACE);
		chartData.c(0);
		chartData.a(false);

		chartView.setLineChartData(chartData);
		chartView.setInteractive(true);
		chartView.setZoomEnabled(true);
		chartView.setZoomType(lecho.lib.hellocharts.gesture.f_2.HORIZONTAL);
		chartView.a(true, lecho.lib.hellocharts.gesture.c_2.HORIZONTAL);


//设置最大视图范围
		Viewport v = new Viewport(chartView.getMaximumViewport());
		v.b = 150;
		v.d = 0;
		chartView.setMaximumViewport(v);

		if (lists.size()>4) {
			//设置视图开始位置，加上偏移量
			v.a = viewportOffset;
			v.c = viewportOffset + 5;
		}
			chartView.a(v, 2000);



			chartView.setViewportAnimationListener(new lecho.lib.hellocharts.a.a_2() {
				@Override
				public void a() {

				}

				@Override
				public void b() {
					chartView.setViewportAnimationListener(null);
				}
			});
			chartView.setCurrentViewport(v);
	}

	@SuppressLint("NewApi")
	public void drawSingleLine(List<DateForLine> lists, LineChartView chartView,
							   boolean flag, float maximumViewport, float offsetView, int color) {
		this.chartView = chartView;
		this.lines.clear();
		this.xLabels.clear();
		this.points.clear();

			for (DateForLine pointDate : lists
					) {
				String responseDate = pointDate.getTime();
				pointIndex++;
				m point = new m(pointIndex, Float.parseFloat(pointDate.getValue()));
				line1.a(valueFormatter);
				points.add(point);

			}




		line1.a(points);
		line1.a(Color.parseColor("#7fd6be"));
		line1.b(Color.parseColor("#7fd6be"));
		line1.a(q.CIRCLE);
		line1.e(2);
		line1.e(true);
		line1.g(false);

		if (lists.size()>50){
			line1.a(false);
		}else {
			line1.a(true);
		}

		if (lists.size()>31){
			line1.c(false);
		}else {
			line1.c(true);
		}

		line1.d(1);
		this.lines.add(line1);

		chartData.a(lines);

		// Only exactly Color.WHITE selects the all-white axes. Any other value gets gray lines
		// with white text.
		if (color == Color.WHITE) {
			xAxis
					.b(null)
					.e(false)
					.c(true)
					.b(false)
					.a(Color.WHITE)
					.b(Color.WHITE)
					.c(12);

			yAxis
					.b(false)
					.d(false)
					.a(Color.WHITE)
					.b(Color.WHITE)
					.c(12);
		} else {
			xAxis
					.b(null)
					.e(false)
					.c(true)
					.b(false)
					.a(Color.parseColor("#666666"))
					.b(Color.WHITE)
					.c(12);

			yAxis
					.b(false)
					.d(false)
					.a(Color.parseColor("#666666"))
					.b(Color.WHITE)
					.c(12);
		}
		if (flag) {

			yAxis
					.b(false)
					.d(false)
					.a(Color.WHITE)
					.b(Color.WHITE)
					.c(12)
					.a("体重(kg)");

		}
		xAxis.d(2);
		chartData.a(xAxis);
		chartData.b(yAxis);
		chartData.b(false);
		chartData.c(Color.WHITE);
		chartData.a(false);
		chartData.a(Color.parseColor("#7fd6be"));
		// Fewer than 25 entries gives b(7), and 25 or more gives b(6).
		if (lists.size()<25){
			chartData.b(7);
		}else {
			chartData.b(6);
		}

		// The font is loaded from assets on every call. It needs fonts/DINCond-Medium.otf in
		// assets and AppContext.instance already set.
		Typeface tf = Typeface.createFromAsset(AppContext.instance.getAssets(), "fonts/DINCond-Medium.otf");
		chartData.a(tf);
		chartData.c(0);
		chartData.a(false);

		chartView.setLineChartData(chartData);
		chartView.setInteractive(true);
		chartView.setZoomEnabled(true);
		chartView.setZoomType(lecho.lib.hellocharts.gesture.f_2.HORIZONTAL);
		chartView.a(false, lecho.lib.hellocharts.gesture.c_2.HORIZONTAL);
		chartView.setValueTouchEnabled(true);

//设置最大视图范围
		Viewport v = new Viewport(chartView.getMaximumViewport());
		v.b = maximumViewport;
		v.d = offsetView;
		chartView.setMaximumViewport(v);

			// The current viewport equals the maximum, so the chart opens on the full range.
			chartView.setCurrentViewport(v);
	}

	@SuppressLint("NewApi")
	public void drawThreeLines(List<DateForLine> lists, List<DateForLine> list2,
							   List<DateForLine> list3,LineChartView chartView,boolean flag, float top) {
		this.chartView = chartView;
		this.lines.clear();
		this.xLabels.clear();
		// Only points is cleared. points2 and points3 keep entries from earlier calls and are
		// appended to.
		this.points.clear();

		for (DateForLine pointDate : lists
				) {
			String responseDate = pointDate.getTime();
			pointIndex++;
			m point = new m(pointIndex, Float.parseFloat(pointDate.getValue()));
			line1.a(valueFormatter);
			points.add(point);

		}

		for (DateForLine pointDate : list2
				) {
			String responseDate = pointDate.getTime();
			index2++;
			m point = new m(index2, Float.parseFloat(pointDate.getValue()));
			line2.a(valueFormatter);
			points2.add(point);

		}

		for (DateForLine pointDate : list3
				) {
			String responseDate = pointDate.getTime();
			index3++;
			m point = new m(index3, Float.parseFloat(pointDate.getValue()));
			line3.a(valueFormatter);
			points3.add(point);

		}




		line1.a(points);
		line2.a(points2);
		line3.a(points3);
		line1.a(Color.parseColor("#FFD800"));
		line3.a(Color.parseColor("#00FFF0"));
		line2.a(Color.parseColor("#7fd6be"));

		line1.b(Color.parseColor("#FFD800"));
		line3.b(Color.parseColor("#00FFF0"));
		line2.b(Color.parseColor("#7fd6be"));

		line1.a(q.CIRCLE);
		line2.a(q.CIRCLE);
		line3.a(q.CIRCLE);

		line1.e(2);
		line2.e(2);
		line3.e(2);

		line1.e(true);
		line2.e(true);
		line3.e(true);

		line1.g(false);
		line2.g(false);
		line3.g(false);

		if (lists.size()>50){
			line1.a(false);
		}else {
			line1.a(true);
		}
		if (list2.size()>50){
			line2.a(false);
		}else {
			line2.a(true);
		}
		if (list3.size()>50){
			line3.a(false);
		}else {
			line3.a(true);
		}

		line1.c(false);
		line2.c(false);
		line3.c(false);

		line1.d(1);
		line2.d(1);
		line3.d(1);
		this.lines.add(line1);
		this.lines.add(line2);
		this.lines.add(line3);

		chartData.a(lines);

		xAxis
				.b(null)
				.e(false)
				.c(true)
				.b(false)
				.a(Color.WHITE)
				.b(Color.WHITE)
				.c(12);

		yAxis
				.b(false)
				.d(false)
				.a(Color.WHITE)
				.b(Color.WHITE)
				.c(12);

		if (flag) {

			yAxis
					.b(false)
					.d(false)
					.a(Color.WHITE)
					.b(Color.WHITE)
					.c(12)
					.a("体重(kg)");

		}
		xAxis.d(2);
		chartData.a(xAxis);
		chartData.b(yAxis);
		chartData.b(false);
		chartData.c(Color.WHITE);
		chartData.a(false);
		chartData.a(Color.parseColor("#7fd6be"));
		chartData.b(12);

		chartData.a(Typeface.MONOSPACE);
		chartData.c(0);
		chartData.a(false);

		chartView.setLineChartData(chartData);
		chartView.setInteractive(true);
		chartView.setZoomEnabled(true);
		chartView.setZoomType(lecho.lib.hellocharts.gesture.f_2.HORIZONTAL);
		chartView.a(false, lecho.lib.hellocharts.gesture.c_2.HORIZONTAL);
		chartView.setValueTouchEnabled(true);

//设置最大视图范围
		Viewport v = new Viewport(chartView.getMaximumViewport());
		v.b = top;
		v.d = 0;
		chartView.setMaximumViewport(v);

		chartView.setCurrentViewport(v);
	}



	/**
	 * These are fixed-position slices of the time string: characters 0-3, 4-5 and 6-7 form the
	 * year, month and day. Shorter strings throw StringIndexOutOfBoundsException.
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
	/**
	 * Needs at least 10 characters.
	 */
	public String getHour(String time){
		return time.substring(8, 10);
	}

	/**
	 * Under 4 characters, the first digit is added to the rest: "123" gives 1 + 23 = 24. Otherwise
	 * characters 4-5 count as days and 6-7 as hours: "12340512" gives 5 * 24 + 12 = 132. Lengths 4
	 * to 7 throw.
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
