/*
 * Binds a ShoppingCartClearing to an expandable list for order confirmation. Each CartsEntity in
 * getCarts() becomes a group row showing its shop name. Each ListEntity in that cart's getList()
 * becomes a child row showing product name, attribute pairs, quantity and integral, together with
 * the cart's postage and shop total. Group and child views are inflated once and then reused, with
 * their looked-up widgets cached in a ViewHolder kept in the view's tag. The constructor also
 * seeds the caller's map with one empty string per cart position, so keys 0 to carts.size()-1
 * exist before any row is drawn.
 */
package com.telvaro.zhongshan_ecommerce.main.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.ShoppingCartClearing;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.ShoppingCartClearing.CartsEntity;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.ShoppingCartClearing.CartsEntity.ListEntity;

import java.util.List;
import java.util.Map;

public class Ex_lvShoppingOrderAdapter extends BaseExpandableListAdapter {

    /**
     * Read on every count, group and child lookup, so changes to its carts show up once
     * notifyDataSetChanged() makes the list query the adapter again.
     */
    private ShoppingCartClearing shoppingCartClearing;
    private Context mContext;

    /**
     * The caller's map, filled here by group position; entries are overwritten and never cleared,
     * so keys above the current cart count from earlier use stay in place.
     */
    private Map<Integer, String> mEts;
    /**
     * Reassigned at the start of every getGroupView and getChildView call, so it only carries the
     * holder of the row being bound right now.
     */
    private ViewHolder holder;

    public Ex_lvShoppingOrderAdapter(ShoppingCartClearing shoppingCartClearing, Context mContext, Map< Integer, String> mEts) {
        this.shoppingCartClearing = shoppingCartClearing;
        this.mContext = mContext;
        this.mEts = mEts;
        // getCarts() is read here without a null check, so the clearing must already hold a carts
        // list when the adapter is built; with 3 carts the map receives 0, 1 and 2, each mapped to
        // an empty string.
        List<CartsEntity> carts = shoppingCartClearing.getCarts();
        for (int x=0;x<carts.size();x++){
            mEts.put(x,"");
        }
    }

    /**
     * 返回第一级分组总个数
     */
    @Override
    public int getGroupCount() {
        // A null carts list counts as zero groups instead of throwing.
        return shoppingCartClearing.getCarts()==null?0:shoppingCartClearing.getCarts().size();
    }

    /**
     * 根据第一级分组的位置参数得到第二级分组的总个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null product list counts as zero children; the cart at groupPosition itself must
        // exist.
        return shoppingCartClearing.getCarts().get(groupPosition).getList()==null ? 0 : shoppingCartClearing.getCarts().get(groupPosition).getList().size();
    }

    /**
     * 返回当前位置第一级分组所在集合中的对象
     */
    @Override
    public CartsEntity getGroup(int groupPosition) {
        return shoppingCartClearing.getCarts().get(groupPosition );
    }

    /**
     * 根据第一级分组的位置参数和第二级分组的位置参数得到第二级分组的对象
     */
    @Override
    public ListEntity getChild(int groupPosition, int childPosition) {
        return shoppingCartClearing.getCarts().get( groupPosition ).getList().get( childPosition );
    }

