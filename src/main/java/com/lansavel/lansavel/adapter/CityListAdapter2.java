/*
 * Feeds a list-style city picker from one list and draws three kinds of rows: position 0 shows the
 * current city, position 1 shows a grid of recent cities, and each later position shows one city
 * with an optional section header. The caller passes in the city and recent lists, and sets the
 * current and located names through setCurrentCity, which redraws the list. Taps on a recent city
 * go to the registered OnCityClickListener. The holders read the adapter's fields directly, so
 * rows change only when a field changes and notifyDataSetChanged runs.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.CityEntity;

import java.util.HashMap;
import java.util.List;

public class CityListAdapter2 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private OnCityClickListener cityClickListener;

	/**
	 * Must match the three values getItemViewType can return (0, 1 and 2), so a recycled view is
	 * only handed back to a row of its own kind.
	 */
	final int viewTypeCount = 3;

	private List<CityEntity> cityList;
	private List<CityEntity> recentCities;
	private HashMap<String, Integer> sectionKeys;

	private String currentCity;
	private String locatedCity;

	public CityListAdapter2(Context context, List<CityEntity> cityList, List<CityEntity> recentCities, HashMap<String, Integer> sectionKeys) {
		this.context = context;
		this.cityList = cityList;
		this.recentCities = recentCities;
		this.sectionKeys = sectionKeys;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Either name may be null or empty; an empty current name makes the location row show its
	 * no-data layout instead of a city name.
	 */
	public void setCurrentCity(String currentCityName, String locatedCityName) {
		currentCity = currentCityName;
		this.locatedCity = locatedCityName;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts every entry of cityList, including the first two, whose positions are taken by
		// the location row and the recent-city row.
		return (cityList == null) ? 0 : cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0 and 1 keep their own type and every later position maps to 2, so position 7
		// gives 2.
		return position >= 2 ? 2 : position;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int viewType = getItemViewType(position);
		// Each branch reuses the passed-in view and its tagged holder, and inflates and tags a new
		// one only when view is null; because view types are kept apart, the tag cast always
		// matches the branch.
		if (viewType == 0) {
			LocationHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.select_city_location_item, null);
				holder = new LocationHolder(view);
				view.setTag(holder);
			} else {
				holder = (LocationHolder) view.getTag();
			}
			holder.bind(position);
		} else if (viewType == 1) {
			RecentCityHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.recent_city_item, null);
				holder = new RecentCityHolder(view);
				view.setTag(holder);
			} else {
				holder = (RecentCityHolder) view.getTag();
			}
			holder.bind(position);
		} else {
			CityItemHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.city_list_item_layout, null);
				holder = new CityItemHolder(view);
				view.setTag(holder);
			} else {
				holder = (CityItemHolder) view.getTag();
			}
			holder.bind(position);
		}

		return view;
	}

	private class CityItemHolder {
		TextView cityKeyView;
		TextView cityNameView;

		public CityItemHolder(View view) {
			cityNameView = (TextView) view.findViewById(R.id.city_name_tv);
			cityKeyView = (TextView) view.findViewById(R.id.city_key_tv);
		}

		public void bind(int position) {
			CityEntity entity = cityList.get(position);
			cityKeyView.setVisibility(View.VISIBLE);
			// The header is shown first and hidden below when the previous entry has the same key,
			// so keys A, A, B at positions 2, 3 and 4 show headers A, none, B.
			cityKeyView.setText(sectionTitle(entity.getKey()));
			cityNameView.setText(entity.getName());
			if (position >= 1) {
				if (cityList.get(position - 1).getKey().equals(entity.getKey()))
					cityKeyView.setVisibility(View.GONE);
				else {
					cityKeyView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private class RecentCityHolder {
		GridView recentCityGrid;

		public RecentCityHolder(View view) {
			recentCityGrid = (GridView) view.findViewById(R.id.recent_city_gv);
		}

		public void bind(int position) {
			// A new grid adapter and listener are attached on every bind, so the grid always shows
			// the current recentCities list; the row position is not used.
			recentCityGrid.setAdapter(new CityGridAdapter(context, recentCities));
			recentCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// This position is the grid's own index, so it indexes recentCities, not
					// cityList.
					CityEntity entity = recentCities.get(position);
					if (cityClickListener != null) {
						cityClickListener.onCityClick(entity);
					}
				}
			});
		}
	}

	private class LocationHolder {

		TextView cityNameText;
		LinearLayout noDataLayout;
		TextView relocateText;

		public LocationHolder(View view) {
			noDataLayout = (LinearLayout) view.findViewById(R.id.cur_city_no_data_ll);
			relocateText = (TextView) view.findViewById(R.id.cur_city_re_get_location_tv);

			cityNameText = (TextView) view.findViewById(R.id.cur_city_name_tv);
		}

		public void bind(int position) {
			if (TextUtils.isEmpty(currentCity)) {
				noDataLayout.setVisibility(View.VISIBLE);
				cityNameText.setVisibility(View.GONE);

				relocateText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			} else {
				noDataLayout.setVisibility(View.GONE);
				cityNameText.setVisibility(View.VISIBLE);
				cityNameText.setText(currentCity);
				cityNameText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The comparison result is not used; clicking the current city has no further effect
						currentCity.equals(locatedCity);
					}
				});
			}
		}
	}

	/**
	 * Keys "0" and "1" map to two fixed labels; any other key, such as a letter, is shown
	 * unchanged.
	 */
	private String sectionTitle(String key) {
		if ("0".equals(key)) {
			return "定位";
		} else if ("1".equals(key)) {
			return "热门";
		}
		return key;
	}

	/**
	 * May be left null, in which case recent-city taps do nothing.
	 */
	public void setOnCityClickListener(OnCityClickListener cityClickListener) {
		this.cityClickListener = cityClickListener;
	}

	public interface OnCityClickListener {
		void onCityClick(CityEntity entity);
	}

}
