/*
 * Builds request signing values from the stored secretKey and ids and the timestamp held in
 * MainActivity.mSystemToken. token is Base64 of the MD5 of secretKey + ids + timestamp, sid is
 * Base64 of the MD5 of ids, and timestamp is sent as the raw number; missing preferences fall back
 * to empty strings.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import com.parse.codec.binary.Base64;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类：GetTokenUtils
 */

public class GetTokenUtils {

    public static JSONObject toToken()  {
        long mResultTime = MainActivity.mSystemToken;
        String ids = (String) SPUtils.get("ids","");
        String secretKey = (String) SPUtils.get("secretKey","");
        //secretKey + 用户信息的ids + 时间戳
        String strToken = secretKey + ids +mResultTime;
        // Base64 wraps the bytes of the MD5 text, not a raw digest.
        String token = new String(Base64.encodeBase64(UiUtils.MD5(strToken).getBytes()));
        String sid = new String(Base64.encodeBase64(UiUtils.MD5(ids).getBytes()));
        JSONObject json = new JSONObject();
        try {
            json.put("token",token);
            json.put("sid",sid);
            json.put("timestamp",mResultTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

}
