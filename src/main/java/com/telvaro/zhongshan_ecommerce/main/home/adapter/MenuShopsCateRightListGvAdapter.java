/*
 * Fills a grid with a shop's products and lets the user change each product's cart quantity from
 * its cell. Each cell shows image, name and price; when the item has a count, it also shows that
 * count and a minus button, and tapping the image opens a detail dialog. A plus or minus tap
 * records the cell index in mSeletePost and checks the stored login state. Then changeCartsCount
 * sends the new total quantity, with the direction kept in mAddtyp. httpNet snapshots both fields
 * per request and restores them on success, so resultAddToCart updates the right item, tells the
 * count listener and redraws.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.manager.ThreadManager;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateRightList;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnMenuShopCateCountChangListener;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class MenuShopsCateRightListGvAdapter extends BaseAdapter {
    private Context mContext;
    private List<MenuShopCateRightList> mData;
    /**
     * Index of the item that the next successful cart response updates. Each request keeps the
     * index it was sent for and restores it before its response is applied.
     */
    private int mSeletePost;
    private String shopIds;
    /**
     * Direction of the pending cart change: 0 for plus, 1 for minus; set in changeCartsCount and
     * read in resultAddToCart.
     */
    private int mAddtyp;
    private OnMenuShopCateCountChangListener onMenuShopCateCountChangListener;
    /**
     * Request type passed to sendHttp and matched in each callback to pick the cart handling.
     */
    private final int ADD_TO_CART = 1001;


    public MenuShopsCateRightListGvAdapter(Context context, List<MenuShopCateRightList> mData, String shopIds) {
        this.mContext = context;
        this.mData = mData;
        this.shopIds = shopIds;
    }

    public void setOnMenuShopCateCountChangListener(OnMenuShopCateCountChangListener onMenuShopCateCountChangListener) {
        this.onMenuShopCateCountChangListener = onMenuShopCateCountChangListener;
    }

    /**
     * Replaces the list reference and redraws; replies still pending then index into the new list
     * by their saved position.
     */
    public void refreshData(List<MenuShopCateRightList> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MenuShopCateRightList getItem(int position) {
        // Direct list lookup; callers pass positions below getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.rv_item_menu_cate_right_category_list);
            holder.img_product_head = (ImageView) convertView.findViewById(R.id.img_product_head);
            holder.tv_product_content = (TextView) convertView.findViewById(R.id.tv_product_content);
            holder.img_count_plus = (ImageView) convertView.findViewById(R.id.img_count_plus);
            holder.img_count_sub = (ImageView) convertView.findViewById(R.id.img_count_sub);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuShopCateRightList item = getItem(position);
        String snames = item.getSnames();
        String imagetitle = item.getImagetitle();
        String count = item.getCount();
        int currentprice = item.getCurrentprice();
        JYHttpRequest.loadImage(holder.img_product_head, imagetitle, R.drawable.loading_default, R.drawable.loading_default);
        holder.tv_product_content.setText(snames);
        holder.tv_product_price.setText("¥" + currentprice);

        // An empty or null count means the product is not in the cart, so the count and minus
        // button are hidden; INVISIBLE keeps their space so the cell layout does not shift.
        if (!TextUtils.isEmpty(count)) {
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(count);
            holder.img_count_sub.setVisibility(View.VISIBLE);
        } else {
            holder.tv_count.setVisibility(View.INVISIBLE);
            holder.img_count_sub.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on every bind because convertView is reused, and each captures
        // the position of this bind. Type 0 is plus and 1 is minus.
        plusProductCount(0, holder.img_count_plus, position);
        plusProductCount(1, holder.img_count_sub, position);
        showProductDetailsDialog(holder.img_product_head, position);

        return convertView;
    }

    /**
     * 显示商品详情的弹出框
     */
    private void showProductDetailsDialog(ImageView view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is read at click time, so the dialog shows the data current when the
                // image is tapped.
                MenuShopCateRightList item = getItem(position);
                int originalcost = item.getOriginalcost();
                String snames = item.getSnames();
                String imagetitle = item.getImagetitle();
                int alreadysold = item.getAlreadysold();
                String sdesc = item.getSdesc();
                int currentprice = item.getCurrentprice();

                View dialog_details = UiUtils.inflate(R.layout.dialog_menu_shop_cate_details);
                TextView dialog_tv_product_name = (TextView) dialog_details.findViewById(R.id.dialog_tv_product_name);
                ImageView dialog_img_product_icon = (ImageView) dialog_details.findViewById(R.id.dialog_img_product_icon);
                TextView dialog_tv_product_sales_count = (TextView) dialog_details.findViewById(R.id.dialog_tv_product_sales_count);
                TextView dialog_tv_product_price = (TextView) dialog_details.findViewById(R.id.dialog_tv_product_price);
                TextView dialog_tv_product_original_lost = (TextView) dialog_details.findViewById(R.id.dialog_tv_product_original_lost);
                TextView dialog_tv_product_introduce = (TextView) dialog_details.findViewById(R.id.dialog_tv_product_introduce);
                ImageView dialog_img_close = (ImageView) dialog_details.findViewById(R.id.dialog_img_close);

                JYHttpRequest.loadImage(dialog_img_product_icon, imagetitle, R.drawable.loading_default, R.drawable.loading_default);
                dialog_tv_product_name.setText(snames);
                dialog_tv_product_original_lost.setText("原价"+originalcost+"元");
                // Strike-through is added to the existing paint flags.
                dialog_tv_product_original_lost.getPaint().setFlags(dialog_tv_product_original_lost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                dialog_tv_product_introduce.setText(sdesc);
                dialog_tv_product_sales_count.setText(String.valueOf(alreadysold) );
                dialog_tv_product_price.setText(currentprice+"元");

                // A new dialog is built on each tap; it closes on an outside touch or on the close
                // icon.
                final Dialog dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(dialog_details);
                dialog.show();

                dialog_img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void httpNet(final int type, String url, Map<String, Object> map) {
        // Both fields are shared, and a later tap may overwrite them before this reply arrives.
        // Example: plus on item 0, then plus on item 3 before the first reply; the first success
        // restores 0 and 0, so item 0 is the one that gains a unit.
        final int selectPos = mSeletePost;
        final int addTyp = mAddtyp;
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case ADD_TO_CART: // 加入购物车
                        mSeletePost = selectPos;
                        mAddtyp = addTyp;
                        resultAddToCart(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case ADD_TO_CART: // 加入购物车
                        // On failure only a retry toast is shown; the local count is not touched,
                        // so the cell keeps its old value.
                        UiUtils.showToast(0,"请重新操作");
                        break;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void plusProductCount(final int clickTpye, ImageView view, final int pos) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the login check, so the index is recorded even when the user is sent
                // to log in.
                mSeletePost = pos;

                // Login flag read from shared preferences; false when it was never stored.
                boolean login_state = (Boolean) SPUtils.get("login_state", false);
                if (login_state) { //如果已经登录
                    MenuShopCateRightList rightList = mData.get(pos);
                    changeCartsCount(rightList, clickTpye);
                } else {
                    UiUtils.showToast(0, "请先登录");
                    UiUtils.startActivity(new Intent(mContext, LoginAct.class));
                }
            }
        });
    }

    /**
     * @param clickTpye 添加还是减少
     */
    private void changeCartsCount(MenuShopCateRightList rightList, int clickTpye) {
        String productids = rightList.getProductids();

        int count;
        // proqty is the new total, not a step: a count of "3" sends 4 with plus and 2 with minus,
        // and an empty count counts as 0.
        if (TextUtils.isEmpty(rightList.getCount())) {
            count = 0;
        } else {
            count = Integer.parseInt(rightList.getCount());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("productids", productids);
        map.put("shopids", shopIds);
        // buyerids comes from the stored userinfoids; it is an empty string when absent.
        map.put("buyerids", (String) SPUtils.get("userinfoids", ""));
        if (clickTpye == 0) {
            count++;
            map.put("proqty", count);
            mAddtyp = 0;
        } else {
            count--;
            map.put("proqty", count);
            mAddtyp = 1;
        }
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(ADD_TO_CART, HttpUrl.ADD_TO_CART, map);
    }

    /**
     * Only a result code of "10000" changes the local count; "20002" opens the login screen, and
     * any other code leaves everything as is.
     */
    private void resultAddToCart(String result) {
        String resultcode = UiUtils.checkToken(result, mContext);
        if ("10000".equals(resultcode)) {
            String count = mData.get(mSeletePost).getCount();
            // Plus turns an empty count into "1" or adds one. Minus from "1" stores an empty
            // string rather than "0", which hides the count and minus button on redraw. Example:
            // "2" with minus becomes "1", and a second minus makes it empty.
            if (mAddtyp == 0) {
                if (TextUtils.isEmpty(count)) {
                    mData.get(mSeletePost).setCount("1");
                } else {
                    mData.get(mSeletePost).setCount("" + (Integer.parseInt(count) + 1));
                }
            } else {
                if (TextUtils.isEmpty(count)) {
                    // Already out of the cart (a late second minus reply): nothing to take off.
                    return;
                }
                if (Integer.parseInt(count) == 1) {
                    mData.get(mSeletePost).setCount("");
                } else {
                    mData.get(mSeletePost).setCount("" + (Integer.parseInt(count) - 1));
                }
            }

            // The listener gets true for plus and false for minus, together with the updated item.
            if (onMenuShopCateCountChangListener != null) {
                if (mAddtyp == 0) {
                    onMenuShopCateCountChangListener.onCountChang(true, mData.get(mSeletePost));
                } else {
                    onMenuShopCateCountChangListener.onCountChang(false, mData.get(mSeletePost));
                }
            }

            notifyDataSetChanged();

        } else if ("20002".equals(resultcode)) {
            //重新登录
            UiUtils.startActivity(new Intent(mContext, LoginAct.class));
        }
    }

    private class ViewHolder {
        private ImageView img_product_head,img_count_plus,img_count_sub;
        private TextView tv_product_content,tv_product_price;
        private TextView tv_count;
    }

    /**
     * @param mAddCart 0 增加数量，其他减少数量
     * @param mRightList 保存的购物车item
     */
    public void cartsChangeCount(final int mAddCart, final MenuShopCateRightList mRightList) {

        // The id lookup and the request start run on a pool thread. The loop does not stop at a
        // match, so with duplicate ids the last index wins. With no match, mSeletePost keeps its
        // previous value and the reply updates that item.
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                String productids = mRightList.getProductids();
                for (int x = 0; x < mData.size(); x++) {
                    String productids1 = mData.get(x).getProductids();

                    if (productids.equals(productids1)) {
                        mSeletePost = x;
                    }
                }
                // The quantity is computed from mRightList's own count, not from the matched grid
                // item.
                changeCartsCount(mRightList, mAddCart);
            }
        });
    }
}
