/*
 * Runs a real-name verification screen. On start it requests the bank list and the user's stored
 * verification record, then fills the name, ID number, failure reason and the two ID photos from
 * that record. The user can replace each photo by camera or gallery, followed by a system crop. On
 * submit it saves both displayed photos as PNGs in the cache directory, checks the name and ID
 * number, and uploads the photos with the form fields. HttpNet routes replies by the request-type
 * int it is given, and the bank wheel popup writes the chosen bank key into the bankname field
 * sent on upload.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.adapter.BankArrayWheelAdapter;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.BankOnWheelChangedListener;
import com.telvaro.zhongshan_ecommerce.common.manager.ThreadManager;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.IdCardUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.ImageTools;
import com.telvaro.zhongshan_ecommerce.common.tools.LogUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.BankWheelView;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyCertificationBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ViewInject;

public class StockMyCertificationAct extends BaseActivity implements
		View.OnClickListener, BankOnWheelChangedListener {
	public static final String EDIT_PARAMS_SUCCESS = "edit_params_success";

	@ViewInject(R.id.et_user_name)
	private EditText et_user_name;
	@ViewInject(R.id.et_user_id)
	private EditText et_user_id;
	@ViewInject(R.id.img_certificate_front)
	private ImageView img_certificate_front;
	@ViewInject(R.id.img_certificate_contrary)
	private ImageView img_certificate_contrary;
	@ViewInject(R.id.tv_commit)
	private TextView tv_commit; // 提交
	@ViewInject(R.id.tv_reson)
	private TextView tv_reson; // 失败原因

	private MyCertificationBean mData;
	private int agree = -1;
	private static final int REQUEST_GET_APPROVER_CODE = 1001; // 认证的请求码
	/**
	 * The value 1002 is also the gallery request code for the front photo in onClick, and the
	 * upload type that uploadFile matches before calling resultUploadFile.
	 */
	private static final int REQUEST_AUTONYMAPPROVER = 1002; // 实名认证的请求码
	/**
	 * Paths of the front and back photo files. They are set after a crop, overwritten on submit by
	 * setImage, and a null value stops the upload in isFileEmpty.
	 */
	private String path1, path2;
	private PopupWindow mPopupWindow;
	private String mSelectBank ;
	private String mSelectBankKey;
	/**
	 * Filled in step by getBankData: mBanKey[i] is the server key whose display name is
	 * mBankList[i] and mBankArray[i], so one wheel index selects both.
	 */
	private String[] mBankArray;
	private Map<String, String> mBankData = new HashMap<>();
	private List<String> mBankList = new ArrayList<>();
	private List<String> mBanKey = new ArrayList<>();
	/**
	 * Bank key sent as "bankname" on upload; seeded from the stored record and replaced by the
	 * popup's confirm button.
	 */
	private String bankname;
	private static final int REQUEST_GETBANKNAME = 1003; // 获得所属银行的请求码
	/**
	 * Rebuilt as a two-slot array, front then back, on each isFileEmpty call.
	 */
	private File[] files;
	@Override
	protected View initSetContentView() {
		tv_baseTitle.setText("实名认证");
		return UiUtils.inflate(R.layout.act_stock_renzheng);
	}

	@Override
	protected void initActViews() {
		tv_commit.setOnClickListener(this);
	}

	@Override
	protected void initActDatas() {
		// The bank request goes out before the HUD is shown and the record request after it; both
		// replies call dismiss on the shared HUD in HttpNet.
		getIntentExtras();
		onBank();
		showPG(0, "");
		getAuthentication(); // 获取认证信息
	}

	/**
	 * Wires the two photo views to onClick so that either one can start the picker.
	 */
	private void getIntentExtras() {
		img_certificate_front.setOnClickListener(this);
		img_certificate_contrary.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String user_name;
		String user_id;
		switch (v.getId()) {
		case R.id.tv_commit: // 提交认证
			// Reads back whatever each view shows now. A cropped photo's zoom path from
			// onActivityResult is replaced by a fresh cache PNG of the displayed image, and a
			// photo loaded from the server record also counts.
			path1 = setImage(img_certificate_front, "cerImage1");
			path2 = setImage(img_certificate_contrary, "cerImage2");
			user_name = et_user_name.getText().toString().trim();
			user_id = et_user_id.getText().toString().trim();
			// An empty name (length 0) or one over 32 chars is rejected. The ID must be 15 to 18
			// chars; for example, a 17-char value passes this check and still goes on to
			// IdCardUtils.
			if (user_name.length() > 32 || user_name.length() < 1) {
				showPG(3, "真实姓名需在1-32之间");
				break;
			}
			if(user_id.length() > 18 || user_id.length() < 15) {
				showPG(3, "身份证需在15-18之间");
				break;
			}
			if (!IdCardUtils.IDCardValidate(user_id)) {
				showPG(3, "请输入正确的身份证号");
				break;
			}
			// The bank card number is sent empty from this screen.
			commitAttestation(user_name,user_id,"");
			break;
		case R.id.img_certificate_front: // 身份证正面
			// A camera result returns as 1001 and a gallery result as 1002; the back photo uses
			// 1003 and 1004.
			CameraUtils.openPhotoPicker(this, 1001, REQUEST_AUTONYMAPPROVER);
			break;
		case R.id.img_certificate_contrary: // 身份证反面
			CameraUtils.openPhotoPicker(this, 1003,1004);
			break;
		}
	}
	/**
	 * Sends one request and routes a success by the type passed in: record replies go to
	 * setCertification and bank replies to getBankData. Success and error both dismiss the
	 * progress HUD.
	 */
	private void HttpNet(final int type, String url, Map map) {
		JYHttpRequest.sendHttp(type, url, map, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				switch (type) {
					case REQUEST_GET_APPROVER_CODE:
						setCertification(result);
						break;
					case REQUEST_GETBANKNAME:
						getBankData(result);
						break;
				}
				mSVProgressHUD.dismiss();
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				switch (type) {
					case REQUEST_GETBANKNAME:
						LogUtils.e("失败");
						break;
				}
				mSVProgressHUD.dismiss();
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * The record is parsed only on code 10000. On 20002 the screen closes, and any other code
	 * leaves the form as it is.
	 */
	private void setCertification(String result) {
		String resultcode = UiUtils.checkToken(result, this);
		if (resultcode.equals("10000")) {
			mData = gson.fromJson(result, MyCertificationBean.class);
			setmDataCer();
		} else if (resultcode.equals("20002")) {
			finish();
		}
	}

	private void setmDataCer() {
		// Needs mData with a non-null userapprove and pic list. Photos of type "5" go to the front
		// view and every other type to the back; with two type-5 entries the later URL wins on the
		// front.
		MyCertificationBean.UserapproveBean userapprove = mData.getUserapprove();
		List<MyCertificationBean.PicBean> pic = mData.getPic();
		String true_name = userapprove.getTrue_name();
		String idcard = userapprove.getIdcard();
		userapprove.getBank();
		bankname= userapprove.getBankname();
		userapprove.getBanknum();
		String reason = userapprove.getReason();
		et_user_name.setText(true_name);
		et_user_id.setText(idcard);
		tv_reson.setVisibility(View.VISIBLE);
		tv_reson.setText("*失败原因: " + reason);
		if (agree != 1) {
			if (!UiUtils.isEmpty(reason)) {
				tv_reson.setVisibility(View.GONE);
			} else {
				tv_reson.setText("*失败原因: " + reason);
			}
		}
		for (int i = 0; i < pic.size(); i++) {
			String type = pic.get(i).getType();
			String url = pic.get(i).getUrl();
			if (type.equals("5")) {
				Glide.with(this).load(url).into(img_certificate_front);
			} else {
				Glide.with(this).load(url).into(img_certificate_contrary);
			}
		}
	}

	/**
	 * 把图片保存到SD卡并返回其路径, 未找到时返回 null
	 * 
	 * @param image 图片控件
	 * @param imageurl 保存的文件名
	 */
	private String setImage(ImageView image, String imageurl) {
		// Files are written to the app's private cache directory as name + ".png", e.g.
		// "cerImage1" becomes "cerImage1.png"; an earlier submit's file goes first, so null is
		// returned when the view shows no photo.
		String imgurl=null;
		String dir = getCacheDir().getAbsolutePath() + "/";
		new File(dir, imageurl + ".png").delete();
		Drawable drawable = image.getDrawable();
		ImageTools.savePhotoToSDCard(
				ImageTools.drawableToBitmap(drawable), dir,
				imageurl);
		if (ImageTools.findPhotoFromSDCard(dir, imageurl)) {
			imgurl = dir + imageurl + ".png";
		}
		return imgurl;
	}
	/**
	 * Always posts to POST_AUTONYM_APPROVER whatever the type is; type only picks the handler.
	 * Unlike HttpNet, this path dismisses no HUD.
	 */
	private void uploadFile(final int type, File[] files, Map map) {
		JYHttpRequest.upLoadFiles(HttpUrl.POST_AUTONYM_APPROVER, files, map,
				new CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						switch (type) {
							case REQUEST_AUTONYMAPPROVER:
								resultUploadFile(result);
								break;
						}
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						switch (type) {
							case REQUEST_AUTONYMAPPROVER:
								throwable.printStackTrace();
								UiUtils.showToast(0, "提交失败");
								break;
						}
					}

					@Override
					public void onCancelled(CancelledException e) {

					}

					@Override
					public void onFinished() {

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, gallery or crop leaves the paths and images unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Camera captures are cropped from the fixed URI_CAMERA file, while gallery picks crop
			// the Uri returned in data.
			case 1001: // 启动系统相机
				CameraUtils.openSystemCrop(this, 1001,
						CameraUtils.URI_CAMERA, true);
				break;
			case 1002: // 启动系统相册
				CameraUtils.openSystemCrop(this, 1002,
						data.getData(), false);
				break;
			case 1003: // 启动系统相机
				CameraUtils.openSystemCrop(this, 1003,
						CameraUtils.URI_CAMERA, true);
				break;
			case 1004: // 启动系统相册
				CameraUtils.openSystemCrop(this, 1004,
						data.getData(), false);
				break;
			// Every crop reports back as 4444, so CameraUtils.RESULT_CODE is compared with the
			// four picker codes to choose the target: 1001 and 1002 update the front view and
			// path1, 1003 and 1004 the back view and path2.
			case 4444: // 裁剪完成的返回码[Uri]
				try {
					if (CameraUtils.RESULT_CODE == 1001) {
						// 系统相机成功
						img_certificate_front.setImageURI(CameraUtils.URI_CROP);
						// 设置SD卡图片路径给服务器
						path1 = CameraUtils.bitmapPathToZoomPath(CameraUtils
								.UriToPaht(this, CameraUtils.URI_CROP));
					} else if (CameraUtils.RESULT_CODE == 1002) {
						// 系统相册成功
						img_certificate_front.setImageURI(CameraUtils.URI_CROP);
						// 设置SD卡图片路径给服务器
						path1 = CameraUtils.bitmapPathToZoomPath(CameraUtils
								.UriToPaht(this, CameraUtils.URI_CROP));
					} else if (CameraUtils.RESULT_CODE == 1003) {
						// 系统相机成功
						img_certificate_contrary
								.setImageURI(CameraUtils.URI_CROP);
						// 设置SD卡图片路径给服务器
						path2 = CameraUtils.bitmapPathToZoomPath(CameraUtils
								.UriToPaht(this, CameraUtils.URI_CROP));
					} else if (CameraUtils.RESULT_CODE == 1004) {
						// 系统相册成功
						img_certificate_contrary
								.setImageURI(CameraUtils.URI_CROP);
						// 设置SD卡图片路径给服务器
						path2 = CameraUtils.bitmapPathToZoomPath(CameraUtils
								.UriToPaht(this, CameraUtils.URI_CROP));
					}
				} catch (IOException e) {
					// On an IO failure the view may already show the crop while the path keeps its
					// earlier value, because setImageURI runs before the path is assigned.
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * 获取个人认证信息
	 */
	private void getAuthentication() {
		Map map = new HashMap();
		// Sends the stored user id, defaulting to an empty string, together with the token from
		// GetTokenUtils.
		map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
		map.put("authInfo", GetTokenUtils.toToken());
		HttpNet(REQUEST_GET_APPROVER_CODE, HttpUrl.GET_AUTONYM_APPROVER, map);
	}
	/**
	 * 获取银行列表
	 */
	private void onBank() {
		Map map = new HashMap<>();
		map.put("authInfo", GetTokenUtils.toToken());
		HttpNet(REQUEST_GETBANKNAME, HttpUrl.GET_BANK, map);
	}
	private void getBankData(final String result) {
		// Parsing runs on a pool thread and only writes fields; no views are touched here.
		ThreadManager.getInstance().createLongPool().execute(new Runnable() {

			@Override
			public void run() {
				String resultcode = UiUtils.checkToken(result,
						StockMyCertificationAct.this);
				if ("10000".equals(resultcode)) {
					try {
						JSONObject obj = new JSONObject(result);
						// Each key of the "dict" object is a bank key and its value the display
						// name. For example, {"A":"Bank A","B":"Bank B"} gives keys [A,B] and
						// names [Bank A,Bank B], and preselects A.
						JSONObject obj2 = obj.optJSONObject("dict");
						Iterator<String> keys = obj2.keys();
						while (keys.hasNext()) {
							String next = keys.next();
							String bankName = obj2.optString(next);
							mBankData.put(next, bankName);
							mBanKey.add(next);
							mBankList.add(bankName);
						}
						// Copies the names into the array that the wheel adapter and onChanged
						// index into.
						mBankArray = new String[mBankList.size()];
						for (int x = 0; x < mBankList.size(); x++) {
							mBankArray[x] = mBankList.get(x);
						}
						// With an empty dict nothing is preselected, and both selections keep
						// their earlier values.
						if (mBanKey.size() != 0) {
							mSelectBankKey = mBanKey.get(0);
							mSelectBank = mBankArray[0];
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	@Override
	public void onChanged(BankWheelView wheel, int oldValue, int newValue) {
		// newValue is a wheel index into the parallel bank lists, so it must be below the bank
		// count.
		mSelectBank = mBankArray[newValue];
		mSelectBankKey = mBanKey.get(newValue);
	}
	/**
	 * 提交身份认证
	 */
	private void commitAttestation(String user_name,String user_id,String bankcard) {
		// isFileEmpty returns true only when both paths are set, so a missing photo shows its
		// toast and nothing is sent.
		boolean pathEmpty = isFileEmpty();
		if (pathEmpty) {
			Map map = new HashMap();
			map.put("company_name", user_name);
			map.put("idCard", user_id);
			map.put("bankname", bankname);
			map.put("banknum", bankcard);
			map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
			map.put("authInfo", GetTokenUtils.toToken());
			uploadFile(REQUEST_AUTONYMAPPROVER, files, map);
		}
	}

	/**
	 * On 10000 the caller gets result code 41 with an empty intent before the screen closes; on
	 * 20002 it closes with no result set.
	 */
	private void resultUploadFile(String result) {
		String resultcode = UiUtils.checkToken(result, this);
		if ("10000".equals(resultcode)) {
			UiUtils.showToast(0,"提交成功");
			Intent intent = new Intent();
			setResult(41, intent);
			finish();
		} else if ("20002".equals(resultcode)) {
			finish();
		}
	}
	private boolean isFileEmpty() {
		boolean hasFile = false;
		// The front is checked before the back, so with both missing only the front prompt shows.
		files = new File[2];
		if (path1 == null) {
			UiUtils.showToast(0, "请上传身份证正面照片");
		} else if (path2 == null) {
			UiUtils.showToast(0, "请上传身份证反面照片");
		} else {
			files[0] = new File(path1);
			files[1] = new File(path2);
			hasFile = true;
		}
		return hasFile;
	}

	/**
	 * 弹出选择银行的PopupWindow
	 */
	private void onPopupWindow() {
		// The popup height is 40% of the screen; for example, 1920 px gives 768.
		int height = this.getWindowManager().getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.popup_bank, null);

		mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (height*0.4), true);
		// 设置动画
		mPopupWindow.setAnimationStyle(R.style.PopupWindowBottomStyle);
		// 设置背景和点击外部消失
		mPopupWindow.setBackgroundDrawable(new PaintDrawable());
		mPopupWindow.showAtLocation((View) findViewById(R.id.linear_root), Gravity.BOTTOM, 0, 0);
		TextView tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
		TextView tv_confirm = (TextView) mMenuView.findViewById(R.id.tv_confirm);
		final BankWheelView popup_wheel = (BankWheelView) mMenuView.findViewById(R.id.popup_wheel);
		// Dimming to alpha 0.5 is undone in the dismiss listener, so cancel, confirm and an
		// outside tap all restore full opacity.
		final WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.alpha = 0.5f;
		getWindow().setAttributes(attributes);
		// 取消按钮
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// 确定按钮
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the key, not the display name, so the upload's bankname field carries the
				// server key.
				bankname = mSelectBankKey;
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				attributes.alpha = 1f;
				getWindow().setAttributes(attributes);
			}
		});
		popup_wheel.addChangingListener(StockMyCertificationAct.this);
		popup_wheel.setViewAdapter(new BankArrayWheelAdapter<String>(this, mBankArray));
		// Shows half the banks plus one; for example, 10 banks give 6 rows. This needs mBankArray
		// already filled by getBankData.
		popup_wheel.setVisibleItems(mBankArray.length / 2 + 1);
	}

}
