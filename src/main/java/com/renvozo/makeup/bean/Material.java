/*
 * A plain data holder for one material entry, extending BaseBean, with a getter and setter for
 * each field and no other logic. Every field uses a boxed or reference type, so a value that was
 * never set reads back as null rather than 0 or false. The title field appears in four forms:
 * title, title_en, title_tw and title_zh. Nothing here picks one of them, so callers choose which
 * title to show. StaticsId sits apart from the other fields and starts with a capital letter, but
 * its getter and setter work the same way.
 */
package com.renvozo.makeup.bean;

import com.renvozo.meiyancamera.getuipush.BaseBean;

public class Material extends BaseBean {
    /**
     * A boxed Integer, so a missing value stays null; unboxing it into an int without a check
     * would throw.
     */
    private Integer beauty_alpha;
    private String color;
    private String cover;
    /**
     * A Boolean that can be true, false or null, so callers need to handle null separately from
     * false.
     */
    private Boolean guide;
    /**
     * 素材id
     */
    private Long id;
    private String img;
    private Integer makeup_alpha;
    private String pic;
    private String title;
    private String title_en;
    private String title_tw;
    private String title_zh;
    private String topCover;

    public Integer getBeauty_alpha() {
        return beauty_alpha;
    }

    public String getColor() {
        return color;
    }

    public String getCover() {
        return cover;
    }

    public Boolean getGuide() {
        return guide;
    }

    public Long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public Integer getMakeup_alpha() {
        return makeup_alpha;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Declared with a capital first letter, so the setter below assigns it without this and the
     * parameter name does not shadow it.
     */
    private String StaticsId;

    public String getStaticsId() {
        return StaticsId;
    }

    public void setStaticsId(String staticsId) {
        StaticsId = staticsId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public String getTitle_tw() {
        return title_tw;
    }

    public String getTitle_zh() {
        return title_zh;
    }

    public String getTopCover() {
        return topCover;
    }

    public void setBeauty_alpha(Integer beauty_alpha) {
        this.beauty_alpha = beauty_alpha;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGuide(Boolean guide) {
        this.guide = guide;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMakeup_alpha(Integer makeup_alpha) {
        this.makeup_alpha = makeup_alpha;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public void setTitle_tw(String title_tw) {
        this.title_tw = title_tw;
    }

    public void setTitle_zh(String title_zh) {
        this.title_zh = title_zh;
    }

    public void setTopCover(String topCover) {
        this.topCover = topCover;
    }
}
