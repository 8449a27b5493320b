/*
 * Holds one contact as eighteen string fields and can travel inside a Parcel. Setters fill it,
 * writeToParcel flattens it, and CREATOR rebuilds it through the Parcel constructor, which reads
 * the strings back in the same order they were written. Apart from the id accessors, every getter
 * and setter simply reads or writes the field of the same name.
 */
package com.jalravo.jalravo_touch.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Element of ContactModels in both master data answers; the server's Id is read as ContactId.
 * Parcelable so a picked contact can travel in a Bundle.
 */
public class ContactModel implements Parcelable {

    /**
     * Capitalised field names are kept as they stand; Id is reached only through getContactId and
     * setContactId, and there is no getId.
     */
    private String Id;
    private String XeroContactId;
    private String Name;
    private String Position;
    private String TelephoneNumber;
    private String Email;
    private String OfficeNumber;
    private String Website;
    private String Address;
    private String City;
    private String State;
    private String PostCode;
    private String Country;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    /**
     * The last value written to and read from the Parcel, so it closes the fixed field order
     * shared by writeToParcel and the Parcel constructor.
     */
    private String ContactMappingId;

    /**
     * Returns the Id field under the name ContactId, so code that reads a contact's id must use
     * this accessor.
     */
    public String getContactId() {
        return Id;
    }

    public void setContactId(String Id) {
        this.Id = Id;
    }

    public String getXeroContactId() {
        return XeroContactId;
    }

    public void setXeroContactId(String XeroContactId) {
        this.XeroContactId = XeroContactId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getTelephoneNumber() {
        return TelephoneNumber;
    }

    public void setTelephoneNumber(String TelephoneNumber) {
        this.TelephoneNumber = TelephoneNumber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getOfficeNumber() {
        return OfficeNumber;
    }

    public void setOfficeNumber(String OfficeNumber) {
        this.OfficeNumber = OfficeNumber;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String Website) {
        this.Website = Website;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String PostCode) {
        this.PostCode = PostCode;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String ModifiedOn) {
        this.ModifiedOn = ModifiedOn;
    }

    public String getContactMappingId() {
        return ContactMappingId;
    }

    public void setContactMappingId(String ContactMappingId) {
        this.ContactMappingId = ContactMappingId;
    }

    /**
     * Kept beside the Parcel constructor so a contact can also be built empty and then filled
     * through its setters.
     */
    public ContactModel() {
    }

    /**
     * Reads the eighteen strings in exactly the order writeToParcel writes them. A field added to
     * one method must be added at the same position in the other, or every later field would shift
     * by one. A null field comes back as null, since readString returns null for a string written
     * as null.
     */
    protected ContactModel(Parcel in) {
        Id = in.readString();
        XeroContactId = in.readString();
        Name = in.readString();
        Position = in.readString();
        TelephoneNumber = in.readString();
        Email = in.readString();
        OfficeNumber = in.readString();
        Website = in.readString();
        Address = in.readString();
        City = in.readString();
        State = in.readString();
        PostCode = in.readString();
        Country = in.readString();
        CreatedBy = in.readString();
        CreatedOn = in.readString();
        ModifiedBy = in.readString();
        ModifiedOn = in.readString();
        ContactMappingId = in.readString();
    }

    /**
     * Returns 0 because a contact holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are ignored; each field is written as one string, Id first and ContactMappingId last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(XeroContactId);
        dest.writeString(Name);
        dest.writeString(Position);
        dest.writeString(TelephoneNumber);
        dest.writeString(Email);
        dest.writeString(OfficeNumber);
        dest.writeString(Website);
        dest.writeString(Address);
        dest.writeString(City);
        dest.writeString(State);
        dest.writeString(PostCode);
        dest.writeString(Country);
        dest.writeString(CreatedBy);
        dest.writeString(CreatedOn);
        dest.writeString(ModifiedBy);
        dest.writeString(ModifiedOn);
        dest.writeString(ContactMappingId);
    }

    /**
     * Android uses this to rebuild contacts from a Parcel, for example when a picked contact is
     * read back out of a Bundle; newArray sizes the array when a list of contacts is read.
     */
    public static final Parcelable.Creator<ContactModel> CREATOR = new Parcelable.Creator<ContactModel>() {
        @Override
        public ContactModel createFromParcel(Parcel in) {
            return new ContactModel(in);
        }

        @Override
        public ContactModel[] newArray(int size) {
            return new ContactModel[size];
        }
    };

}
