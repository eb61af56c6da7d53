/*
 * Holds one instalment option (number of periods, total including fees, fee per period) as a grid
 * entity that can be marked selected and drawn without a divider, and can be carried in an Android
 * Parcel. The ZZGridEntity parent writes its own state first and this class appends its five
 * fields after it. The Parcel constructor must read them back in exactly that order, so any field
 * added to one side must be added to the other at the same position.
 */
package com.obvono.biz.pay.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class HuabeiInfo extends ZZGridEntity implements Parcelable {
	//花呗分期数
	public int period = 0;
	//花呗分期数总金额
	public double prinAndFee = 0;
	//每期手续费
	public double eachFee = 0;
	//是否选中
	public boolean selected = false;
	//无分隔线
	@JSONField(deserialize = false)
	public boolean noLine;

	public HuabeiInfo() {

	}

	protected HuabeiInfo(Parcel in) {
		// The parent's data sits at the front of the parcel, so super(in) has to consume it before
		// this class reads period.
		super(in);
		period = in.readInt();
		prinAndFee = in.readDouble();
		eachFee = in.readDouble();
		// Each boolean travels as a single byte, 1 for true and 0 for false; any nonzero byte
		// reads back as true.
		selected = in.readByte() != 0;
		noLine = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(period);
		dest.writeDouble(prinAndFee);
		dest.writeDouble(eachFee);
		dest.writeByte(selected ? (byte) 1 : (byte) 0);
		dest.writeByte(noLine ? (byte) 1 : (byte) 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<HuabeiInfo> CREATOR = new Creator<HuabeiInfo>() {
		@Override
		public HuabeiInfo createFromParcel(Parcel in) {
			return new HuabeiInfo(in);
		}

		@Override
		public HuabeiInfo[] newArray(int size) {
			return new HuabeiInfo[size];
		}
	};

	@Override
	public String toString() {
		return "HuabeiInfo{" +
				"period=" + period +
				", prinAndFee=" + prinAndFee +
				", eachFee=" + eachFee +
				", selected=" + selected +
				", noLine=" + noLine +
				", option=" + option +
				'}';
	}
}
