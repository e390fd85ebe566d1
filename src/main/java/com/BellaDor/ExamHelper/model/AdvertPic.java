/*
 * Stores one advert picture in public fields; the string picId, not the numeric @Id field, is
 * tagged with JsonKey key "id", and picId is also marked @Unique.
 */
package com.BellaDor.ExamHelper.model;

import com.ralvarex.db.annotation.Id;
import com.ralvarex.db.annotation.Unique;
import com.ralvarex.string.json.annotation.JsonKey;

import java.io.Serializable;

public class AdvertPic implements Serializable {

    @Id
    public long id;
    /** 广告图片的id标识 */
    @Unique
    @JsonKey(key = "id")
    public String picId;
    /** 外部用能立刻访问的在线图片地址，可以是url */
    public String image;
    /** 外部链接地址 */
    public String link;
    /** 广告开播时间 */
    public long btime;
    /** 广告结束时间 */
    public long etime;
    /** 图片的本地文件路径 */
    public String locPath;
}
