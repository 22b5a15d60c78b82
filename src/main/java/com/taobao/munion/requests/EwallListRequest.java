/*
 * Fills an exchange request with the item-list query for the wall page: slot or app key, page
 * layout and landing state, then device, locale, network, location, app and time fields. Every
 * value goes in through putParam inside one outer try block. A failure at any step therefore stops
 * adding the later fields and logs the error. The constructor still returns a request carrying
 * only the fields added up to that point.
 */
package com.taobao.munion.requests;

import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.munion.common.MunionConfigManager;
import com.taobao.munion.ewall2.Ewall2Data;
import com.taobao.munion.net.ExchangeRequest;
import com.taobao.munion.util.Logger;
import com.taobao.munion.util.UtdidManager;
import com.umeng.common.ufp.Log;
import com.umeng.common.ufp.b;
import com.umeng.common.ufp.util.g;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.common.c_2;
import com.umeng.newxp.controller.ExchangeDataService;

public class EwallListRequest extends ExchangeRequest {

  public EwallListRequest(final Ewall2Data data) {
    super();
    try {
      putParam("sdk_version", ExchangeConstants.sdk_version);
      putParam("protocol_version", ExchangeConstants.protocol_version);
      // The tag decides the identifier: when g.d(data.tag) holds, the key from c_2.a is sent as
      // app_key instead of slot_id; if that key also passes the g.d test, only a log line is
      // written and building continues with neither field.
      if(g.d(data.tag)){

            String key = c_2.a(MunionConfigManager.getInstance().getContext(), (ExchangeDataService) null);
        if(!g.d(key)){
          putParam("app_key",key);
        }else{
          Log.b(ExchangeConstants.LOG_TAG,
              "Both UMENG_APPKEY and UMENG_SLOTID are empty, please specify either one. Request aborted.");
        }
      }else {
        putParam("slot_id", data.tag);
      }

      if(!TextUtils.isEmpty(c_2.K(MunionConfigManager.getInstance().getContext()))){
        putParam("channel", c_2.K(MunionConfigManager.getInstance().getContext()));
      }

      putParam("layout_type", data.pageType);
      // Sent as 1 when ExchangeConstants.DETAIL_PAGE is set, otherwise 0.
      putParam("req_imgs", ExchangeConstants.DETAIL_PAGE ? 1 : 0);
      putParam("req_desc", 1L);
      putParam("resource_type", "itemlist");
      putParam("utdid", UtdidManager.getInstance().getUtdid());
      String deviceId = b.q(MunionConfigManager.getInstance().getContext());
      putParam("device_id", deviceId);
      putParam("idmd5", g.a(deviceId));
      putParam("device_model", Build.MODEL);
      putParam("os", "android");
      putParam("landing_type", data.pageState);

      String mc = b.D(MunionConfigManager.getInstance().getContext());
      if (!TextUtils.isEmpty(mc)) {
        putParam("mc", mc);
      }

      putParam("os_version", Build.VERSION.RELEASE);
      Configuration config = MunionConfigManager.getInstance().getContext().getResources().getConfiguration();
      // locale carries the locale's display name and language its toString form, for example
      // en_US; without a configuration or locale both are sent as the literal string null.
      if (config != null && config.locale != null) {
        putParam("locale", config.locale.getDisplayName());
        putParam("language", config.locale.toString());
      } else {
        putParam("locale", "null");
        putParam("language", "null");
      }

      putParam("timezone", b.A(MunionConfigManager.getInstance().getContext()));
      putParam("resolution", b.v(MunionConfigManager.getInstance().getContext()));

      // The network lookup has its own catch, so a failure here only sets access to Unknown and
      // the remaining fields are still added; access_subtype is sent only when access[0] equals
      // 2G/3G.
      try {
        String[] access = b.w(MunionConfigManager.getInstance().getContext());
        putParam("access", access[0]);
        if ("2G/3G".equals(access[0])) {
          putParam("access_subtype", access[1]);
        }
      } catch (Exception e) {

        putParam("access", "Unknown");
      }

      // All five location fields are left out when c_2.M returns null.
      Location location = c_2.M(MunionConfigManager.getInstance().getContext());
      if (location != null) {
        putParam("lat", String.valueOf(location.getLatitude()));
        putParam("lng", String.valueOf(location.getLongitude()));
        putParam("gps_type", location.getProvider());
        putParam("gpst", String.valueOf(location.getTime()));
        putParam("gps_accuracy", String.valueOf(location.getAccuracy()));
      }

      putParam("cpu", b.f());

      // The first two space-separated parts become date and time; if g.a() returns text with no
      // space, index 1 throws and the outer catch ends parameter building here.
      String date_time = g.a();
      String date_string = date_time.split(" ")[0];
      String time_string = date_time.split(" ")[1];
      putParam("date", date_string);
      putParam("time", time_string);
      putParam("brand", Build.MANUFACTURER);
      putParam("timezone", b.A(MunionConfigManager.getInstance().getContext()));

      // Each of the four app fields below is sent only when it is non-empty.
      String apnm = b.H(MunionConfigManager.getInstance().getContext());

      if (!TextUtils.isEmpty(apnm)) {
        putParam("apnm", apnm);
      }
      String apvn = b.o(MunionConfigManager.getInstance().getContext());
      if (!TextUtils.isEmpty(apvn)) {
        putParam("apvn", apvn);
      }
      String apvc = b.n(MunionConfigManager.getInstance().getContext());
      if (!TextUtils.isEmpty(apvc)) {
        putParam("apvc", apvc);
      }
      String adnm = b.p(MunionConfigManager.getInstance().getContext());
      if (!TextUtils.isEmpty(adnm)) {
        putParam("adnm", adnm);
      }
    } catch (Exception e) {
      e.printStackTrace();

      Logger.error("ewall page request e = " + e.toString());
    }
  }
}
