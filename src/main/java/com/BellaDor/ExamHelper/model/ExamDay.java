/*
 * Holds one exam day: string ids, place and time strings, a long tid, two int fields and a list of
 * Step objects, and makes it Parcelable. The object is handed to ParcelableUtil, while steps is
 * written and read by hand through the WirteOtherField and ReadOtherField callbacks, so those two
 * callbacks must stay mirror images. Equality rests on the id alone, and clone builds a new day
 * that shares the steps list.
 */
package com.BellaDor.ExamHelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.db.annotation.NoAutoIncrement;
import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamDay implements Parcelable {
    /** 未报名  */
    public static final int UNORDERED = 0;
    /** 已报名  */
    public static final int ORDERED = 1;
    @NoAutoIncrement
    private String id;
    private String sn;
    private long tid;
    private String po;/** 点 */
    private String ct;/** 市 */
    private String addr; /** 地址 */
    private String timestr;
    private String sday;
    private int remine;
    private int sel_sg;

    /**
     * The annotation names the JSON key tdata and the element class for this list; the class path
     * is a plain string, so the compiler will not notice if Step is moved or renamed.
     */
    @JsonList(class_path = "com.BellaDor.ExamHelper.model.Step",key = "tdata")
    private List<Step> steps;

    /**
     * CREATOR uses this no-argument constructor to make the instance it then fills from the
     * parcel.
     */
    public ExamDay() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getPo() {
        return po;
    }

    public void setPo(String po) {
        this.po = po;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getTimestr() {
        return timestr;
    }

    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }

    public String getSday() {
        return sday;
    }

    public void setSday(String sday) {
        this.sday = sday;
    }

    public int getRemine() {
        return remine;
    }

    public void setRemine(int remine) {
        this.remine = remine;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }

    public int getSel_sg() {
        return sel_sg;
    }

    public void setSel_sg(int sel_sg) {
        this.sel_sg = sel_sg;
    }

    @Override
    public boolean equals(Object o) {
        // If o is not an ExamDay or its id is null, this returns false. Two days with the same id
        // are equal whatever their other fields hold.
        if (!(o instanceof ExamDay)) return false;
        ExamDay e = (ExamDay) o;
        return e.id != null && e.id.equals(id);
    }

    /**
     * Copies each field through its setters instead of calling super.clone, so nothing here throws
     * CloneNotSupportedException. The steps reference is copied, not the list, so adding or
     * removing a Step through either day shows in both.
     */
    @Override
    public ExamDay clone() throws CloneNotSupportedException {
        ExamDay e = new ExamDay();
        e.setId(id);
        e.setAddr(addr);
        e.setCt(ct);
        e.setPo(po);
        e.setTimestr(timestr);
        e.setTid(tid);
        e.setSel_sg(sel_sg);
        e.setRemine(remine);
        e.setSday(sday);
        e.setSn(sn);
        e.setSteps(steps);
        return e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeList calls each Step's own writeToParcel. Any exception is printed and not
        // rethrown.
        ParcelableUtil<ExamDay> parcelableUtil = new ParcelableUtil<ExamDay>();
        try {
            parcelableUtil.parseGetClassField(this, parcel, new ParcelableUtil.WirteOtherField() {
                @Override
                public void wirte(Parcel in) {
                    // This write must stay paired with the readList in CREATOR; adding or
                    // reordering writes here without matching reads there would misalign the data
                    // that follows.
                    in.writeList(steps);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<ExamDay> CREATOR = new Parcelable.Creator<ExamDay>() {
        @Override
        public ExamDay createFromParcel(Parcel parcel) {
            ExamDay examDay = new ExamDay();
            ParcelableUtil<ExamDay> parcelableUtil = new ParcelableUtil<ExamDay>();
            parcelableUtil.parseSetClassField(examDay, parcel, new ParcelableUtil.ReadOtherField() {
                @Override
                public void read(Object o, Parcel in) {
                    ExamDay e=(ExamDay)o;
                    // readList adds into an existing list, so a new ArrayList is set first.
                    // Example: a day parceled with steps null comes back with an empty list, since
                    // writeList(null) writes a length of -1 and readList then adds nothing. Step's
                    // class loader lets the Parcel rebuild the Step elements.
                    e.setSteps(new ArrayList<Step>());
                    in.readList(e.getSteps(), Step.class.getClassLoader());
                }
            });
            return examDay;
        }

        public ExamDay[] newArray(int i) {
            return new ExamDay[i];
        }
    };
}
