/*
 * Parcelable record for a theme entry: category, filename, urlTheme, updatedate, subject and a
 * purchase flag. writeToParcel and readFromParcel carry only category, filename, updatedate and
 * subject, in that order. After a round trip urlTheme is null and isPurchase is false.
 */
package jp.co.garvebex.app.camera.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeDto implements Parcelable {

	public String category;
	public String filename;
	public String urlTheme;
	public String updatedate;
	public String subject;
	public boolean isPurchase;
	
	
	public ThemeDto() {
		
	}
	
	/**
	 * Sets only subject and filename; the other fields stay null or false.
	 */
	public ThemeDto(String subject,String filename) {
		this.filename = filename;
		this.subject = subject;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(category);
		parcel.writeString(filename);
		parcel.writeString(updatedate);
		parcel.writeString(subject);
	}

	public static final Creator CREATOR = new Creator() {
		public ThemeDto createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public ThemeDto[] newArray(int size) {
			return new ThemeDto[size];
		}
	};

	private static ThemeDto readFromParcel(Parcel in) {
		ThemeDto themeDto = new ThemeDto();
		themeDto.category = in.readString();
		themeDto.filename = in.readString();
		themeDto.updatedate = in.readString();
		themeDto.subject = in.readString();
		return themeDto;
	}
	
	@Override
	public boolean equals(Object o) {
		// Delegates to Object, so equality means the same instance.
		return super.equals(o);
	}
}
