/*
 * Holds one person's fields as strings read from a JSON object, with plain getters over them.
 * Parceling goes through Java serialization: writeToParcel writes the whole object as one
 * Serializable, and CREATOR reads it back and casts it. So the Parcelable and Serializable uses
 * share one encoding.
 */
package be.seldatec.mobile.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One missing person, as the persons server lists it. Parcelable for MainActivity's list and
 * Serializable for the one person the fragments pass on.
 */
public class Person implements Parcelable, Serializable {

    private String id;
    private String firstName;
    private String lastName;
    private String age;
    private String descriptionNL;
    private String descriptionFR;
    private String city_nl;
    private String since;
    private String length;
    private String status;
    private String photo;

    /**
     * optString never throws on a missing key and gives an empty string instead. A number comes
     * back as its text, e.g. an age of 14 becomes "14".
     */
    public Person(JSONObject json) {
        id = json.optString("id");
        firstName = json.optString("firstName");
        lastName = json.optString("lastName");
        age = json.optString("age");
        descriptionNL = json.optString("descriptionNL");
        descriptionFR = json.optString("descriptionFR");
        city_nl = json.optString("city_nl");
        since = json.optString("since");
        length = json.optString("length");
        status = json.optString("status");
        photo = json.optString("photo");
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAge() {
        return age;
    }

    public String getDescriptionNL() {
        return descriptionNL;
    }

    public String getDescriptionFR() {
        return descriptionFR;
    }

    public String getCity_nl() {
        return city_nl;
    }

    public String getSince() {
        return since;
    }

    public String getLength() {
        return length;
    }

    public String getStatus() {
        return status;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public int describeContents() {
        // 0 because nothing written holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes this whole object through Java serialization rather than field by field, which
        // works because every field is a String.
        dest.writeSerializable(this);
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            // The cast matches the single writeSerializable call in writeToParcel; reading
            // anything else first would break it.
            return (Person) in.readSerializable();
        }

        @Override
        public Person[] newArray(int size) {
            // Needed by Parcelable for arrays; the elements start as null.
            return new Person[size];
        }
    };
}