    /**
     * 获取当前第一级分组在集合中的位置
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取当前第二级分组在集合中的位置
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 分组和子项的id是否稳定
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 子item是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 用于获取第一级分组的显示的View
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // With no recycled row, the group layout is inflated and its title view cached in a new
        // holder; otherwise the cached holder is taken back from the tag.
        if (convertView == null) {
            holder=new ViewHolder();
            convertView = UiUtils.inflate( R.layout.ex_lv_item_shopping_order_group );
            holder.tv_group_name = (TextView) convertView.findViewById( R.id.tv_group_name );
            convertView.setTag( holder );
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        CartsEntity group = getGroup( groupPosition );
        final String shopname = group.getShopname();
        holder.tv_group_name.setText( shopname );

        return convertView;
    }

    /**
     * 用于获取第二级分组中的各个显示的View
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same reuse scheme as getGroupView, applied to the child layout and its eight widgets.
        if (convertView == null) {
            holder=new ViewHolder();
            convertView = UiUtils.inflate( R.layout.ex_lv_item_shopping_order_child );
            holder.img_child_shopping = (ImageView) convertView.findViewById( R.id.img_child_shopping );
            holder.tv_child_content = (TextView) convertView.findViewById( R.id.tv_child_content );
            holder.tv_child_size_color = (TextView) convertView.findViewById( R.id.tv_child_size_color );
            holder.tv_child_shopping_count = (TextView) convertView.findViewById( R.id.tv_child_shopping_count );
            holder.tv_child_integral = (TextView) convertView.findViewById( R.id.tv_child_integral );
            holder.tv_child_freight_price = (TextView) convertView.findViewById( R.id.tv_child_freight_price );
            holder.tv_child_shopping_price = (TextView) convertView.findViewById( R.id.tv_child_shopping_price );
            holder.relative_bottom = (RelativeLayout) convertView.findViewById( R.id.relative_bottom );
            convertView.setTag( holder );
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // Postage and shop total come from the group, so every child row of one cart repeats the
        // same two figures.
        CartsEntity group = getGroup( groupPosition );
        ListEntity child = getChild( groupPosition, childPosition );
        final String proname = child.getProname();
        final String attr1 = child.getAttr1();
        final String attr2 = child.getAttr2();
        final String value1 = child.getValue1();
        final String value2 = child.getValue2();
        final String imagetitle = child.getImagetitle();
        final int proqty = child.getProqty();
        final double integral = child.getIntegral();
        final double postage = group.getPostage();
        final double shopPrice1 = group.getShopPrice();

        // The image is looked up by the imagetitle value, with loading_default passed for both
        // drawable arguments.
        JYHttpRequest.loadImage( holder.img_child_shopping,imagetitle, R.drawable.loading_default,R.drawable.loading_default );
        holder.tv_child_content.setText( proname );
        // Two attribute name and value pairs joined with spaces: attr1 "Size", value1 "L", attr2
        // "Color" and value2 "Red" give "Size   L Color   Red". A null field is printed as the
        // text "null".
        holder.tv_child_size_color.setText( attr1+"   "+value1 +" "+attr2 +"   "+value2 );
        holder.tv_child_shopping_count.setText( "x "+proqty );
        // Doubles are concatenated with Java's default formatting, so an integral of 12 shows as
        // "积分12.0" and a postage of 8 as "￥ 8.0".
        holder.tv_child_integral.setText( "积分"+integral );
        holder.tv_child_freight_price.setText( "￥ "+postage );
        // The shop's own total (shopPrice), not the order-wide sumIntegral.
        holder.tv_child_shopping_price.setText( "本店合计积分 "+shopPrice1 );

        // 只在每组最后一个子项显示底部栏
        if (childPosition== getChildrenCount( groupPosition )-1) {
            // A cart with 3 products has children 0 to 2, and only childPosition 2 equals 3-1, so
            // only that row shows the bottom bar.
            holder.relative_bottom.setVisibility( View.VISIBLE );
        } else {
            // Needed because a recycled view may come from a row where the bar was visible.
            holder.relative_bottom.setVisibility( View.GONE );
        }

        return convertView;
    }

    /**
     * Widget cache shared by both row kinds: a group holder sets only tv_group_name, and a child
     * holder sets only the other eight fields.
     */
    class ViewHolder{
        private TextView  tv_group_name;
        private ImageView img_child_shopping;
        private TextView  tv_child_content;
        private TextView  tv_child_size_color;
        private TextView tv_child_shopping_count;
        private TextView tv_child_integral;
        private TextView tv_child_freight_price;
        private TextView tv_child_shopping_price;
        private RelativeLayout relative_bottom;
    }

}
