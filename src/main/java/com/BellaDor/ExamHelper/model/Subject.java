/*
 * Holds one exam subject as many String and int fields plus a list of ExamCity objects, and makes
 * it Parcelable. writeToParcel hands itself to ParcelableUtil.parseGetClassField and writes
 * examCities by hand with Parcel.writeList through the WirteOtherField callback; CREATOR mirrors
 * this, passing a new Subject to parseSetClassField and reading examCities back through a typed
 * ReadOtherField. Several flags are Strings while their matching constants are ints, so
 * comparisons need care. The etx_realname, etx_name and etx_pwd fields share names with
 * BindResult's three fields.
 */
package com.BellaDor.ExamHelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;

public class Subject implements Parcelable {
    /** 是否综合，0表示非综合，1表示综合 */
    public static final int SELF = 0;
    /** 是否需要绑定，0表示不需要，1表示需要，2表示已经绑定 */
    public static final String UNBIND = "0";
    public static final String BIND = "1";
    public static final String BINDED = "2";
    /** 关注，1表示关注，0表示无 */
    public static final int NO = 0;
    public static final int YES = 1;
    /** type, 1表示关注，0表示无 */
    public static final int FOCUS = 1;
    public static final int HOT = 2;

    private long id;// 考试科目id
    private String name; // 考试科目名称
    private String organizers; // 主办单位
    private String headpic; // 考试科目头像
    /** 是否综合，0表示非综合，1表示综合 */
    private String stages; // 是否有考试阶段,0表示非综合，1表示有
    /** type, 1表示关注，0表示无 */
    private int type; // (用于收藏和搜索阶段)
    /**
     * attention_count is kept as a String, so summing or sorting counts needs parsing first.
     */
    private String attention_count; // 收藏数
    private String description; // for 详情
    private String day; // for 详情，最近考试日，格式：xxxx-xx-xx
    /** 是否需要绑定，0表示不需要，1表示需要，2表示已经绑定 */
    private String bind_etx; // for 详情，是否需要绑定，0表示不需要，1表示需要，2表示已经绑定
    private String etx_num; // for 详情，已经绑定的准考证号
    /** 关注，1表示关注，0表示无 */
    private String attention; // for 详情，是否关注，1表示关注，0表示无
    private int testing; // 已经或者将要考试

    /** 注意，只限UI层使用 */
    private List<ExamCity> examCities;// for 收藏和详情的重大提醒（用于UI显示）
    private String city;// for 经过选择的考试城市名字，用于考试阶段（服务器给的）
    private String sel_city;// for 经过选择的考试城市名字，用于重大提醒（临时的，用户专用）

    private String testtime; // for 详情，最近一次考试时间，格式：xxxx-xx-xx xx:xx
    private String etx_realname; // for 详情，已绑定的真实姓名
    private String etx_name; // for 详情，已绑定的用户名
    private String etx_pwd; // for 详情，已绑定的密码

    private String timestr;
    private int remine;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganizers() {
        return organizers;
    }

    public void setOrganizers(String organizers) {
        this.organizers = organizers;
    }

    public String getHeadpic() {
        return headpic;
    }


    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }


    public String getStages() {
        return stages;
    }


    public void setStages(String stages) {
        this.stages = stages;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAttention_count() {
        return attention_count;
    }

    public void setAttention_count(String attention_count) {
        this.attention_count = attention_count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTesttime() {
        return testtime;
    }

    public void setTesttime(String testtime) {
        this.testtime = testtime;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getSel_city() {
        return sel_city;
    }

    public void setSel_city(String sel_city) {
        this.sel_city = sel_city;
    }

    public String getBind_etx() {
        return bind_etx;
    }

    public void setBind_etx(String bind_etx) {
        this.bind_etx = bind_etx;
    }

    public String getEtx_num() {
        return etx_num;
    }

    public void setEtx_num(String etx_num) {
        this.etx_num = etx_num;
    }

    public String getEtx_realname() {
        return etx_realname;
    }

    public void setEtx_realname(String etx_realname) {
        this.etx_realname = etx_realname;
    }

    public String getEtx_name() {
        return etx_name;
    }

    public void setEtx_name(String etx_name) {
        this.etx_name = etx_name;
    }

    public String getEtx_pwd() {
        return etx_pwd;
    }

    public void setEtx_pwd(String etx_pwd) {
        this.etx_pwd = etx_pwd;
    }

    /**
     * Returns the list itself rather than a copy, so changes the caller makes are seen by this
     * Subject and by any later writeToParcel.
     */
    public List<ExamCity> getExamCities() {
        return examCities;
    }

    public void setExamCities(List<ExamCity> examCities) {
        this.examCities = examCities;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTimestr() {
        return timestr;
    }

    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }

    public int getTesting() {
        return testing;
    }

    public void setTesting(int testing) {
        this.testing = testing;
    }

    public int getRemine() {
        return remine;
    }

    public void setRemine(int remine) {
        this.remine = remine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<Subject> parcelableUtil = new ParcelableUtil<Subject>();
        try {
            // Only examCities is written by hand; writeList calls each ExamCity's own
            // writeToParcel. Any exception is printed and not rethrown.
            parcelableUtil.parseGetClassField(this, dest, new ParcelableUtil.WirteOtherField() {
                @Override
                public void wirte(Parcel in) {
                    in.writeList(examCities);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final Parcelable.Creator<Subject> CREATOR = new Parcelable.Creator() {
        public Subject createFromParcel(Parcel in) {
            Subject subject = new Subject();
            ParcelableUtil<Subject> parcelableUtil = new ParcelableUtil<Subject>();
            // Not wrapped in try/catch, so an unchecked exception reaches the caller. The typed
            // ReadOtherField<Subject> hands the target over as a Subject, so no cast is needed,
            // unlike in ExamDay and Step.
            parcelableUtil.parseSetClassField(subject, in, new ParcelableUtil.ReadOtherField<Subject>() {
                @Override
                public void read(Subject s, Parcel in) {
                    // readList adds into an existing list, hence the new ArrayList; a Subject
                    // parceled with null examCities comes back with an empty list. ExamCity's
                    // class loader lets the Parcel rebuild the elements.
                    s.examCities = new ArrayList<ExamCity>();
                    in.readList(s.examCities, ExamCity.class.getClassLoader());
                }
            });
            return subject;
        }

        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
