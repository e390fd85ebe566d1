/*
 * Holds one exam admission ticket as public String fields with matching getters and setters, and
 * makes it Parcelable so a filled ticket can be passed between Android components. The public
 * no-argument constructor leaves every field null; callers fill it through the setters or the
 * fields directly. writeToParcel and the private Parcel constructor form a pair that must handle
 * the same fifteen fields in the same order, because a parcel stores values by position, not by
 * name.
 */
package com.elberio.model.receive;

import android.os.Parcel;
import android.os.Parcelable;

public class Ticket implements Parcelable {
	//准考证号
	public String ticket_number;
	public String etx_code;
	//考生姓名
	public String name;
	//证件类型
	public String ctype;
	//证件号
	public String cid;
	public String gender;
	//考试科目
	public String subject;
	//考场号
	public String exam_room_name;
	//考点名
	public String exam_point_name;
	//考点地址
	public String exam_point_address;
	//考点地段
	public String exam_point_gc;
	//交通
	public String exam_point_traffice;
	//开始时间
	public String exam_time_begin;
	//结束时间
	public String exam_time_end;
	//座位号
	public String exam_seat_number;
	public String getTicket_number() {
		return ticket_number;
	}
	public void setTicket_number(String ticket_number) {
		this.ticket_number = ticket_number;
	}
	public String getEtx_code() {
		return etx_code;
	}
	public void setEtx_code(String etx_code) {
		this.etx_code = etx_code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCtype() {
		return ctype;
	}
	public void setCtype(String ctype) {
		this.ctype = ctype;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getExam_room_name() {
		return exam_room_name;
	}
	public void setExam_room_name(String exam_room_name) {
		this.exam_room_name = exam_room_name;
	}
	public String getExam_point_name() {
		return exam_point_name;
	}
	public void setExam_point_name(String exam_point_name) {
		this.exam_point_name = exam_point_name;
	}
	public String getExam_point_address() {
		return exam_point_address;
	}
	public void setExam_point_address(String exam_point_address) {
		this.exam_point_address = exam_point_address;
	}
	public String getExam_point_gc() {
		return exam_point_gc;
	}
	public void setExam_point_gc(String exam_point_gc) {
		this.exam_point_gc = exam_point_gc;
	}
	public String getExam_point_traffice() {
		return exam_point_traffice;
	}
	public void setExam_point_traffice(String exam_point_traffice) {
		this.exam_point_traffice = exam_point_traffice;
	}
	public String getExam_time_begin() {
		return exam_time_begin;
	}
	public void setExam_time_begin(String exam_time_begin) {
		this.exam_time_begin = exam_time_begin;
	}
	public String getExam_time_end() {
		return exam_time_end;
	}
	public void setExam_time_end(String exam_time_end) {
		this.exam_time_end = exam_time_end;
	}
	public String getExam_seat_number() {
		return exam_seat_number;
	}
	public void setExam_seat_number(String exam_seat_number) {
		this.exam_seat_number = exam_seat_number;
	}
	/**
	 * Creates an empty ticket; each of the fifteen fields stays null until it is set.
	 */
	public Ticket(){}
	/**
	 * Returns the same static CREATOR instance that Android uses to unmarshal tickets.
	 */
	public static Parcelable.Creator<Ticket> getCreator() {
		return CREATOR;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ticket_number);
		dest.writeString(etx_code);
		dest.writeString(name);
		dest.writeString(ctype);
		dest.writeString(cid);
		dest.writeString(gender);
		dest.writeString(subject);
		dest.writeString(exam_room_name);
		dest.writeString(exam_point_name);
		dest.writeString(exam_point_address);
		dest.writeString(exam_point_gc);
		dest.writeString(exam_point_traffice);
		dest.writeString(exam_time_begin);
		dest.writeString(exam_time_end);
		dest.writeString(exam_seat_number);
	}
    /**
     * Android finds the unmarshaller through a public static final field named exactly CREATOR, so
     * renaming it or making it non-static breaks reading tickets from a parcel.
     */
    public static final Parcelable.Creator<Ticket> CREATOR = new Parcelable.Creator<Ticket>() {  
        public Ticket createFromParcel(Parcel parcel) {  
            return new Ticket(parcel);  
        }  
        // Returns an array of the requested size with every slot null; Android fills it when it
        // reads a list of tickets.
        public Ticket[] newArray(int size) {  
            return new Ticket[size];  
        }  
    };
    /**
     * Reads the strings back in the same order writeToParcel wrote them. If the two orders differ,
     * values land in the wrong fields without any error.
     */
    private Ticket(Parcel parcel){
    	ticket_number=parcel.readString();
    	etx_code=parcel.readString();
    	name=parcel.readString();
    	ctype=parcel.readString();
    	cid=parcel.readString();
    	gender=parcel.readString();
    	subject=parcel.readString();
    	exam_room_name=parcel.readString();
    	exam_point_name=parcel.readString();
    	exam_point_address=parcel.readString();
    	exam_point_gc=parcel.readString();
    	exam_point_traffice=parcel.readString();
    	exam_time_begin=parcel.readString();
    	exam_time_end=parcel.readString();
    	exam_seat_number=parcel.readString();
    }
}
