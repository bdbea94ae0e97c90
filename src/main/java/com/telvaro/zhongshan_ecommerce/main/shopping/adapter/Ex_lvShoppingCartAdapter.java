/*
 * Backs a two-level expandable cart list whose groups are ShoppingCart.ListEntity entries, shown
 * by shop name, and whose children are ListEntityTo items. Shared state ties it together:
 * groupCheck and isEdit are keyed by group position, check_child holds the selected items, and
 * mDataCount counts all children. After each selection change in the handlers, setPrice sums
 * integral times proqty over the selection and reports it through OnClickCheckBoxGetPrice, with an
 * all-selected flag. Quantity and delete clicks go through httpNet, whose callback finds the item
 * again and dispatches on the request type to a result handler that updates the model and redraws.
 * refreshData must run before the list asks for views, since the edit flags get their entries
 * there.
 */
package com.telvaro.zhongshan_ecommerce.main.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.LogUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.ShoppingCart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class Ex_lvShoppingCartAdapter extends BaseExpandableListAdapter {

    /**
     * Request type tags passed to sendHttp and switched on in the callback; plus and minus clicks
     * both send SET_COUNT_SUB_COUNT, so they share one result handler.
     */
    private final int DELETE_CHILD_ITEM = 10000;
    private final int SET_COUNT_SUB_COUNT = 10001;
    private Context mContext;
    private ShoppingCart shoppingCart;
    /**
     * True for a group when every child of that group is in check_child; getGroupView unboxes it,
     * so each shown group needs an entry.
     */
    private Map<Integer, Boolean> groupCheck;
    /**
     * Holds item references in the order they were selected; contains and remove rely on
     * ListEntityTo equality, and the same list object is handed to the listener.
     */
    private List<ShoppingCart.ListEntity.ListEntityTo> check_child;//所有子项中的选中项
    /**
     * Keyed by group position and flipped by the group's edit label; isChildEdit reads it to
     * switch that group's rows between display and edit layouts.
     */
    private Map<Integer, Boolean> isEdit;//管理编辑项
    /**
     * The holder of whichever row was bound last, reassigned on every getGroupView and
     * getChildView; the listener helpers read it, so they must run inside the same bind call.
     */
    private ViewHolder holder;
    /**
     * Set in refreshData and decremented after each confirmed delete; compared with
     * check_child.size() to derive the all_check flag.
     */
    private int mDataCount = 0;//子选项总数
    /**
     * Set from the clicked item's proqty, then stepped by one into the request; the quantity
     * result handler writes this field back into the item. The starting -1 is treated by the minus
     * click like a quantity of 1 and skipped.
     */
    private int mCurrentCount = -1;//当前操作项的数量
    public OnClickCheckBoxGetPrice onClickCheckBoxGetPrice;

    /**
     * add_price is the summed integral times quantity of the selection, all_check is true when
     * every child is selected, and all_child is the live check_child list.
     */
    public interface OnClickCheckBoxGetPrice {
        void onChildGetPrice(double add_price, boolean all_check, List<ShoppingCart.ListEntity.ListEntityTo> all_child);
    }

    /**
     * Starts with empty maps and an empty selection; refreshData fills the per-group entries.
     */
    public Ex_lvShoppingCartAdapter(Context context, ShoppingCart shoppingCart) {
        this.mContext = context;
        this.shoppingCart = shoppingCart;
        groupCheck = new HashMap<>();
        isEdit = new HashMap<>();
        check_child = new ArrayList<>();
    }

    /**
     * Registers the price listener; the method reuses the interface method's name but only stores
     * the callback.
     */
    public void onChildGetPrice(OnClickCheckBoxGetPrice onClickCheckBoxGetPrice) {
        this.onClickCheckBoxGetPrice = onClickCheckBoxGetPrice;
    }

    /**
     * Replaces the model and resets all selection and edit state. Example: groups holding 2 and 3
     * items give mDataCount 5 and two false entries in each map.
     */
    public void refreshData(ShoppingCart shoppingCart) {
        this.shoppingCart = shoppingCart;
        mDataCount = 0;
        groupCheck.clear();
        check_child.clear();
        isEdit.clear();

        if (shoppingCart.getList() != null) {
            for (int x = 0; x < shoppingCart.getList().size(); x++) {
                groupCheck.put(x, false);
                isEdit.put(x,false);
                // Reads each group's list size directly, so every group here needs a non-null
                // list.
                for (int y = 0; y < shoppingCart.getList().get(x).getList().size(); y++) {
                    mDataCount++;
                }
            }
            notifyDataSetChanged();
        }
        
        // Runs even when the new list is null, so the listener always gets a price of 0, false and
        // the emptied selection after a refresh.
        if(onClickCheckBoxGetPrice != null){
            onClickCheckBoxGetPrice.onChildGetPrice(0,false,check_child);
        }
    }


    @Override
    public int getGroupCount() {
        // A null group list counts as no groups.
        return shoppingCart.getList() == null ? 0 : shoppingCart.getList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shoppingCart.getList().get(groupPosition).getList() == null ? 0 : shoppingCart.getList().get(groupPosition).getList().size();
    }

    @Override
    public ShoppingCart.ListEntity getGroup(int groupPosition) {
        return shoppingCart.getList().get(groupPosition);
    }

    @Override
    public ShoppingCart.ListEntity.ListEntityTo getChild(int groupPosition, int childPosition) {
        return shoppingCart.getList().get(groupPosition).getList().get(childPosition);
    }

    /**
     * Ids are plain positions, which hasStableIds reports as stable.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Reuses a recycled row through its tag, then binds shop name, checkbox state and edit label;
     * listeners are set again on each bind so they capture the current groupPosition.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.ex_lv_item_shopping_cart_group);
            holder.cb_is_check = (CheckBox) convertView.findViewById(R.id.cb_is_check);
            holder.tv_shopping_name = (TextView) convertView.findViewById(R.id.tv_shopping_name);
            holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShoppingCart.ListEntity group = getGroup(groupPosition);
        String shopname = group.getShopname();
        holder.tv_shopping_name.setText(shopname);

        // Unboxes the stored flag; a missing entry for this position would throw here.
        if (groupCheck.get(groupPosition)) {
            holder.cb_is_check.setChecked(true);
        } else {
            holder.cb_is_check.setChecked(false);
        }

        if(isEdit.get(groupPosition)){
            holder.tv_edit.setText("完成");
        }else {
            holder.tv_edit.setText("编辑");
        }
        // Flipping the flag and redrawing makes every child row of this group rebind through
        // isChildEdit with the new mode.
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit.get(groupPosition)) {
                    isEdit.put(groupPosition,false);
                } else {
                    isEdit.put(groupPosition,true);
                }

                notifyDataSetChanged();
            }
        });
        // Attaches the checkbox listener to the holder set just above in this call.
        setGroupCheck(groupPosition);
        return convertView;
    }

    /**
     * A click flips the group's flag and pushes the new state to every child of the group.
     */
    private void setGroupCheck(final int groupPosition) {

        holder.cb_is_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupCheck.get(groupPosition)) {
                    groupCheck.put(groupPosition, false);
                    setGroupChild(groupPosition, false);
                } else {
                    groupCheck.put(groupPosition, true);
                    setGroupChild(groupPosition, true);
                }
            }
        });
    }

    /**
     * @param groupPosition
     * @param checked           如果是true的时候全选子项--false取消全选子项
     */
    private void setGroupChild(int groupPosition, boolean checked) {
        // Adds missing children when checked and removes present ones when unchecked, so the
        // selection never gains duplicates from this path.
        ShoppingCart.ListEntity group = getGroup(groupPosition);
        List<ShoppingCart.ListEntity.ListEntityTo> list = group.getList();
        for (int x = 0; x < list.size(); x++) {
            ShoppingCart.ListEntity.ListEntityTo listEntityTo = list.get(x);
            if (checked) {
                if (!check_child.contains(listEntityTo)) {
                    check_child.add(listEntityTo);
                }
            } else {
                if (check_child.contains(listEntityTo)) {
                    check_child.remove(listEntityTo);
                }
            }
        }

        // Example: mDataCount 5, two items from another group already selected, this group of 3
        // checked gives a selection of 5, so all_check is true.
        if(onClickCheckBoxGetPrice != null){
            if(mDataCount == check_child.size()){
                onClickCheckBoxGetPrice.onChildGetPrice(setPrice(),true,check_child);
            }else {
                onClickCheckBoxGetPrice.onChildGetPrice(setPrice(),false,check_child);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 计算总价
     */
    private double setPrice() {
        // Both strings must hold decimal numbers, since parseDouble throws otherwise. Example:
        // integral "20" with proqty "3" adds 60, then "10" with "1" gives 70.
        double integral_count = 0;
        for (int x = 0; x < check_child.size(); x++) {
            ShoppingCart.ListEntity.ListEntityTo listEntityTo = check_child.get(x);
            String integral = listEntityTo.getIntegral();
            String proqty = listEntityTo.getProqty();
            double v = Double.parseDouble(integral);
            integral_count += v*Double.parseDouble(proqty);
        }

        return integral_count;
    }

    /**
     * Reuses a recycled row through its tag, fills item text and image, and re-attaches every row
     * listener so each captures this row's positions.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = UiUtils.inflate(R.layout.ex_lv_item_shopping_cart_child);
            holder.child_cb_is_check = (CheckBox) convertView.findViewById(R.id.child_cb_is_check);
            holder.child_img_shopping = (ImageView) convertView.findViewById(R.id.child_img_shopping);
            holder.child_tv_commodity_content = (TextView) convertView.findViewById(R.id.child_tv_commodity_content);
            holder.child_tv_commodity_size_color = (TextView) convertView.findViewById(R.id.child_tv_commodity_size_color);
            holder.child_tv_commodity_integory = (TextView) convertView.findViewById(R.id.child_tv_commodity_integory);
            holder.child_tv_commodity_count = (TextView) convertView.findViewById(R.id.child_tv_commodity_count);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);
            holder.tv_plus = (TextView) convertView.findViewById(R.id.tv_plus);
            holder.tv_count_sub_plus = (TextView) convertView.findViewById(R.id.tv_count_sub_plus);
            holder.child_item = (RelativeLayout) convertView.findViewById(R.id.child_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShoppingCart.ListEntity.ListEntityTo child = getChild(groupPosition, childPosition);
        String proname = child.getProname();//产品名称
        String attr1 = child.getAttr1();//属性1
        String attr2 = child.getAttr2();//属性2
        String value1 = child.getValue1();//属性值1
        String value2 = child.getValue2();//属性值2
        String imagetitle = child.getImagetitle();//图片地址
        String proqty = child.getProqty();//数量
        String integral = child.getIntegral();//积分

        // Reset first because a recycled row may still show the checked state of another item.
        holder.child_cb_is_check.setChecked(false);
        if (check_child.contains(child)) {//判断是否在其中
            holder.child_cb_is_check.setChecked(true);
        }

        // Shows or hides the edit controls from the group's isEdit flag.
        isChildEdit(groupPosition);

        JYHttpRequest.loadImage(holder.child_img_shopping, imagetitle, R.drawable.loading_default, R.drawable.loading_default);
        holder.child_tv_commodity_content.setText(proname);
        // Joins both attribute names and values into one line with fixed spacing.
        holder.child_tv_commodity_size_color.setText(attr1 + "   " + value1 + " " + attr2 + "   " + value2);
        holder.child_tv_commodity_integory.setText("积分:" + integral);
        holder.child_tv_commodity_count.setText("x " + proqty);
        // The stepper label and the "x " count both show proqty; which one is visible depends on
        // edit mode.
        holder.tv_count_sub_plus.setText(proqty);

        // These helpers all read the shared holder, so they must stay in this call, after it is
        // assigned.
        setChildCheck(groupPosition,childPosition);
        deleteChildItem(groupPosition,childPosition);
        setCountSubCount(groupPosition,childPosition);
        setCountPlusCount(groupPosition,childPosition);
        setProductDetails(holder.child_item,groupPosition,childPosition);
        return convertView;
    }

    /**
     * 单项点击跳转
     * @param view
     * @param groupPosition
     * @param childPosition
     */
    private void setProductDetails(RelativeLayout view, final int groupPosition, final int childPosition) {
        // The item is read again at click time, and its protable and proids go to the details
        // screen as treeflag and ids with show_type 3.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCart.ListEntity.ListEntityTo child = getChild(groupPosition, childPosition);
                String protable = child.getProtable();
                String proids = child.getProids();

                Intent intent = new Intent(mContext, IntegralProductDetailsAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("show_type", 3);//购物车类型
                bundle.putString("treeflag", protable);
                bundle.putString("ids", proids);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Sends the quantity minus one; the model changes only after the server confirms in the result
     * handler.
     */
    private void setCountSubCount(final int groupPosition, final int childPosition){
        holder.tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShoppingCart.ListEntity.ListEntityTo child = getChild(groupPosition, childPosition);
                    String proqty = child.getProqty();
                    // Throws NumberFormatException if proqty is not an integer, which the
                    // JSONException catch below does not handle.
                    int count = Integer.parseInt(proqty);

                    mCurrentCount = count;
                    // A quantity of 1 is the floor, so no request is sent.
                    if(mCurrentCount == 1 || mCurrentCount == -1){
                        return;
                    }
                    JSONObject object = new JSONObject();
                    object.put("ids",child.getIds());
                    object.put("proids",child.getProids());
                    object.put("protable",child.getProtable());
                    // Pre-decrement so the request and mCurrentCount both hold the new value, e.g.
                    // 3 becomes 2.
                    object.put("proQty",--mCurrentCount);
                    // The payload is a "cart" JSON object with the item keys plus the auth token.
                    Map map = new HashMap<>();
                    map.put("cart",object);
                    map.put("authInfo", GetTokenUtils.toToken());
                    httpNet(SET_COUNT_SUB_COUNT, HttpUrl.CHANGE_QTY,map,groupPosition,childPosition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same as the minus click but with no upper bound, sending quantity plus one under the same
     * type tag.
     */
    private void setCountPlusCount(final int groupPosition, final int childPosition){
        holder.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShoppingCart.ListEntity.ListEntityTo child = getChild(groupPosition, childPosition);
                    String proqty = child.getProqty();
                    int count = Integer.parseInt(proqty);

                    mCurrentCount = count;
                    JSONObject object = new JSONObject();
                    object.put("ids",child.getIds());
                    object.put("proids",child.getProids());
                    object.put("protable",child.getProtable());
                    // Pre-increment, e.g. 3 becomes 4 in both the request and mCurrentCount.
                    object.put("proQty",++mCurrentCount);
                    Map map = new HashMap<>();
                    map.put("cart",object);
                    map.put("authInfo", GetTokenUtils.toToken());
                    httpNet(SET_COUNT_SUB_COUNT, HttpUrl.CHANGE_QTY,map,groupPosition,childPosition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void deleteChildItem(final int groupPosition, final int childPosition){
        // Sends the item's ids as cartids; the item is removed locally only on a confirmed
        // response.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCart.ListEntity.ListEntityTo child = getChild(groupPosition, childPosition);
                Map map = new HashMap<>();
                map.put("cartids",child.getIds());
                map.put("authInfo", GetTokenUtils.toToken());
                httpNet(DELETE_CHILD_ITEM, HttpUrl.DELETE_CAR_BY_ID,map,groupPosition,childPosition);
            }
        });
    }
    /**
     * Edit mode hides the name and the "x " count and shows delete and the stepper; display mode
     * does the reverse.
     */
    private void isChildEdit(int groupPosition) {
        if(isEdit.get(groupPosition)) {//编辑模式
            holder.child_tv_commodity_content.setVisibility(View.GONE);
            holder.child_tv_commodity_count.setVisibility(View.GONE);
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.tv_sub.setVisibility(View.VISIBLE);
            holder.tv_plus.setVisibility(View.VISIBLE);
            holder.tv_count_sub_plus.setVisibility(View.VISIBLE);
        }else {
            holder.child_tv_commodity_content.setVisibility(View.VISIBLE);
            holder.child_tv_commodity_count.setVisibility(View.VISIBLE);
            holder.tv_delete.setVisibility(View.GONE);
            holder.tv_sub.setVisibility(View.GONE);
            holder.tv_plus.setVisibility(View.GONE);
            holder.tv_count_sub_plus.setVisibility(View.GONE);
        }
    }


    /**
     * A click toggles the item's membership in check_child; an empty selection always takes the
     * add path.
     */
    private void setChildCheck(final int groupPosition, final int childPosition) {
        holder.child_cb_is_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCart.ListEntity.ListEntityTo clicj_child = getChild(groupPosition, childPosition);

                if (check_child.size() != 0) {//有数据
                    if (check_child.contains(clicj_child)) {//有相同项
                        //删除
                        check_child.remove(clicj_child);
                    } else {
                        //添加
                        check_child.add(clicj_child);
                    }
                } else {//没有数据添加
                    check_child.add(clicj_child);
                }
                // Recomputes the group flag and reports the new price before the redraw.
                setGroupCHildState(groupPosition);
                notifyDataSetChanged();
            }
        });

    }

    /**
     * 当前组中子项被点击选中计入集合判断是否是true如果全被选中 修改组范围点击状态
     *
     * @param groupPosition
     */
    private void setGroupCHildState(int groupPosition) {
        // Counts how many of this group's children are selected. Example: 3 children with 3
        // selected sets true, with 2 sets false; an empty group gives 0 equal to 0 and so true.
        int mCheckCount = 0;
        List<ShoppingCart.ListEntity> group = shoppingCart.getList();
        ShoppingCart.ListEntity listEntity = group.get(groupPosition);
        List<ShoppingCart.ListEntity.ListEntityTo> child_child = listEntity.getList();
        for (int y = 0; y < child_child.size(); y++) {
            if (check_child.contains(child_child.get(y))) {
                mCheckCount++;
            }
        }
        if (mCheckCount == child_child.size()) {
            groupCheck.put(groupPosition, true);
        } else {
            groupCheck.put(groupPosition, false);
        }

        // all_check compares against mDataCount, the count across all groups, not just this one.
        if(onClickCheckBoxGetPrice != null){
            if(mDataCount ==  check_child.size()){
                onClickCheckBoxGetPrice.onChildGetPrice(setPrice(),true,check_child);
            }else {
                onClickCheckBoxGetPrice.onChildGetPrice(setPrice(),false,check_child);
            }
        }

    }

    /**
     * Rebuilds the selection from scratch so no item is added twice, and marks each group checked.
     */
    public void selectAll() {
        check_child.clear();
        if (shoppingCart.getList() != null) {
            for (int x = 0; x < shoppingCart.getList().size(); x++) {
                List<ShoppingCart.ListEntity.ListEntityTo> list = shoppingCart.getList().get(x).getList();
                groupCheck.put(x, true);
                for (int y = 0; y < list.size(); y++) {
                    check_child.add(list.get(y));
                }
            }
        }

        if(onClickCheckBoxGetPrice != null){
            // True when mDataCount matches the number of items just added.
            if(mDataCount == check_child.size()){
                onClickCheckBoxGetPrice.onChildGetPrice(setPrice(),true,check_child);
            }else {
                onClickCheckBoxGetPrice.onChildGetPrice(setPrice(),false,check_child);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the selection and unchecks each group, so the reported price is 0.
     */
    public void clear() {
        check_child.clear();
        if (shoppingCart.getList() != null) {
            for (int x = 0; x < shoppingCart.getList().size(); x++) {
                groupCheck.put(x, false);
            }
        }

        if(onClickCheckBoxGetPrice != null){
            // With an empty selection this is true only when mDataCount is 0.
            if(mDataCount ==  check_child.size()){
                onClickCheckBoxGetPrice.onChildGetPrice(setPrice(),true,check_child);
            }else {
                onClickCheckBoxGetPrice.onChildGetPrice(setPrice(),false,check_child);
            }
        }

        notifyDataSetChanged();
    }
    
    /**
     * One holder type serves both row kinds; group rows fill only the first three fields and child
     * rows fill the rest, leaving the other kind's fields null.
     */
    class ViewHolder {
        //父
        private CheckBox cb_is_check;
        private TextView tv_shopping_name;
        private TextView tv_edit;
        //子
        private CheckBox child_cb_is_check;
        private ImageView child_img_shopping;
        private TextView child_tv_commodity_content,child_tv_commodity_size_color,child_tv_commodity_integory, child_tv_commodity_count;
        private TextView tv_delete,tv_sub,tv_plus,tv_count_sub_plus;
        private RelativeLayout child_item;
    }

    private void httpNet(final int type, String url, Map map, final int groupPosition, final int childPosition) {
        // The item is captured before the request so the callback can find it by identity, not by
        // a position that may be stale.
        final ShoppingCart.ListEntity.ListEntityTo target = getChild(groupPosition, childPosition);
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The item's current position is looked up again, since earlier deletes may have shifted it.
                int current = groupPosition < getGroupCount() ? getGroup(groupPosition).getList().indexOf(target) : -1;
                // A result for an item that is no longer in the list, or a group position now out
                // of range, is dropped.
                if (current < 0) {
                    return;
                }
                // Handlers get the original group position and the index found again, not the
                // click-time child position.
                switch (type) {
                    case DELETE_CHILD_ITEM:
                        resultDeleteChildItem(result, groupPosition, current);
                        break;
                    case SET_COUNT_SUB_COUNT:
                        setCountSubCount(result,groupPosition,current);
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only quantity failures are logged; failed deletes and cancellations are ignored.
                switch (type){
                    case SET_COUNT_SUB_COUNT:
                        LogUtils.e("加减失败");
                        break;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 删除子项
     * @param result
     * @param groupPosition
     * @param childPosition
     */
    private void resultDeleteChildItem(String result, int groupPosition, int childPosition) {
        // Acts only when checkToken returns "10000". It removes the item from the selection first,
        // then from its group, so the price no longer counts it.
        String result_code = UiUtils.checkToken(result, mContext);
        if ("10000".equals(result_code)) {
            ShoppingCart.ListEntity group = getGroup(groupPosition);
            List<ShoppingCart.ListEntity.ListEntityTo> list = group.getList();
            ShoppingCart.ListEntity.ListEntityTo child = getChild(groupPosition, childPosition);
            if(check_child.contains(child)){//要删除多选状态
                check_child.remove(child);
            }
            // The group stays in the list even if this leaves its item list empty.
            list.remove(child);
            notifyDataSetChanged();
            // Keeps the all_check comparison in step with the smaller total.
            mDataCount--;
            if(onClickCheckBoxGetPrice != null){
                if(mDataCount == check_child.size()){
                    onClickCheckBoxGetPrice.onChildGetPrice(setPrice(),true,check_child);
                }else {
                    onClickCheckBoxGetPrice.onChildGetPrice(setPrice(),false,check_child);
                }
            }
            // Once the last item is gone, it broadcasts the CART_ADD_SUCCESS action.
            if(mDataCount == 0){//删除最后一条购物车
                Intent intent = new Intent();
                intent.setAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * 数量加减结果处理
     *
     * @param result
     * @param groupPosition
     * @param childPosition
     */
    private void setCountSubCount(String result, int groupPosition, int childPosition) {
        // Handles both plus and minus results. It needs checkToken to return "10000" and a JSON
        // state of "1" before it changes the item, and any exception, including JSON parsing, is
        // only printed.
        Log.e("lx","-------setCountSubCount-----------减商品个数-------result:"+result);
        String result_code = UiUtils.checkToken(result,mContext);
        boolean equals = "10000".equals(result_code);
        try {
            if(equals){
                JSONObject object = new JSONObject(result);
                String state = object.optString("state");
                if(state.equals("1")){//成功
                    ShoppingCart.ListEntity.ListEntityTo child = getChild(groupPosition, childPosition);
                    // Writes the value from the most recent stepper click, taken from
                    // mCurrentCount, not from the response.
                    child.setProqty(mCurrentCount+"");//修改当前值
                    // The shared holder may belong to another row or a group header; the
                    // notifyDataSetChanged below rebinds every visible row with the new quantity.
                    if (holder.tv_count_sub_plus != null) {
                        holder.tv_count_sub_plus.setText(child.getProqty());
                    }
                    // Removing and adding again moves the item to the end of the selection; the
                    // price is recomputed with the new quantity, e.g. integral 20 going from 2 to
                    // 3 adds 20.
                    if(check_child.contains(child)){//选中集合中存在
                        check_child.remove(child);
                        check_child.add(child);

                        if(onClickCheckBoxGetPrice != null){
                            if(mDataCount == check_child.size()){
                                onClickCheckBoxGetPrice.onChildGetPrice(setPrice(),true,check_child);
                            }else {
                                onClickCheckBoxGetPrice.onChildGetPrice(setPrice(),false,check_child);
                            }
                        }
                    }
                    // Redraws every visible row, so the stepper label shows the new quantity even
                    // if the shared holder pointed elsewhere.
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
