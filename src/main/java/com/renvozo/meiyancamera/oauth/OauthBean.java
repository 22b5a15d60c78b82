/*
 * Holds an access token, its expiry value, a bind token, a login token and a SuggestionBean, each
 * read and written through a plain getter and setter; the three token strings start as empty
 * strings rather than null, the expiry starts at 0 and the suggestion starts as null.
 */
package com.renvozo.meiyancamera.oauth;

import com.renvozo.meiyancamera.bean.BaseBean;
import com.renvozo.meiyancamera.bean.SuggestionBean;

public class OauthBean extends BaseBean {
    private String access_token="";
    private long expires_at; // 过期时间
    private String initial_bind_token="";
    private String initial_login_token="";
    /**
     * No default is given, so this stays null until set; OauthStorage.loadOauthBean never fills
     * it, so beans it returns always carry null here.
     */
    private SuggestionBean suggested_data;

    public String getAccess_token() {
        return this.access_token;
    }

    public long getExpires_at() {
        return this.expires_at;
    }

    public String getInitial_bind_token() {
        return this.initial_bind_token;
    }

    public String getInitial_login_token() {
        return this.initial_login_token;
    }

    public SuggestionBean getSuggested_data() {
        return this.suggested_data;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    public void setInitial_bind_token(String initial_bind_token) {
        this.initial_bind_token = initial_bind_token;
    }

    public void setInitial_login_token(String initial_login_token) {
        this.initial_login_token = initial_login_token;
    }

    public void setSuggested_data(SuggestionBean suggested_data) {
        this.suggested_data = suggested_data;
    }
}
