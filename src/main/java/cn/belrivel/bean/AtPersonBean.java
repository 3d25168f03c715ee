/*
 * Holds two lists of contact entries, the latest contacts and a general list, for a person-picking
 * screen. Only the nested contact entry can travel through an Android Parcel. The outer holder is
 * a plain getter/setter bean, and every list stays null until a setter or a parser fills it.
 */
package cn.belrivel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AtPersonBean{

    private List<ContactListBean> latestContactList;
    private List<ContactListBean> list;

    public List<ContactListBean> getLatestContactList() {
        return latestContactList;
    }

    public void setLatestContactList(List<ContactListBean> latestContactList) {
        this.latestContactList = latestContactList;
    }

    public List<ContactListBean> getList() {
        return list;
    }

    public void setList(List<ContactListBean> list) {
        this.list = list;
    }

    /**
     * One contact entry with display, sort and selection fields, which can be written to a Parcel
     * and rebuilt from one for passing between Android components.
     */
    public static class ContactListBean implements Parcelable {

        private String imageid;
        private String profile;
        private String nickname;
        private String id;
        private String type;
        private String enabled;
        private String sortLetters;
        private int typeClass;
        /**
         * Selection state kept on the entry itself, so it travels with the entry through the
         * Parcel as a single byte.
         */
        private boolean isChecked;
        private int star;
        private int signed;

        public int getSigned() {
            return signed;
        }

        public void setSigned(int signed) {
            this.signed = signed;
        }

        public String getImageid() {
            return imageid;
        }

        public void setImageid(String imageid) {
            this.imageid = imageid;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        public int getTypeClass() {
            return typeClass;
        }

        public void setTypeClass(int typeClass) {
            this.typeClass = typeClass;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seven strings, then typeClass, isChecked, star and signed. The protected
         * constructor must read them back in exactly this order and with the same types. Adding,
         * removing or reordering a field on only one side shifts every later read and corrupts the
         * rebuilt entry.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imageid);
            dest.writeString(this.profile);
            dest.writeString(this.nickname);
            dest.writeString(this.id);
            dest.writeString(this.type);
            dest.writeString(this.enabled);
            dest.writeString(this.sortLetters);
            dest.writeInt(this.typeClass);
            // A Parcel here carries the boolean as a byte: 1 for checked, 0 otherwise.
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
            dest.writeInt(this.star);
            dest.writeInt(this.signed);
        }

        public ContactListBean() {
        }

        /**
         * Mirrors writeToParcel field for field. For example, the eighth value read is the
         * typeClass int, because typeClass is the eighth value written.
         */
        protected ContactListBean(Parcel in) {
            this.imageid = in.readString();
            this.profile = in.readString();
            this.nickname = in.readString();
            this.id = in.readString();
            this.type = in.readString();
            this.enabled = in.readString();
            this.sortLetters = in.readString();
            this.typeClass = in.readInt();
            // Any nonzero byte counts as checked, which matches the 1 written for true.
            this.isChecked = in.readByte() != 0;
            this.star = in.readInt();
            this.signed = in.readInt();
        }

        /**
         * Android finds this static field by reflection to rebuild entries and arrays from a
         * Parcel, so it must stay public, static and named CREATOR.
         */
        public static final Parcelable.Creator<ContactListBean> CREATOR = new Parcelable.Creator<ContactListBean>() {
            @Override
            public ContactListBean createFromParcel(Parcel source) {
                return new ContactListBean(source);
            }

            @Override
            public ContactListBean[] newArray(int size) {
                return new ContactListBean[size];
            }
        };
    }
}
