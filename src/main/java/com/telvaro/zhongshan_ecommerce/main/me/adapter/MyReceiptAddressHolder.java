/*
 * Holds the child views of one address row, looked up once in the constructor from the inflated
 * row layout so that MyReceiptAddressAdapter can fill the text, the default-marker image and the
 * click targets on each bind without repeated lookups. The fields are package-private, so the
 * adapter in the same package reads them directly.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;

class MyReceiptAddressHolder extends RecyclerView.ViewHolder{
    TextView tv_receipt_name;
    TextView tv_receipt_phone;
    TextView tv_receipt_address;
    TextView tv_default_address;
    /**
     * An ImageView despite its prefix; the adapter switches its icon between default and
     * non-default.
     */
    ImageView tv_default_moren;
    /**
     * The tap target that sends the set-default request.
     */
    RelativeLayout re_default_image;
    TextView tv_edit;
    TextView tv_delete;
    public MyReceiptAddressHolder(View itemView) {
        super(itemView);
        tv_receipt_name = (TextView) itemView.findViewById(R.id.tv_receipt_name);
        tv_receipt_phone = (TextView) itemView.findViewById(R.id.tv_receipt_phone);
        tv_receipt_address = (TextView) itemView.findViewById(R.id.tv_receipt_address);
        tv_default_address = (TextView) itemView.findViewById(R.id.tv_default_address);
        tv_default_moren = (ImageView) itemView.findViewById(R.id.tv_default_moren);
        re_default_image = (RelativeLayout) itemView.findViewById(R.id.re_default_image);
        tv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
        tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);

    }
}
