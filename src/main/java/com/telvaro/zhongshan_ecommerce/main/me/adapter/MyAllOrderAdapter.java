/*
 * Backs a scrolling list of a user's orders. Each row is bound from an OrderlistBean through a
 * reused ViewHolder: `getView` fills the shared content first, then sets the status label and the
 * two buttons according to the order's type and state, then attaches click handlers. Buttons open
 * the payment, evaluation, return or details screens, or confirm through a dialog and post a
 * request through `httpNet`. When a request succeeds, the reply handlers find the order by its
 * ids, update the shared `mDatas` list and ask the list to redraw.
 */
package com.telvaro.zhongshan_ecommerce.main.me.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrderEvaluateAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrderReturnOfTheGoodsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyOrderDeatilsAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyOrderMallDeatilsClothingAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AllOrderBean.OrderlistBean;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AllOrderBean.OrderlistBean.DetailBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

/**
 * Adapter whose row count, items and click targets all come from `mDatas`. Positions handed to the
 * click helpers are the positions at bind time.
 */
public class MyAllOrderAdapter extends BaseAdapter {
	/**
	 * Used to inflate the multi-product thumbnails, build intents, show dialogs and send the
	 * status-change broadcast, so it must be able to show an AlertDialog.
	 */
	private Context context;
	/**
	 * Held by reference, not copied: removals after a cancel or delete change the caller's list
	 * too, and `refreshData` swaps in a new list.
	 */
	private List<OrderlistBean> mDatas;

	/**
	 * The list may be null; `getCount` then reports no rows, so `getView` is never asked for one.
	 */
	public MyAllOrderAdapter(Context context, List<OrderlistBean> mDatas) {
		super();
		this.context = context;
		this.mDatas = mDatas;
	}

