/*
 * Holds one step of an exam day: a name, an int status, a time string and a list of Submenu
 * objects, and makes it Parcelable. ExamDay writes its steps with Parcel.writeList, which calls
 * this writeToParcel for each Step; each Step in turn writes its submenus the same way, so the
 * nested lists go out depth first. Equality depends only on the name.
 */
package com.BellaDor.ExamHelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;

public class Step implements Parcelable{

	public static final int WILL = 0;
	public static final int DOING = 1;
	public static final int OVER = 2;
	
	private String name;
	
	private int status;
	
	private String timestr;

	/**
	 * The annotation names the JSON key submenu and the element class; the class path is a plain
	 * string the compiler does not check.
	 */
	@JsonList(class_path="com.BellaDor.ExamHelper.model.Submenu",key="submenu")
	private List<Submenu> submenus;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTimestr() {
		return timestr;
	}

	public void setTimestr(String timestr) {
		this.timestr = timestr;
	}

	public List<Submenu> getSubmenus() {
		return submenus;
	}

	public void setSubmenus(List<Submenu> submenus) {
		this.submenus = submenus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		// Anything that is not a Step is not equal. Steps with the same name (or both with no name)
		// are equal.
		if (!(o instanceof Step)) return false;
		Step s = (Step) o;
		// Example: Steps named "A" with status 0 and status 2 compare equal.
		return name == null ? s.getName() == null : name.equals(s.getName());
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		ParcelableUtil<Step> parcelableUtil=new ParcelableUtil<Step>();
        try {
            // submenus goes through the callback with writeList rather than through
            // ParcelableUtil; any exception is printed and not rethrown.
            parcelableUtil.parseGetClassField(this,parcel,new ParcelableUtil.WirteOtherField() {
                @Override
                public void wirte(Parcel in) {
                    in.writeList(submenus);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
    public static final Parcelable.Creator<Step> CREATOR = new Parcelable.Creator<Step>() {
        @Override
        public Step createFromParcel(Parcel parcel) {
            Step step=new Step();
            ParcelableUtil<Step> parcelableUtil=new ParcelableUtil<Step>();
            parcelableUtil.parseSetClassField(step,parcel, new ParcelableUtil.ReadOtherField() {
                @Override
                public void read(Object o, Parcel in) {
                    Step s=(Step)o;
                    // readList adds into an existing list, so a new ArrayList is set first; a step
                    // parceled with null submenus comes back with an empty list. Submenu's class
                    // loader lets the Parcel rebuild the elements.
                    s.setSubmenus(new ArrayList<Submenu>());
                    in.readList(s.getSubmenus(),Submenu.class.getClassLoader());
                }
            });
            return step;
        }
        public Step[] newArray(int i) {
            return new Step[i];
        }
    };
}
