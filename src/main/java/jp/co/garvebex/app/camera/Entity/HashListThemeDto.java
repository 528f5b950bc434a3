/*
 * Parcelable wrapper for a map from string keys to lists of ThemeDto. The parcel holds the entry
 * count, then the key and the list for each entry. readFromParcel rebuilds a new HashMap from that
 * layout, and an empty map travels as a single 0.
 */
package jp.co.garvebex.app.camera.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HashListThemeDto implements Parcelable {

	public HashMap<String, List<ThemeDto>> hashThemList = new HashMap<String, List<ThemeDto>>();

	public HashListThemeDto() {
	}

	public HashListThemeDto(HashMap<String, List<ThemeDto>> hashThemList) {
		this.hashThemList = hashThemList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		if (hashThemList == null) {
			return;
		}
		int N = hashThemList.size();
		dest.writeInt(N);
		if (N > 0) {
			for (Map.Entry<String, List<ThemeDto>> entry : hashThemList.entrySet()) {
				dest.writeString(entry.getKey());
				List<ThemeDto> themList = entry.getValue();
				// writeList stores each ThemeDto in its Parcelable form, so reading it back needs
				// a class loader that can find ThemeDto.
				dest.writeList(themList);
			}
		}

	}

	public static final Creator CREATOR = new Creator() {
		public HashListThemeDto createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public HashListThemeDto[] newArray(int size) {
			return new HashListThemeDto[size];
		}
	};

	public static HashListThemeDto readFromParcel(Parcel in) {
		HashMap<String, List<ThemeDto>> hashThemList = new HashMap<String, List<ThemeDto>>();
		int N = in.readInt();
		String key;
		List<ThemeDto> themList;
		for (int i = 0; i < N; i++) {
			key = in.readString();
			// readArrayList returns an ArrayList whose ThemeDto items are unparceled with this
			// class loader, which matches what writeList stored.
			themList = in.readArrayList(ThemeDto.class.getClassLoader());
			hashThemList.put(key, themList);
		}
		return new HashListThemeDto(hashThemList);
	}
}