	/**
	 * Replaces the list reference and redraws. Positions captured by earlier click handlers refer
	 * to the old list, which is why reply handlers look orders up by ids.
	 */
	public void refreshData(List<OrderlistBean> mDatas) {
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so an adapter built before data arrives is safe to attach.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike `getCount`, this does not guard against a null list.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable across removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view already carries its holder as a tag, so the `findViewById` lookups run
		// only once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = UiUtils.inflate(R.layout.rv_item_my_all_order);
			holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
			holder.orderlist_item = (RelativeLayout) convertView.findViewById(R.id.orderlist_item);
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.tv_payment_status = (TextView) convertView.findViewById(R.id.tv_payment_status);
			holder.tv_product_details = (TextView) convertView.findViewById(R.id.tv_product_details);
			holder.tv_product_color = (TextView) convertView.findViewById(R.id.tv_product_color);
			holder.tv_real_payment = (TextView) convertView.findViewById(R.id.tv_real_payment);
			holder.tv_completion_status = (TextView) convertView.findViewById(R.id.tv_completion_status);
			holder.tv_evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
			holder.relative_deatils = (RelativeLayout) convertView.findViewById(R.id.relative_deatils);
			holder.linear_multiple_products = (LinearLayout) convertView.findViewById(R.id.linear_multiple_products);
			holder.linear_item = (LinearLayout) convertView.findViewById(R.id.linear_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field below is read fresh on each bind, because the row may have shown a different
		// order before.
		final OrderlistBean orderlistEntity = mDatas.get(position);
		final String type = orderlistEntity.getType();
		final String state = orderlistEntity.getState();
		final String flag = orderlistEntity.getFlag();
		final String orderno = orderlistEntity.getOrderno();
		final String ids = orderlistEntity.getIds();
		// 每个item相同部分
		setOderListItem(holder, orderlistEntity);
		// Only type "1" uses the joint-operation labels. Any other type, including unknown ones,
		// gets the points-mall labels.
		if (type.equals("1")) {// （全部：列表）联营模块
			setViewJoiningTraderOrderItemState(holder, state, flag);
		} else {// 积分商城置所有订单状态
			setViewIntegralMallOrderItemState(holder, state);
		}
		// Listeners are set again on every bind so the closures capture this order's values, not
		// those of the row's previous order.
		setOrderListItemSameOnClick(position, holder, orderlistEntity, type, state, orderno, ids, flag);
		setOrderListItemOnClick(holder, orderlistEntity, type, state, flag, orderno, ids);
		return convertView;
	}

	/**
	 * Fills the part common to both order types: shop name, and either a single product with text
	 * or a strip of thumbnails.
	 */
	private void setOderListItem(final ViewHolder holder, final OrderlistBean orderlistEntity) {
		holder.tv_shop_name.setText(orderlistEntity.getShopname());
		List<DetailBean> deta = orderlistEntity.getDetail();
		// With exactly one detail, the name, attributes and large image are shown. With two or
		// more, only thumbnails are shown. An empty detail list changes neither group.
		if (deta.size() == 1) {// ==1
			holder.relative_deatils.setVisibility(View.VISIBLE);
			holder.linear_multiple_products.setVisibility(View.GONE);
			String proname = deta.get(0).getProname();
			holder.tv_product_details.setText(proname);
			String attr1 = deta.get(0).getAttr1();
			String value1 = deta.get(0).getValue1();
			String attr2 = deta.get(0).getAttr2();
			String value2 = deta.get(0).getValue2();
			// The attribute line is shown only when the first attribute value is not the empty
			// string. For example, attr1 "颜色", value1 "红", attr2 "尺码", value2 "L" gives "颜色 红  尺码
			// L".
			if (!"".equals(value1)) {
				holder.tv_product_color.setVisibility(View.VISIBLE);
				holder.tv_product_color.setText(attr1 + " " + value1 + "  " + attr2 + " " + value2);
			} else {
				holder.tv_product_color.setVisibility(View.GONE);
			}
			String imagetitle = orderlistEntity.getDetail().get(0).getImagetitle();
			JYHttpRequest.loadImage(holder.img_product, imagetitle, R.drawable.loading_default, R.drawable.loading_default);
		} else if (orderlistEntity.getDetail().size() > 1) {// >1
			holder.relative_deatils.setVisibility(View.GONE);
			holder.linear_multiple_products.setVisibility(View.VISIBLE);
			// Clearing first is needed because a recycled row still holds the thumbnails of its
			// previous order. Without it, a row would show old images plus new ones.
			holder.linear_multiple_products.removeAllViews();
			for (int i = 0; i < deta.size(); i++) {
				// One thumbnail view is inflated per detail. Three products give three children
				// appended in detail order.
				View view = LayoutInflater.from(context).inflate(R.layout.act_order_multiple_prodects_item, null);
				ImageView img_product_deatils = (ImageView) view.findViewById(R.id.img_product_deatils);
				String imagetitle = orderlistEntity.getDetail().get(i).getImagetitle();
				JYHttpRequest.loadImage(img_product_deatils, imagetitle, R.drawable.loading_default,R.drawable.loading_default);
				holder.linear_multiple_products.addView(view);
			}
		}
	}

	// 联营模块:全部：列表：每个ITEM状态
	private void setViewJoiningTraderOrderItemState(ViewHolder holder, String state, String flag) {
		// Each branch sets the visibility of all three status views, so nothing stale survives
		// from a recycled row. The text of a view that stays hidden is left as it was.
		if (state.equals("-1")) {
			holder.tv_evaluate.setVisibility(View.GONE);
			holder.tv_completion_status.setVisibility(View.INVISIBLE);
			holder.tv_payment_status.setText("删除订单");
			holder.tv_payment_status.setVisibility(View.VISIBLE);
		} else if (state.equals("0")) {
			holder.tv_evaluate.setVisibility(View.VISIBLE);
			holder.tv_evaluate.setText("取消订单");
			holder.tv_completion_status.setVisibility(View.VISIBLE);
			holder.tv_completion_status.setText("去支付");
			holder.tv_payment_status.setText("待付款");
			holder.tv_payment_status.setVisibility(View.VISIBLE);
		} else if (state.equals("1") && flag.equals("1")) {
			holder.tv_evaluate.setVisibility(View.GONE);
			holder.tv_completion_status.setVisibility(View.GONE);
			holder.tv_payment_status.setVisibility(View.VISIBLE);
			holder.tv_payment_status.setText("待消费");
		} else if (state.equals("3")) {
			holder.tv_evaluate.setVisibility(View.GONE);
			holder.tv_completion_status.setVisibility(View.VISIBLE);
			holder.tv_completion_status.setText("去评价");
			holder.tv_payment_status.setText("待评价");
			holder.tv_payment_status.setVisibility(View.VISIBLE);
		} else if (state.equals("5")) {
			holder.tv_evaluate.setVisibility(View.GONE);
			holder.tv_completion_status.setVisibility(View.GONE);
			holder.tv_payment_status.setText("已取消");
			holder.tv_payment_status.setVisibility(View.VISIBLE);
		} else if (state.equals("6")) {
			holder.tv_evaluate.setVisibility(View.GONE);
			holder.tv_completion_status.setVisibility(View.VISIBLE);
			holder.tv_completion_status.setText("删除订单");
			holder.tv_payment_status.setText("交易完成");
			holder.tv_payment_status.setVisibility(View.VISIBLE);
		} else {
			// Any other state, including state "1" with a flag other than "1", hides all three
			// views.
			holder.tv_evaluate.setVisibility(View.INVISIBLE);
			holder.tv_completion_status.setVisibility(View.INVISIBLE);
			holder.tv_payment_status.setVisibility(View.INVISIBLE);
		}
	}

	// 积分商城:全部：列表：每个ITEM状态
	private void setViewIntegralMallOrderItemState(ViewHolder holder, String state) {
		// 复用的item可能被隐藏过，先恢复显示
		holder.tv_payment_status.setVisibility(View.VISIBLE);
		// Unlike the joint-operation method, state "2" (awaiting receipt) and states "4", "7" and
		// "10" have their own labels here.
		if (state.equals("-1")) {
			holder.tv_evaluate.setVisibility(View.GONE);
			holder.tv_completion_status.setVisibility(View.INVISIBLE);
			holder.tv_payment_status.setText("已删除");
		} else if (state.equals("0")) {
			holder.tv_evaluate.setVisibility(View.VISIBLE);
			holder.tv_evaluate.setText("取消订单");
			holder.tv_completion_status.setVisibility(View.VISIBLE);
			holder.tv_completion_status.setText("去支付");
			holder.tv_payment_status.setText("待付款");
		} else if (state.equals("1")) {
			holder.tv_evaluate.setVisibility(View.VISIBLE);
			holder.tv_evaluate.setText("取消订单");
			holder.tv_completion_status.setVisibility(View.VISIBLE);
			holder.tv_completion_status.setText("提醒发货");
			holder.tv_payment_status.setText("待发货");
		} else if (state.equals("2")) {
			holder.tv_evaluate.setVisibility(View.VISIBLE);
			holder.tv_evaluate.setText("申请退货");
			holder.tv_completion_status.setVisibility(View.VISIBLE);
			holder.tv_completion_status.setText("确认收货");
			holder.tv_payment_status.setText("待收货");
		} else if (state.equals("3")) {
			holder.tv_evaluate.setVisibility(View.GONE);
			holder.tv_completion_status.setVisibility(View.VISIBLE);
			holder.tv_completion_status.setText("去评价");
			holder.tv_payment_status.setText("待评价");
		} else if (state.equals("4")) {
			// The button text is set but the button stays INVISIBLE, so no action is offered
			// during a return.
			holder.tv_evaluate.setVisibility(View.GONE);
			holder.tv_completion_status.setVisibility(View.INVISIBLE);
			holder.tv_completion_status.setText("退货中");
			holder.tv_payment_status.setText("退货中");
		} else if (state.equals("5")) {
			holder.tv_evaluate.setVisibility(View.GONE);
			holder.tv_completion_status.setVisibility(View.INVISIBLE);
			holder.tv_payment_status.setText("已取消");
		} else if (state.equals("6")) {
			holder.tv_evaluate.setVisibility(View.GONE);
			holder.tv_completion_status.setVisibility(View.VISIBLE);
			holder.tv_completion_status.setText("删除订单");
			holder.tv_payment_status.setText("交易完成");
		} else if (state.equals("7")) {
			holder.tv_evaluate.setVisibility(View.GONE);
			holder.tv_completion_status.setVisibility(View.VISIBLE);
			holder.tv_completion_status.setText("删除订单");
			holder.tv_payment_status.setText("退货完成");
		} else if (state.equals("10")) {
			holder.tv_evaluate.setVisibility(View.GONE);
			holder.tv_completion_status.setVisibility(View.INVISIBLE);
			holder.tv_payment_status.setText("支付异常");
		} else {
			holder.tv_evaluate.setVisibility(View.INVISIBLE);
			holder.tv_completion_status.setVisibility(View.INVISIBLE);
			holder.tv_payment_status.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the total and wires the two buttons. The first button dispatches by type; the second
	 * dispatches only by state.
	 */
	private void setOrderListItemSameOnClick(final int position, final ViewHolder holder, final OrderlistBean orderlistEntity, final String type, final String state, final String orderno, final String ids, final String flag) {
		String totalamount = orderlistEntity.getTotalamount();
		// The total is parsed as a double and rendered with two decimals. For example, "12.5"
		// becomes "12.50" and is shown as "¥12.50". A value that cannot be parsed throws here.
		totalamount = String.format("%1$.2f", Double.valueOf(totalamount));
		holder.tv_real_payment.setText("¥" + totalamount);
		// The formatted string is passed on to payment, so the payment screen receives "12.50"
		// rather than the raw server value.
		final String finalTotalamount = totalamount;
		holder.tv_completion_status.setOnClickListener(new OnClickListener() {// 第一个itemIcon
					@Override
					public void onClick(View v) {
						// A type other than "0" or "1" gets no action on this button, even though
						// its labels were set.
						if ("0".equals(type)) {// 0积分商城
							setIntegralMallOnClick(state, finalTotalamount, orderno, ids, position);
						} else if ("1".equals(type)) {// 1联营模块
							setSameJoiningTraderOnClick(orderno, state, finalTotalamount, position, ids, flag);
						}
					}

				});

		holder.tv_evaluate.setOnClickListener(new OnClickListener() {// 第二个
					@Override
					public void onClick(View v) {
						// The second button ignores type: state "0" or "1" asks to cancel, and
						// state "2" opens the return screen with the seller ids and order ids.
						if (state.equals("0")) {// 取消订单
							alertCancelDialog(ids, position);
						} else if (state.equals("2")) {
							String sellerids = orderlistEntity.getSellerids();
							// 申请退货
							Intent intent = new Intent(context,MyAllOrderReturnOfTheGoodsAct.class);
							Bundle bundle = new Bundle();
							bundle.putString("sellerids", sellerids);
							bundle.putString("orderids", ids);
							intent.putExtras(bundle);
							UiUtils.startActivity(intent);
						} else if (state.equals("1")) {// 已付款，取消订单
							alertCancelDialog(ids, position);
						}
					}
				});
	}

	/**
	 * A tap on the row body opens a details screen. The points-mall screen receives shop, seller,
	 * order ids, order number and transaction number; the joint-operation screen receives order
	 * ids, order number and flag.
	 */
	private void setOrderListItemOnClick(final ViewHolder holder, final OrderlistBean orderlistEntity, final String type, final String state, final String flag, final String orderno, final String ids) {
		holder.linear_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(type)) {// 0积分商城
					String shopid = orderlistEntity.getShopid();
					String sellerids = orderlistEntity.getSellerids();
					String tranno = orderlistEntity.getTranno();
					Intent intent = new Intent(context,MyOrderDeatilsAct.class);
					Bundle bundle = new Bundle();
					bundle.putString("shopid", shopid);
					bundle.putString("sellerids", sellerids);
					bundle.putString("orderids", ids);
					bundle.putString("orderno", orderno);
					bundle.putString("tranno", tranno);
					intent.putExtras(bundle);
					UiUtils.startActivity(intent);
				} else if ("1".equals(type)) {// 1联营模块
					Intent intent = new Intent(context,MyOrderMallDeatilsClothingAct.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderids", ids);
					bundle.putString("orderno", orderno);
					bundle.putString("flag", flag);
					intent.putExtras(bundle);
					UiUtils.startActivity(intent);
				}
			}
		});
	}

