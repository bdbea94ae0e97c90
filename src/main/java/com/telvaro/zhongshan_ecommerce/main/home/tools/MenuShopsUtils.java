/*
 * Turns a JSON response into a list of MenuShopCateRightList beans for one category. The parse
 * reads the top-level resultcode, takes info, then the array stored under the cid key, and copies
 * each element's fields into a new bean.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools;

import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateRightList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuShopsUtils {

    /**
     * Returns a list only when resultcode is "10000". If the cid key is missing, the list is
     * empty. Other codes and malformed JSON return null, so callers must check for both. For
     * example, a response of {"resultcode":"10000","info":{"5":[{...},{...}]}} with cid "5" yields
     * two beans.
     */
    public static List<MenuShopCateRightList> getShopCateRightList(String response, String cid) {

        List<MenuShopCateRightList> mDatas = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(response);

            String resultCode = object.optString("resultcode");

            if ("10000".equals(resultCode)) {

                JSONObject info = object.optJSONObject("info");

                JSONArray rightList = info.optJSONArray(cid);

                // The null check stops the loop at once when info has no array under cid, so no
                // items are added.
                for (int i = 0; rightList != null && i < rightList.length(); i++) {

                    MenuShopCateRightList rightListBean = new MenuShopCateRightList();

                    JSONObject rightListObj = rightList.optJSONObject(i);

                    // Absent fields fall back to org.json's opt defaults instead of throwing, so
                    // partial items still produce a bean.
                    int alreadysold = rightListObj.optInt("alreadysold");
                    String count = rightListObj.optString("count");
                    int currentprice = rightListObj.optInt("currentprice");
                    String imagetitle = rightListObj.optString("imagetitle");
                    int originalcost = rightListObj.optInt("originalcost");
                    String productids = rightListObj.optString("productids");
                    String sdesc = rightListObj.optString("sdesc");
                    String snames = rightListObj.optString("snames");

                    rightListBean.setAlreadysold(alreadysold);
                    rightListBean.setCount(count);
                    rightListBean.setCurrentprice(currentprice);
                    rightListBean.setImagetitle(imagetitle);
                    rightListBean.setOriginalcost(originalcost);
                    rightListBean.setProductids(productids);
                    rightListBean.setSdesc(sdesc);
                    rightListBean.setSnames(snames);

                    mDatas.add(rightListBean);
                }
            } else {
                mDatas = null;
            }
        } catch (JSONException e) {
            mDatas = null;
            e.printStackTrace();
        }

        return mDatas;
    }

}
