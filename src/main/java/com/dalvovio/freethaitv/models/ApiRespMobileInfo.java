/*
 * Holds the cached mobile data as Gson reads it: four top-level lists, each with its own nested
 * bean type, linked by string IDs. A subcategory points to its category through CATEGORY_ID. A
 * channel points to its subcategory through CHANNEL_SUB_CATEGORY. Of the beans, only ChannelsBean
 * can go into a Parcel.
 */
package com.dalvovio.freethaitv.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The mobile data: categories, their subcategories, the channels and the sponsors. Field names
 * are the JSON keys, so Gson fills them and writes them back unchanged.
 */
public class ApiRespMobileInfo {

    /**
     * Null when the JSON lacks this key, because Gson leaves absent fields unset; the getters
     * return the list itself.
     */
    private List<CategorysBean> categorys;
    private List<SubcategorysBean> subcategorys;
    private List<ChannelsBean> channels;
    private List<SponsorsBean> sponsors;

    public List<CategorysBean> getCategorys() {
        return categorys;
    }

    public List<SubcategorysBean> getSubcategorys() {
        return subcategorys;
    }

    public List<ChannelsBean> getChannels() {
        return channels;
    }

    public List<SponsorsBean> getSponsors() {
        return sponsors;
    }

    public static class CategorysBean {
        private String CATEGORY_ID;
        private String CATEGORY_NAME;
        private String CATEGORY_IMAGE_PATH;

        /**
         * MainActivity compares this without regard to case against each subcategory's CATEGORY_ID
         * and against the saved state.
         */
        public String getCATEGORY_ID() {
            return CATEGORY_ID;
        }

        public String getCATEGORY_IMAGE_PATH() {
            return CATEGORY_IMAGE_PATH;
        }
    }

    public static class SubcategorysBean {
        private String SUB_CATEGORY_ID;
        private String SUB_CATEGORY_NAME;
        // The id of the category this subcategory belongs to.
        private String CATEGORY_ID;

        public String getSUB_CATEGORY_ID() {
            return SUB_CATEGORY_ID;
        }

        public String getSUB_CATEGORY_NAME() {
            return SUB_CATEGORY_NAME;
        }

        public String getCATEGORY_ID() {
            return CATEGORY_ID;
        }
    }

    /**
     * Passed to the player as an intent extra, so every field is written to and read from the
     * parcel, in the same order.
     */
    public static class ChannelsBean implements Parcelable {
        private String CHANNEL_ID;
        private String CHANNEL_NAME;
        private String CHANNEL_DESC;
        private String CHANNEL_IMAGE_PATH;
        // Holds the SUB_CATEGORY_ID of the channel's subcategory.
        private String CHANNEL_SUB_CATEGORY;
        private String CHANNEL_URL480;
        private String CHANNEL_URL720;
        // 1 when the stream needs a registered key, else 0.
        private int IS_CHECK_TOKEN;

        /**
         * Gson uses this no-argument constructor when parsing and then sets the fields directly by
         * reflection.
         */
        public ChannelsBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Changing the order on one
         * side only shifts every later value; for example, swapping the two URL writes would swap
         * the 480 and 720 streams.
         */
        protected ChannelsBean(Parcel in) {
            CHANNEL_ID = in.readString();
            CHANNEL_NAME = in.readString();
            CHANNEL_DESC = in.readString();
            CHANNEL_IMAGE_PATH = in.readString();
            CHANNEL_SUB_CATEGORY = in.readString();
            CHANNEL_URL480 = in.readString();
            CHANNEL_URL720 = in.readString();
            IS_CHECK_TOKEN = in.readInt();
        }

        /**
         * Android finds this by its public static final CREATOR name when an intent extra is read
         * back, as getParcelableExtra does.
         */
        public static final Creator<ChannelsBean> CREATOR = new Creator<ChannelsBean>() {
            @Override
            public ChannelsBean createFromParcel(Parcel in) {
                return new ChannelsBean(in);
            }

            @Override
            public ChannelsBean[] newArray(int size) {
                return new ChannelsBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Null strings are allowed: writeString records the null and readString returns it
            // back.
            dest.writeString(CHANNEL_ID);
            dest.writeString(CHANNEL_NAME);
            dest.writeString(CHANNEL_DESC);
            dest.writeString(CHANNEL_IMAGE_PATH);
            dest.writeString(CHANNEL_SUB_CATEGORY);
            dest.writeString(CHANNEL_URL480);
            dest.writeString(CHANNEL_URL720);
            // Written last as an int, matching the readInt that ends the constructor.
            dest.writeInt(IS_CHECK_TOKEN);
        }

        public String getCHANNEL_ID() {
            return CHANNEL_ID;
        }

        public String getCHANNEL_NAME() {
            return CHANNEL_NAME;
        }

        public String getCHANNEL_DESC() {
            return CHANNEL_DESC;
        }

        public String getCHANNEL_IMAGE_PATH() {
            return CHANNEL_IMAGE_PATH;
        }

        public String getCHANNEL_SUB_CATEGORY() {
            return CHANNEL_SUB_CATEGORY;
        }

        public String getCHANNEL_URL480() {
            return CHANNEL_URL480;
        }

        public String getCHANNEL_URL720() {
            return CHANNEL_URL720;
        }

        public int getIS_CHECK_TOKEN() {
            return IS_CHECK_TOKEN;
        }
    }

    public static class SponsorsBean {
        // HTML shown in the player's sponsor web view.
        private String SPONSOR_HTML;
        private String SPONSOR_URL;

        public String getSPONSOR_HTML() {
            return SPONSOR_HTML;
        }

        public String getSPONSOR_URL() {
            return SPONSOR_URL;
        }
    }
}
