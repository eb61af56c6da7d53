/*
 * Parcelable carrier for a push message's extras, Xiaomi message, title, text, ticker and id, plus
 * a raw JSON kept only in memory. writeToParcel and the Parcel constructor use the same fixed
 * order: extras count, key/value pairs, serialized message, title, text, ticker, msgId. A change
 * to one side must be made on the other as well.
 */
package com.obvono.lib.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushModel implements Parcelable {

    /**
     * Starts empty so callers can add keys directly. The Parcel constructor replaces it with a map
     * sized to the count it reads.
     */
    public Map<String, String> extra = new HashMap<>();
    public MiPushMessage message;
    public String title;
    public String text;
    public String ticker;
    public String msgId;
    public JSONObject raw;

    public PushModel() {
    }

    public JSONObject getRaw() {
        return raw;
    }

    public void setRaw(JSONObject raw) {
        this.raw = raw;
    }

    protected PushModel(Parcel in) {
        int size = in.readInt();
        // For example, a count of 2 is followed by four strings, read as key, value, key, value.
        extra = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            extra.put(key, value);
        }
        // Written with writeSerializable, so a null message round-trips as null.
        message = (MiPushMessage) in.readSerializable();
        title = in.readString();
        text = in.readString();
        ticker = in.readString();
        // raw is not written to the parcel
        msgId = in.readString();
    }

    public static final Creator<PushModel> CREATOR = new Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel in) {
            return new PushModel(in);
        }

        @Override
        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first so the reader knows how many key/value pairs follow.
        dest.writeInt(extra.size());
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeSerializable(message);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(ticker);
        dest.writeString(msgId);
    }
}
