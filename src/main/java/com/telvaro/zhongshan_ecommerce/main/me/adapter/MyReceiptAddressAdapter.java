/*
 * Shows the user's receipt addresses in a RecyclerView and handles each row's actions. Edit opens
 * the address form with the entry's fields as extras; delete and set-default send requests through
 * httpNet; a tap on the row goes to the optional OnItemClickListener. httpNet chooses the reply
 * handler by request type code: a delete reply removes the entry locally when the result code is
 * "10000", and a set-default reply replaces the whole data set with the list parsed from it.
 * mDatas is shared by binding, the click handlers and the network callbacks, and must be non-null
 * before getItemCount runs.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAddReceiptAddressAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AddressListBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * description : 我的收货地址
 */

public class MyReceiptAddressAdapter extends RecyclerView.Adapter<MyReceiptAddressHolder>{

    private AddressListBean mDatas;
    private Context context;//上下文
    /**
     * Request type codes go to sendHttp and choose the handler in onSuccess.
     */
    private static final int DELETE_RECEIPT_ADDRESS = 10001;//删除地址
    private static final int EDIT_RECEIPT_ADDRESS = 10002;//编辑地址


    /**
     * 点击列表的条目的接口
     */
    private OnItemClickListener onItemClickListener;
    public interface  OnItemClickListener{
        void onItemClickListener(int position);
    }

    /**
     * Registers the row-tap callback; with none set, taps on the row body do nothing.
     */
    public void onItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public MyReceiptAddressAdapter(Context context,AddressListBean datas){
        this.mDatas = datas;
        this.context = context;
    }

    public void refreshData(AddressListBean datas){
        this.mDatas = datas;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Only a null address list counts as empty; mDatas itself is dereferenced without a check.
        return mDatas.getAddress()==null?0:mDatas.getAddress().size();
    }

    @Override
    public MyReceiptAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyReceiptAddressHolder(UiUtils.inflate(R.layout.act_receiptaddress_item));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyReceiptAddressHolder holder, final int position) {
        AddressListBean.AddressEntity addressEntity = mDatas.getAddress().get(position);
        holder.tv_receipt_name.setText(addressEntity.getReceiver());
        holder.tv_receipt_phone.setText(addressEntity.getMobile());
        // Province, city and location are joined with no separator.
        holder.tv_receipt_address.setText(addressEntity.getProvice()+addressEntity.getCity()+addressEntity.getLocation());

        //编辑地址信息
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyAddReceiptAddressAct.class);
                // The form receives "edit" under the key "title" together with every field of the
                // address, including its ids.
                intent.putExtra("title","edit");
                intent.putExtra("receiver",mDatas.getAddress().get(position).getReceiver());
                intent.putExtra("mobile",mDatas.getAddress().get(position).getMobile());
                intent.putExtra("provice",mDatas.getAddress().get(position).getProvice());
                intent.putExtra("city",mDatas.getAddress().get(position).getCity());
                intent.putExtra("location",mDatas.getAddress().get(position).getLocation());
                intent.putExtra("zipcode",mDatas.getAddress().get(position).getZipcode());
                intent.putExtra("ids",mDatas.getAddress().get(position).getIds());
                UiUtils.startActivity(intent);
            }
        });

        //删除地址信息
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,Object> map = new HashMap<String, Object>();
                map.put("ids",mDatas.getAddress().get(position).getIds());
                // Each request carries the token from GetTokenUtils as authInfo.
                map.put("authInfo", GetTokenUtils.toToken());
                httpNet(DELETE_RECEIPT_ADDRESS,HttpUrl.DELETE_USER_ADDRESS,map,position);
            }
        });

        //默认地址设置
        if (mDatas.getAddress().get(position).getDefaultadd()==1){
            holder.tv_default_moren.setImageResource(R.mipmap.address_moren);
        }else {
            holder.tv_default_moren.setImageResource(R.mipmap.address_feimoren);
        }
        holder.re_default_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the whole address with defaultAdd set to "1"; a JSONException is only
                // logged, and the request is still sent with whatever fields were put before it.
                JSONObject object = new JSONObject();
                try {
                    object.put("mobile", mDatas.getAddress().get(position).getMobile());
                    object.put("zipcode", mDatas.getAddress().get(position).getZipcode());
                    object.put("receiver", mDatas.getAddress().get(position).getReceiver());
                    object.put("provice", mDatas.getAddress().get(position).getProvice());
                    object.put("city", mDatas.getAddress().get(position).getCity());
                    object.put("location", mDatas.getAddress().get(position).getLocation());
                    object.put("defaultAdd", "1");
                    object.put("ids", mDatas.getAddress().get(position).getIds());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String,Object> map =new HashMap<>();
                // The user ids come from SPUtils and fall back to an empty string when nothing is
                // stored.
                map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
                map.put("userAddress", object);
                map.put("authInfo",GetTokenUtils.toToken());

                httpNet(EDIT_RECEIPT_ADDRESS,HttpUrl.EDIT_ADDRESS,map,position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
    }

    /**
     * 网络请求
     */
    private void httpNet(final int type, String httpUrl, Map map, final int position) {
        // A delete reply removes the address it was sent for, wherever earlier removals moved it.
        final AddressListBean.AddressEntity address = mDatas.getAddress().get(position);
        // The same type code goes to sendHttp and is captured for the switch below.
        JYHttpRequest.sendHttp(type, httpUrl, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type){
                    case DELETE_RECEIPT_ADDRESS://删除收货地址
                        // indexOf gives -1 if the entry is no longer in the list, for example
                        // after a set-default reply replaced the data, and deleteAddress then
                        // removes nothing.
                        deleteAddress(result, mDatas.getAddress().indexOf(address));
                        break;
                    case EDIT_RECEIPT_ADDRESS://修改默认地址
                        resultEditAddress(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are ignored, so the list stays as it was.
                switch (type){

                }
            }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    //删除地址返回数据
    private void deleteAddress(String result, int position) {
        try {
            JSONObject json = new JSONObject(result);
            String message = json.optString("message");
            String resultcode = json.optString("resultcode");
            // The server's message is shown whether or not the delete succeeded.
            UiUtils.showToast(0, message);
            // Only result code "10000" with a valid index removes the entry locally.
            if (resultcode.equals("10000") && position >= 0) {
                mDatas.getAddress().remove(position);
                notifyItemRemoved(position);
                // Rebinds from the removed index to the end so later rows pick up their new
                // positions; deleting index 1 of four entries rebinds from 1 with a count of 3.
                notifyItemRangeChanged(position, getItemCount());       //刷新数据
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //修改默认地址返回数据
    private void resultEditAddress(String result) {
        Gson gson = new Gson();
        // The reply is expected to carry the updated address list, which replaces mDatas whole
        // through refreshData.
        AddressListBean addressListBean = gson.fromJson(result, AddressListBean.class);
        if (addressListBean.getResultcode().equals("10000")) {
            // The success message is shown through the current BaseActivity instance.
            BaseActivity.getInstance().showPG(4,"默认地址修改成功");
            refreshData(addressListBean);
        }

    }
}
