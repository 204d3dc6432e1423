/*
 * Holds one image's id, name, path and selection flag and lets it travel in a Parcel.
 * writeToParcel writes id, name and path, and the private Parcel constructor reads them back in
 * that same order. isSelected is not written, so an instance rebuilt through CREATOR starts with
 * it false.
 */
package tallatra.com.medc_10.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Image1 implements Parcelable {

    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public Image1(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.path);
    }

    private Image1(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.path = in.readString();
    }

    public static final Parcelable.Creator<Image1> CREATOR = new Parcelable.Creator<Image1>() {
        public Image1 createFromParcel(Parcel source) {
            return new Image1(source);
        }

        public Image1[] newArray(int size) {
            return new Image1[size];
        }
    };
}
