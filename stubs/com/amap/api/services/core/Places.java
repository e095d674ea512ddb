// Stand-in for AMap's web service data: a few real Beijing places the search stand-ins work from.
package com.amap.api.services.core;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class Places {
	public static final String CITY = "北京市";
	// metres: the radius the app's reverse geocoding asks for, also used to name the device's own fixes
	public static final double NEAR = 200;
	public static final List<Place> ALL = new ArrayList<Place>();

	static {
		String[] rows = {
				"天安门 东城区 110101 010 39.908722 116.397499",
				"故宫博物院 东城区 110101 010 39.916345 116.397155",
				"王府井 东城区 110101 010 39.913900 116.410300",
				"北京站 东城区 110101 010 39.902600 116.427000",
				"天坛公园 东城区 110101 010 39.882200 116.406600",
				"西单 西城区 110102 010 39.913400 116.373300",
				"北京西站 丰台区 110106 010 39.894900 116.322000",
				"北京南站 丰台区 110106 010 39.865200 116.378600",
				"国家体育场 朝阳区 110105 010 39.992800 116.396400",
				"三里屯 朝阳区 110105 010 39.936000 116.455000",
				"国贸 朝阳区 110105 010 39.908800 116.459700",
				"颐和园 海淀区 110108 010 39.999900 116.275500",
				"北京大学 海淀区 110108 010 39.986900 116.305900",
				"清华大学 海淀区 110108 010 40.000300 116.326400" };
		for (String r : rows) {
			String[] f = r.split(" ");
			ALL.add(new Place(f[0], f[1], f[2], f[3], Double.parseDouble(f[4]), Double.parseDouble(f[5])));
		}
	}

	public static final class Place {
		public final String name, district, adcode, cityCode;
		public final double lat, lng;

		Place(String name, String district, String adcode, String cityCode, double lat, double lng) {
			this.name = name;
			this.district = district;
			this.adcode = adcode;
			this.cityCode = cityCode;
			this.lat = lat;
			this.lng = lng;
		}

		public String address() {
			return CITY + district + name;
		}

		// a point nearest to this place: the city and district, and the place's name within radius metres of it
		public String address(double lat, double lng, double radius) {
			return distance(lat, lng, this.lat, this.lng) <= radius ? address() : CITY + district;
		}
	}

	// city: a city code or adcode; null or empty means everywhere
	public static List<Place> in(String city) {
		List<Place> out = new ArrayList<Place>();
		for (Place p : ALL)
			if (city == null || city.isEmpty() || city.equals(p.cityCode) || city.equals(p.adcode))
				out.add(p);
		return out;
	}

	public static Place nearest(double lat, double lng) {
		Place best = null;
		double bestD = Double.MAX_VALUE;
		for (Place p : ALL) {
			double d = distance(lat, lng, p.lat, p.lng);
			if (d <= bestD) {
				best = p;
				bestD = d;
			}
		}
		return best;
	}

	public static float distance(double lat1, double lng1, double lat2, double lng2) {
		float[] r = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, r);
		return r[0];
	}
}
