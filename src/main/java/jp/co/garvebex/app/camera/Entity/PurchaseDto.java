/*
 * Parcelable record of a purchasable item with price, download URL, update date, name, id, OS and
 * an int purchase flag. writeToParcel writes the six strings and then the int. readFromParcel
 * reads them back in exactly that order, so any new field must go at the same place in both.
 */
package jp.co.garvebex.app.camera.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseDto implements Parcelable {

	public String item_price;
	public String dl_url;
	public String updatedate;
	public String item_name;
	public String item_id;
	public int isPurchase;
	public String os;

	public PurchaseDto() {

	}

	/**
	 * subject is stored in item_name and filename in dl_url; every other field stays null or 0.
	 */
	public PurchaseDto(String subject, String filename) {
		this.dl_url = filename;
		this.item_name= subject;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(item_price);
		parcel.writeString(dl_url);
		parcel.writeString(updatedate);
		parcel.writeString(item_name);
		parcel.writeString(item_id);
		parcel.writeString(os);
		// The int is written last, after os, and readFromParcel must read it last as well.
		parcel.writeInt(isPurchase);
	}

	public static final Creator CREATOR = new Creator() {
		public PurchaseDto createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public PurchaseDto[] newArray(int size) {
			return new PurchaseDto[size];
		}
	};

	private static PurchaseDto readFromParcel(Parcel in) {
		PurchaseDto themeDto = new PurchaseDto();
		themeDto.item_price = in.readString();
		themeDto.dl_url = in.readString();
		themeDto.updatedate = in.readString();
		themeDto.item_name = in.readString();
		themeDto.item_id = in.readString();
		themeDto.os = in.readString();
		themeDto.isPurchase = in.readInt();
		return themeDto;
	}

	@Override
	public boolean equals(Object o) {
		// Delegates to Object, so two instances are equal only when they are the same object.
		return super.equals(o);
	}
}
