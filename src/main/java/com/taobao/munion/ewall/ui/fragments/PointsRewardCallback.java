/*
 * Handles the reply to a points request for PointsFragment. On success it reads result.item, saves
 * the nickname, avatar URL and point values through LoginManager, and then asks the page to redraw
 * its user info. Failures are only logged.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.support.v4.app.Fragment;

import com.taobao.munion.net.NetError;
import com.taobao.munion.net.NetResponse;
import com.taobao.munion.net.RequestHandler;
import com.taobao.munion.util.Logger;
import com.taobao.munion.util.LoginManager;

import org.json.JSONObject;

class PointsRewardCallback extends RequestHandler
{
    final PointsFragment owner;
    
    public PointsRewardCallback(PointsFragment page, Fragment fragment)
    {
        super(fragment);

        owner = page;
    }

    @Override
    public void onFailure(int i, NetError error)
    {
        Logger.debug("failed");
    }

    @Override
    public void onSuccess(int i, NetResponse response)
    {
        JSONObject json = response.getJsonObject("result");
        // If the result or item object is missing, nothing is saved and the page is not refreshed.
        if(json != null)
        {
            json = json.optJSONObject("item");
            if(json != null)
            {
                // optString returns a default instead of throwing, so an absent field is saved as
                // that default.
                String jifenbaoPoint = json.optString("generalpoint");
                String userId = json.optString("userid");
                String jifenbaoNew = json.optString("newpoint");
                Logger.debug((new StringBuilder("jifenbaoPoint = ")).append(jifenbaoPoint).append("jifenbaoNew = ").append(jifenbaoNew).toString());
                // The user id is put into the avatar URL template, so the saved avatar link
                // belongs to this user.
                LoginManager.saveUserInfo(json.optString("usernick"), "http://avatars.example/avatar/getAvatar.do?userId=${userId}&width=160&height=160&type=sns".replace("${userId}", userId), jifenbaoPoint, jifenbaoNew);
                // Called after saving so that the page reads the updated values.
                owner.refreshUserInfo();
            }
        }
    }
}