	// 积分商城第一按钮click
	private void setIntegralMallOnClick(String state, String totalamount, String orderno, String ids, int position) {
		// The actions match the labels set by `setViewIntegralMallOrderItemState`: pay, remind to
		// ship, confirm receipt, evaluate, or delete for the two finished states. Other states do
		// nothing.
		if (state.equals("0")) {
			IntentOnClickPayment(totalamount, orderno, position);
		} else if (state.equals("1")) {
			// 通知发货
			getProductMessage(ids, position);
		} else if (state.equals("2")) {
			// 2确认收货
			alertDialog(ids, position);
		} else if (state.equals("3")) {
			// 3唯一评价
			IntentOnClickEvaluate(position, ids);
		} else if (state.equals("6") || state.equals("7")) {
			// 删除订单："交易完成""退货完成"
			requestDeleteOrder(ids, position);
		}
	}

	// 确认收货对话框
	public void alertDialog(final String ids,final int position) {
		// The confirm-receipt request is sent only when the positive button is pressed. The
		// negative button only closes the dialog.
		new AlertDialog.Builder(context).setMessage("确认已收到商品？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getUpdateOrder(ids, position);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	// 取消订单按钮
	public void alertCancelDialog(final String ids, final int position) {
		// The positive button sends the cancel request; "再想想看" only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage("确定取消订单").setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						getProductChange(ids, position);
					}
				}).setNegativeButton("再想想看",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				}).show();
	}

	// 联营模块第一按钮click
	private void setSameJoiningTraderOnClick(String orderno, String state, String totalamount, int position, String ids, String flag) {
		// 非积分商城第一按钮点击
		if (state.equals("0")) {
			// Only states "0", "3" and "6" lead anywhere; state "1" is listed explicitly as having
			// no action.
			IntentOnClickPayment(totalamount, orderno, position);
		} else if (state.equals("3")) {
			// 唯一评价
			IntentOnClickEvaluate(position, ids);
		} else if (state.equals("1")) {
			// 状态1无操作
		} else if (state.equals("6")) {
			// 删除订单："交易完成"
			requestDeleteOrder(ids, position);
		}
	}

	// 去支付
	private void IntentOnClickPayment(String totalamount, String orderno, int position) {
		// The transaction number is read from `mDatas` at the stored position rather than passed
		// in, so the position must still match this order when the button is tapped.
		String tranno = mDatas.get(position).getTranno();
		Intent intent = new Intent(context, MyMethodPaymentAct.class);
		Bundle bundle = new Bundle();
		// The constant 5 is passed under "type" to the payment screen. Its meaning is decided by
		// that screen.
		bundle.putInt("type", 5);
		bundle.putString("orderno", orderno);
		bundle.putString("tranno", tranno);
		// An empty or null amount is sent as "0.0". Because `setOrderListItemSameOnClick` always
		// formats the amount, the caller here never passes an empty one.
		if (!TextUtils.isEmpty(totalamount)) {
			bundle.putString("money", totalamount);
		} else {
			bundle.putString("money", "0.0");
		}
		intent.putExtras(bundle);
		UiUtils.startActivity(intent);
	}

	// 去评价
	private void IntentOnClickEvaluate(int position, String ids) {
		// The shop id is sent under the key "businessIds" together with the order ids.
		String shopid = mDatas.get(position).getShopid();
		Intent intent = new Intent(context, MyAllOrderEvaluateAct.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderids", ids);
		bundle.putString("businessIds", shopid);
		intent.putExtras(bundle);
		UiUtils.startActivity(intent);
	}

	/**
	 * Sends an app-wide broadcast with the details screen's action string, so listeners can
	 * refresh after a confirmed receipt.
	 */
	private void onChangeState() {
		// 广播通知订单状态已变更
		Intent intent = new Intent();
		intent.setAction(MyOrderDeatilsAct.CHANGE_SUCCESS_CODE);
		context.sendBroadcast(intent);
	}

	// 取消订单
	private void getProductChange(String orderids, final int position) {
		// Every request carries "orderids" and the token under "authInfo". `httpNet` relies on
		// "orderids" being present to find the order again.
		Map map = new HashMap();
		map.put("orderids", orderids);
		map.put("authInfo", GetTokenUtils.toToken());
		httpNet(10003, HttpUrl.HTTP_CANCEL_ORDER, map, position);
	}

	// 删除订单
	private void requestDeleteOrder(String orderids, int position) {
		Map map = new HashMap();
		map.put("orderids", orderids);
		// Deleting is done by setting the order state to "-1" through the same update endpoint
		// used for confirming receipt.
		map.put("state", "-1");
		map.put("authInfo", GetTokenUtils.toToken());
		httpNet(10004, HttpUrl.UPDATE_ORDERSTATE, map,position);
	}

	// 通知发货
	private void getProductMessage(String orderids, int position) {
		Map map = new HashMap();
		map.put("authInfo", GetTokenUtils.toToken());
		map.put("orderids", orderids);
		httpNet(10002, HttpUrl.SEND_PRODUCT_MESSAGE,map, position);
	}

	// （全部--列表） 2已确定收货
	private void getUpdateOrder(String orderids, int position) {
		Map map = new HashMap();
		map.put("authInfo", GetTokenUtils.toToken());
		map.put("orderids", orderids);
		// Confirming receipt moves the order to state "3", the awaiting-evaluation state.
		map.put("state", "3");
		httpNet(10001,HttpUrl.UPDATE_ORDERSTATE, map, position);
	}

	/**
	 * @param type
	 *            10001确认收货,
	 *            10002通知发货,
	 *            10003取消订单,
	 *            10004删除订单
	 * @param url
	 */
	private void httpNet(int type, String url, Map map, int position) {
		// The ids are captured when the request is sent. The list index is computed only when the
		// reply arrives, and the `position` argument is not used for removal.
		final String ids = (String) map.get("orderids");
		JYHttpRequest.sendHttp(type, url, map, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				// The request code picks the handler, and unknown codes are ignored. Errors,
				// cancellations and completion are all silent, so a failed request leaves the list
				// unchanged with no message.
				switch (type) {
				// （全部：列表）确定收货
				case 10001:
					setUpdataOrder(result);
					break;
				// （全部：列表）通知发货
				case 10002:
					setProductMessage(result);
					break;
				// （全部：列表）取消订单成功
				case 10003:
					// Looking up by ids covers rows removed while this request was in flight. For
					// example, with orders A, B, C, if A is removed first, C moves from index 2 to
					// 1 and the lookup finds 1.
					setStateChange(result, indexOfOrder(ids));
					break;
				case 10004:
					setDeleteChange(result, indexOfOrder(ids));
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * The order's index in the list now, or -1 once it is gone.
	 */
	private int indexOfOrder(String ids) {
		// The search is linear and returns the first match, compared with `TextUtils.equals`,
		// which treats two nulls as equal. If two orders share ids, the earlier one is removed.
		for (int i = 0; i < mDatas.size(); i++) {
			if (TextUtils.equals(ids, mDatas.get(i).getIds())) {
				return i;
			}
		}
		return -1;
	}

	// （全部：列表）取消订单成功
	private void setStateChange(String result, int position) {
		// Only the result "10000" counts as success; any other result changes nothing here.
		String checkToken = UiUtils.checkToken(result, context);
		if (checkToken.equals("10000")) {
			UiUtils.showToast(0, "取消订单成功！");
			// The position is looked up again when the response arrives, since earlier removals
			// shift the positions of all later rows.
			if (position >= 0) {
				// An index of -1 means the order is already gone, for example after a
				// `refreshData`, so nothing is removed but the list still redraws.
				mDatas.remove(position);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Same removal as a cancel, but without a toast.
	 */
	private void setDeleteChange(String result, int position) {
		String checkToken = UiUtils.checkToken(result, context);
		if (checkToken.equals("10000")) {
			if (position >= 0) {
				mDatas.remove(position);
			}
			notifyDataSetChanged();
		}
	}

	// （全部：列表）确定收货
	private void setUpdataOrder(String result) {
		// On success the row's data is not changed locally; the redraw and the broadcast are all
		// that follow.
		String checkToken = UiUtils.checkToken(result, context);
		if (checkToken.equals("10000")) {
			UiUtils.showToast(0, "确认收货成功！");
			notifyDataSetChanged();
			onChangeState();
		}
	}

	// （全部：列表）提醒发货
	private void setProductMessage(String result) {
		// Only a toast follows on success; the order's state is left as it is.
		String checkToken = UiUtils.checkToken(result, context);
		if (checkToken.equals("10000")) {
			UiUtils.showToast(0, "已经提醒卖家发货！");
		}
	}

	/**
	 * Caches the row's child views. `orderlist_item` is looked up but not used by any code shown.
	 */
	private class ViewHolder {
		ImageView img_product;
		TextView tv_shop_name;
		TextView tv_payment_status;
		TextView tv_product_details;
		TextView tv_product_color;
		TextView tv_real_payment, tv_completion_status, tv_evaluate;
		RelativeLayout relative_deatils;
		LinearLayout linear_multiple_products;
		private LinearLayout linear_item;
		RelativeLayout orderlist_item;
	}
}
