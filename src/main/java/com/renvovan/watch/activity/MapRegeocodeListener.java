/*
 * Receives reverse-geocode replies for MapActivity. When rCode is 0 and the reply holds a
 * formatted address, the address is saved as the label of the watch's location and written to
 * addrText. Any other reply changes nothing, and forward geocode replies are ignored.
 */
package com.renvovan.watch.activity;

import android.util.Log;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

final class MapRegeocodeListener implements GeocodeSearch.OnGeocodeSearchListener
{
	final MapActivity activity;
	
	MapRegeocodeListener(MapActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onGeocodeSearched(GeocodeResult rs, int rCode) {}

    public final void onRegeocodeSearched(RegeocodeResult rs, int rCode)
    {
        if ((rCode == 0) && (rs != null) && (rs.getRegeocodeAddress() != null) && (rs.getRegeocodeAddress().getFormatAddress() != null))
        {
            String address = rs.getRegeocodeAddress().getFormatAddress();
            Log.e("--------address---------", "address: " + address);
            // These checks let the address still reach addrText when the watch or its location is
            // missing.
            if ((activity.watch != null) && (activity.watch.getLocation() != null))
            {
                activity.watch.getLocation().setLabel(address);
            }
            activity.addrText.setText(address);
        }
    }
    
}
