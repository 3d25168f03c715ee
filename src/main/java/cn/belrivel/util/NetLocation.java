/*
 * Obtains a network-based location fix through the AMap SDK and uploads it as JSON to the user
 * location API. initGaode must run first, since it creates the proxy and the value object the
 * callback fills. A successful fix is serialised with Gson; a failed one falls back to an IP
 * lookup service whose reply is mapped to the same field names. Either way, updates are then
 * removed and the proxy destroyed.
 */
package cn.belrivel.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import cn.belrivel.http.Api;
import cn.belrivel.api.BelrivelHttpClient;
import cn.belrivel.bean.LocationNetPo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NetLocation implements AMapLocationListener  {
	
	private LocationManagerProxy mLocationManagerProxy;

	private LocationNetPo locationNetPo;
	
	private Random mRandom = new Random();


	public void initGaode(Context context) {
		mLocationManagerProxy = LocationManagerProxy.getInstance(context);
		// 网络定位，每60秒请求一次，最小距离变化15米
		mLocationManagerProxy.setGpsEnable(false);
		// The listener is this object; only the AMapLocation callback below does any work, while
		// the Location callbacks are empty.
		mLocationManagerProxy.requestLocationData(
				"lbs", 60 * 1000, 15.0f,this);
		locationNetPo = new LocationNetPo();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 marks success; a null location or any other code sends the IP
		// fallback.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			
			locationNetPo.setLocation(amapLocation.getLatitude() + ","
					+ amapLocation.getLongitude());
			if (amapLocation.getProvince() == null)
				locationNetPo.setProvince(null);
			else
				locationNetPo.setProvince(amapLocation.getProvince());
			locationNetPo.setCity(amapLocation.getCity());
			locationNetPo.setArea(amapLocation.getDistrict());
			locationNetPo.setStreet(amapLocation.getRoad());
			Gson gson = new Gson();
			String loString = gson.toJson(locationNetPo);
			sendAddress(loString);
		} else {
			// 定位失败时改用IP定位
			getIpAddress();
		}
		// Runs after both branches, so only the first callback is handled unless initGaode is
		// called again.
		removeLocation();
	}

	private void getIpAddress() {
		String path = "http://api.map.baidu.com/location/ip?ak="
				+ "YOUR_BAIDU_AK"+"&qq-pf-to=pcqq.c2c";
		BelrivelHttpClient.get(path, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					Map<String, String> map = new HashMap<String, String>();
					JSONObject content = object.getJSONObject("content");
					JSONObject point = content.getJSONObject("point");
					JSONObject address_detail = content
							.getJSONObject("address_detail");
					map.put("province", address_detail.getString("province"));
					map.put("city", address_detail.getString("city"));
					map.put("area", address_detail.getString("district"));
					map.put("street", address_detail.getString("street"));
					// Written as y then x, so the location field holds two comma-joined numbers
					// like the AMap path.
					map.put("location",
							point.getString("y") + "," + point.getString("x"));
					JSONObject json = new JSONObject(map);
					sendAddress(json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * The API call runs on its own thread, and its result is ignored.
	 */
	private void sendAddress(final String location) {
		final Api api = new Api();
		new Thread() {
			public void run() {
				api.setUserLocationTag(location);
			}

		}.start();

	}
	
	protected void removeLocation() {
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();

	}
	
	public void changeTimePosition(View v){
		mLocationManagerProxy.removeUpdates(this);
		// The period becomes 60 s plus 0 to 999 ms; for example, nextInt returning 437 gives a
		// 60437 ms interval.
		int randomTime = mRandom.nextInt(1000);
		mLocationManagerProxy.requestLocationData(
				"lbs", 60*1000+randomTime, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
	}
	

}
