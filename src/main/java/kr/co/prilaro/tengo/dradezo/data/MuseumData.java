/*
 * Holds one museum's ids, names, location, descriptive text, image URLs, distance and two version
 * numbers, and can pass through a Parcel. The Parcel constructor and writeToParcel share an order
 * that differs from the field declarations, so both must change together. toString logs the long
 * text fields only as lengths, using lengthOf.
 */
package kr.co.prilaro.tengo.dradezo.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class MuseumData implements Parcelable {

	public String m_id;
	public String name, origin_name;
	public String nation_code;
	public String city_id;
	public String address;
	public int importance;
	public String desc, website;
	public String business_hour;
	public String fair;
	public String logo, image;
	public double longitude, latitude;
	public float distance;

	/**
	 * version and versionData are separate ints with their own getters and setters. Both are
	 * parceled and printed.
	 */
	public int version;
	public int versionData;

	public MuseumData() {}

	/**
	 * Reads in writeToParcel's order, not declaration order: m_id, origin_name, city_id and
	 * importance come first, and name comes much later.
	 */
	public MuseumData(Parcel in) {
		m_id = in.readString();
		origin_name = in.readString();
		city_id = in.readString();
		importance = in.readInt();
		website = in.readString();
		// Latitude is read before longitude, as it is written; swapping only one side would swap
		// the coordinates.
		latitude = in.readDouble();
		longitude = in.readDouble();
		distance = in.readFloat();
		version = in.readInt();
		versionData = in.readInt();
		logo = in.readString();
		image = in.readString();
		nation_code = in.readString();
		name = in.readString();
		address = in.readString();
		desc = in.readString();
		business_hour = in.readString();
		fair = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_id);
		dest.writeString(origin_name);
		dest.writeString(city_id);
		dest.writeInt(importance);
		dest.writeString(website);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeFloat(distance);
		dest.writeInt(version);
		dest.writeInt(versionData);
		dest.writeString(logo);
		dest.writeString(image);
		dest.writeString(nation_code);
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(desc);
		dest.writeString(business_hour);
		dest.writeString(fair);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	/**
	 * Android uses CREATOR to rebuild instances through the Parcel constructor.
	 */
	public static final Creator<MuseumData> CREATOR = new Creator<MuseumData>() {
		@Override
		public MuseumData createFromParcel(Parcel in) {
			return new MuseumData(in);
		}

		@Override
		public MuseumData[] newArray(int size) {
			return new MuseumData[size];
		}
	};

	public int getVersion() {
		return version;
	}

	public int getVersionData() {
		return this.versionData;
	}

	public String getAddress() {
		return address;
	}

	public String getBusinessHour() {
		return business_hour;
	}

	public String getCityId() {
		return city_id;
	}

	public String getDesc() {
		return desc;
	}

	public float getDistance() {
		return distance;
	}

	public String getFair() {
		return fair;
	}

	public String getImage() {
		return image;
	}

	public int getImportance() {
		return importance;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getLogo() {
		return logo;
	}

	public String getM_id() {
		return m_id;
	}

	public String getName() {
		return name;
	}

	public String getNationCode() {
		return nation_code;
	}

	public String getOriginName() {
		return origin_name;
	}

	/**
	 * Only names the provider of a Location built for this museum.
	 */
	public String getLocationProvider() {
		return "";
	}

	public String getWebsite() {
		return website;
	}

	/**
	 * Gives 0 for null, otherwise the character count, so "abc" gives 3. toString is its only
	 * caller here.
	 */
	public final int lengthOf(String str) {
		return str == null ? 0 : str.length();
	}

	@NonNull
	@Override
	public String toString() {
		// Identifiers, coordinates, distance and versions are printed as they are. Website, logo,
		// image, address, desc, hours and fair print only their lengths, so a 40-character
		// description shows as 40.
		return String.format("Museum - id[%s], name[%s, %s], na[%s], city[%s], imp[%s], location[%s, %s], distance[%s], ver[%s,%s], site[%s], logo[%s], image[%s], addr[%s], desc[%s], hour[%s], fair[%s]",
				m_id, name, origin_name, nation_code, city_id, importance, latitude, longitude, distance, version, versionData, lengthOf(website), lengthOf(logo), lengthOf(image), lengthOf(address), lengthOf(desc), lengthOf(business_hour), lengthOf(fair));
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setImportance(int importance) {
		this.importance = importance;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setVersionData(int versionData) {
		this.versionData = versionData;
	}

	public void setBusinessHour(String businessHour) {
		this.business_hour = businessHour;
	}
	public void setCityId(String city_id) {
		this.city_id = city_id;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFair(String fair) {
		this.fair = fair;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNationCode(String nation_code) {
		this.nation_code = nation_code;
	}

	public void setOriginName(String origin_name) {
		this.origin_name = origin_name;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
