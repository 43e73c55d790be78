/*
 * Shows one museum's details, hiding each section whose data is empty, and a small map with a
 * marker when coordinates are known. onCreateView reads the museum from the arguments and fills
 * images, nation and city, description, location, hours, fee and website. It gives listeners only
 * to buttons whose data exists. When a map is attached, onMapReady adds the marker and moves the
 * camera by calling the maps delegates through raw parcel transactions. onClick opens an external
 * map app for the coordinates, or the museum's website.
 */
package app.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.maps.BaseProxy;
import com.google.android.gms.internal.maps.ParcelWriter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.CameraUpdateFactoryDelegateProxy;
import com.google.android.gms.maps.internal.GoogleMapDelegateProxy;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.MapUtils;
import app.dradezo.helper.MuseumUtils;
import app.dradezo.task.ImageLoader;
import common.util.StringChecker;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.data.CityData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import kr.co.prilaro.tengo.dradezo.data.NationData;

public class MuseumInfoFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {

	/**
	 * Read from the arguments in onCreateView; if it stays null the layout is returned unfilled
	 * and the map gets no marker.
	 */
	public MuseumData museum;

	public void onMapReady(@NonNull GoogleMap googleMap) {
		MapUtils.configureMap(googleMap, false);

		if (museum != null) {
			LatLng loc = new LatLng(museum.getLatitude(), museum.getLongitude());

			// Setup marker options
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position = loc;

			// Add a marker at the museum and move the camera
			googleMap.addMarker(markerOptions);

			// Camera update centred on the museum at zoom 14.
			IObjectWrapper cameraUpdate;
			try {
				// The static factory delegate must already be set; otherwise checkNotNull throws
				// with this message.
				ICameraUpdateFactoryDelegate cameraFactory = CameraUpdateFactory.delegate;
				Preconditions.checkNotNull(cameraFactory, "CameraUpdateFactory is not initialized");
				BaseProxy factoryDelegate = (CameraUpdateFactoryDelegateProxy) cameraFactory;
				// The request parcel holds the location and then the float; the reply carries a
				// binder for the camera update, wrapped as IObjectWrapper, and is recycled once
				// read.
				Parcel data = factoryDelegate.obtainData();
				ParcelWriter.writeParcelable(data, loc);
				data.writeFloat(14.0F);
				Parcel reply = factoryDelegate.transactAndReadException(9, data);
				cameraUpdate = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
				reply.recycle();
				Preconditions.checkNotNull(cameraUpdate);
			} catch (RemoteException e) {
				// RemoteException is checked, so it is rethrown wrapped in the unchecked
				// RuntimeRemoteException.
				throw new RuntimeRemoteException(e);
			}

			// Apply the camera update to the map.
			try {
				BaseProxy mapDelegate = googleMap.delegate;
				Parcel data = mapDelegate.obtainData();
				// The camera update from the first transaction is written into a parcel for the
				// map delegate, which applies it and returns nothing.
				ParcelWriter.writeStrongInterface(data, cameraUpdate);
				mapDelegate.transactAndReadExceptionReturnVoid(4, data);
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_map_view) {
			// A coordinate of exactly 0.0 counts as missing, as in onCreateView.
			if (getActivity() != null
					&& museum != null
					&& museum.getLatitude() != 0.0d
					&& museum.getLongitude() != 0.0d) {
				// %s prints each double with Double.toString: latitude 37.5 and longitude 127.0
				// give geo:37.5,127.0, which ACTION_VIEW hands to a map app.
				getActivity().startActivity(
						new Intent(Intent.ACTION_VIEW,
								Uri.parse(String.format(
										"geo:%s,%s",
										museum.getLatitude(),
										museum.getLongitude()))
						));
			}
		} else if (view.getId() == R.id.btn_visit) {
			if (getActivity() != null
					&& museum != null
					&& StringChecker.isNotEmpty(museum.getWebsite())) {
				StringChecker.openLink(getActivity(), museum.getWebsite());
			}
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			museum = args.getParcelable("extra_content");
		}

		View layout = inflater.inflate(R.layout.fragment_museum_info, container, false);

		if (museum != null) {
			// 박물관 이미지.
			if (StringChecker.isNotEmpty(museum.getImage())) {
				MuseumUtils.loadImage(getActivity(), layout.findViewById(R.id.image_museum), null, null, museum.getImage());
			} else {
				// A missing image hides its view rather than leaving an empty frame.
				layout.findViewById(R.id.image_museum).setVisibility(View.GONE);
			}

			// 로고 이미지
			if (StringChecker.isNotEmpty(museum.getLogo())) {
				MuseumUtils.loadImage(getActivity(), layout.findViewById(R.id.image_museum_logo), null, null, museum.getLogo());
			} else {
				layout.findViewById(R.id.image_museum_logo).setVisibility(View.GONE);
			}

			// 원본 이름.
			((TextView) layout.findViewById(R.id.text_museum_name_origin)).setText(museum.getOriginName());

			// 국가 이름.
			String nationText = null;
			// Nation and city are looked up by code and id; with no nation the city is not looked
			// up and the text stays null.
			NationData nationData = DradeZoUtils.findNation(getActivity(), museum.getNationCode());
			if (nationData != null) {
				nationText = nationData.getName();

				CityData city = DradeZoUtils.findCity(nationData, museum.getCityId());
				if (city != null) {
					// Names are joined with a space: nation France and city Paris give "France
					// Paris", and a null nation name gives only the city.
					nationText = (nationText == null ? "" : nationText + " ") + city.getName();
				}

				// 국가 플래그.
				if (StringChecker.isNotEmpty(nationData.getFlagCircleImage())) {
					// The flag loads only when the nation has one; otherwise the image view is
					// left as the layout defines it.
					ImageLoader.getInstance(getActivity()).displayImageSimple(
							nationData.getFlagCircleImage(),
							layout.findViewById(R.id.image_flag),
							true);
				}
			}
			((TextView) layout.findViewById(R.id.text_nation)).setText(nationText);

			// 소개.
			if (StringChecker.isEmpty(museum.getDesc())) {
				layout.findViewById(R.id.area_introduce).setVisibility(View.GONE);
			} else {
				((TextView) layout.findViewById(R.id.text_introduce)).setText(museum.getDesc());
			}

			// 위치.
			if (StringChecker.isEmpty(museum.getAddress())
					&& (museum.getLatitude() == 0.0 || museum.getLongitude() == 0.0)) {
				// The section hides only when the address is empty and a coordinate is missing: an
				// empty address with 37.5, 0.0 hides it, while an address with 0.0 coordinates
				// keeps it but without the map.
				layout.findViewById(R.id.area_location).setVisibility(View.GONE);
			} else {
				// 위도, 경도가 있을 때만 보기 버튼 클릭 처리 및 맵을 붙임.
				if (museum.getLatitude() != 0.0 && museum.getLongitude() != 0.0) {
					layout.findViewById(R.id.btn_map_view).setOnClickListener(this);
					// The map goes into area_map as a child fragment, and this fragment receives
					// onMapReady once it is ready.
					MapUtils.attachMapAsync(getChildFragmentManager(), R.id.area_map, layout.findViewById(R.id.scroll_view), this);
				} else {
					layout.findViewById(R.id.btn_map_view).setVisibility(View.GONE);
					layout.findViewById(R.id.area_map).setVisibility(View.GONE);
				}

				((TextView) layout.findViewById(R.id.text_address)).setText(museum.getAddress());
			}

			// 영업 시간.
			if (StringChecker.isEmpty(museum.getBusinessHour())) {
				layout.findViewById(R.id.area_business_hour).setVisibility(View.GONE);
			} else {
				((TextView) layout.findViewById(R.id.text_business_hour)).setText(museum.getBusinessHour());
			}

			// 입장료.
			if (StringChecker.isEmpty(museum.getFair())) {
				layout.findViewById(R.id.area_price).setVisibility(View.GONE);
			} else {
				((TextView) layout.findViewById(R.id.text_price)).setText(museum.getFair());
			}

			// 사이트 주소.
			if (StringChecker.isNotEmpty(museum.getWebsite())) {
				// The visit button gets its listener only here, and onClick checks the website
				// again before opening it.
				layout.findViewById(R.id.btn_visit).setOnClickListener(this);
				((TextView) layout.findViewById(R.id.text_homepage)).setText(museum.getWebsite());
			} else {
				layout.findViewById(R.id.area_homepage).setVisibility(View.GONE);
			}
		}
		return layout;
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
