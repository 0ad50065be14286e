package com.renvozo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.util.Logger;
import com.renvozo.widget.wheel.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A province wheel and a wheel of that province's cities, read from assets cities.json:
 * {"provinces":[{"id","name","citys":[{"cityId":"name"}]}]}.
 */
public class CityPicker extends LinearLayout {

	WheelView provinceWheel, cityWheel;
	String[] provinces = new String[0];
	String[][] cities = new String[0][];
	String selectedProvince = "", selectedCity = "";
	/** True while the province wheel is being dragged or flung. */
	boolean scrolling;
	private OnCityChangeListener cityChangeListener;

	public CityPicker(Context context) {
		this(context, null);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.wheel_city_picker, this, true);
		provinceWheel = (WheelView) findViewById(R.id.province);
		cityWheel = (WheelView) findViewById(R.id.city);
		loadCities(context);
		provinceWheel.setItems(provinces);
		provinceWheel.addChangingListener(new ProvinceWheelListener(this));
		provinceWheel.addScrollingListener(new WheelScrollStateListener(this));
		cityWheel.addChangingListener(new CityWheelListener(this));
		updateCityWheel(cityWheel, cities, 0);
	}

	private void loadCities(Context context) {
		try {
			String json = AppConfig.readStream(context.getAssets().open("cities.json"), true);
			JSONArray list = new JSONObject(json).getJSONArray("provinces");
			provinces = new String[list.length()];
			cities = new String[list.length()][];
			for (int i = 0; i < list.length(); i++) {
				JSONObject province = list.getJSONObject(i);
				provinces[i] = province.getString("name");
				JSONArray citys = province.optJSONArray("citys");
				cities[i] = new String[citys == null ? 0 : citys.length()];
				for (int j = 0; j < cities[i].length; j++) {
					// Each city is a one-entry object mapping its id to its name.
					JSONObject city = citys.getJSONObject(j);
					cities[i][j] = city.getString(city.names().getString(0));
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Fills the city wheel with the cities of the province at index, from the first one, and
	 * makes that province and city the selection.
	 */
	void updateCityWheel(WheelView wheel, String[][] cities, int index) {
		if (index < 0 || index >= cities.length) {
			return;
		}
		selectedProvince = provinces[index];
		wheel.setItems(cities[index]);
		selectedCity = cities[index].length > 0 ? cities[index][0] : "";
		notifyCityChanged(selectedProvince, selectedCity);
	}

	void notifyCityChanged(String province, String city) {
		if (cityChangeListener != null) {
			cityChangeListener.onCityChanged(province, city);
		}
	}

	public void setOnCityChangeListener(OnCityChangeListener listener) {
		cityChangeListener = listener;
	}

	/**
	 * Turns both wheels to the given names; an unknown province or city selects the first one.
	 */
	public void setSelectedCity(String province, String city) {
		int p = indexOf(provinces, province);
		provinceWheel.setCurrentItem(p);
		updateCityWheel(cityWheel, cities, p);
		if (p < cities.length) {
			cityWheel.setCurrentItem(indexOf(cities[p], city));
		}
	}

	private static int indexOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i;
			}
		}
		return 0;
	}

	public String getCurrentProvince() {
		return selectedProvince;
	}

	public String getCurrentCity() {
		return selectedCity;
	}
}
