/*
 * Receives reverse-geocode replies for MainActivity. A complete reply stores the formatted address
 * as the label of the current watch's location. The map is then centred on that location and the
 * address is shown. Forward geocode replies are ignored.
 */
package com.renvovan.watch.activity;

import android.util.Log;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.renvovan.watch.R;

final class MainRegeocodeListener implements GeocodeSearch.OnGeocodeSearchListener
{
	final MainActivity activity;
	
	MainRegeocodeListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
    public final void onGeocodeSearched(GeocodeResult rs, int rCode)
    {
        
    }
    
    public final void onRegeocodeSearched(RegeocodeResult rs, int rCode)
    {
        // The address starts as the address_empty text, so a failed or incomplete lookup still
        // shows a placeholder next to the location.
        String address = activity.getString(R.string.address_empty);
        // Each link in the chain is checked because any of them may be null, and only rCode 0 is
        // accepted.
        if ((rCode == 0) && (rs != null) && (rs.getRegeocodeAddress() != null) && (rs.getRegeocodeAddress().getFormatAddress() != null))
        {
            address = rs.getRegeocodeAddress().getFormatAddress();
            Log.e("--------address---------", "address: " + address);
            if (activity.currentWatch.getLocation() != null)
            {
            	activity.currentWatch.getLocation().setLabel(address);
            }
        }
        // The camera moves and the address shows even when the lookup failed, as long as the watch
        // has a location. With no location, nothing on screen changes.
        if (activity.currentWatch.getLocation() != null)
        {
            LatLng latLng = new LatLng(activity.currentWatch.getLocation()
            		.getLatitude(), activity.currentWatch.getLocation().getLongitude());
            // The arguments are target, zoom 15, tilt 0 and bearing 30, so the main map sits one
            // step further out than MapActivity's zoom 18.
            activity.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15.0F, 0.0F, 30.0F)));
            activity.showAddress(activity.currentWatch.getLocation(), address);
        }
    }
    
}
