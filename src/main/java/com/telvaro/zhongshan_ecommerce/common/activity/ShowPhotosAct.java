/*
 * Shows photos full screen in a ViewPager, starting at the page index passed in the intent and
 * keeping an "n/total" counter in step with the current page. Type 0 only views the photos. Type 1
 * also receives a second ShowPhotos whose list holds the matching ids at the same positions, and
 * shows the delete tool. Deleting sends the current page's id and a token to DEL_IMAGE_FILE. On
 * result 10000 the entry is removed from both lists at the same index and a
 * BRO_DELETE_PHOTO_SUCCESS broadcast is sent; then the screen closes if nothing is left, or the
 * pager and counter refresh. On 20002 this screen closes and MySetPersonalDataAct is finished too.
 */
package com.telvaro.zhongshan_ecommerce.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.adapter.ShowPhotosAdapter;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.bean.ShowPhotos;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MySetPersonalDataAct;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * [点击查看照片]
 */
public class ShowPhotosAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.vp_photos)
    private ViewPager vp_photos;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.tv_tools)
    private TextView tv_tools;
    @ViewInject(R.id.tv_index)
    private TextView tv_index;

    /**
     * mShowPhotos and mShowPhotoIds are parallel lists: the same index is the same photo, so every
     * removal must hit both at one position.
     */
    private ShowPhotos mShowPhotos;
    private ShowPhotos mShowPhotoIds;
    private ShowPhotosAdapter mVpAdapter;
    private int mShowPosition;
    private int mType;

    /**
     * Broadcast action sent after each successful delete so other screens can react.
     */
    public static String BRO_DELETE_PHOTO_SUCCESS = "bro_delete_photo_success";

    /**
     * Request tag passed to httpNet, which picks the response handler by it.
     */
    private final int DELETE_PERSONAL_PHOTO = 1001;

    @Override
    protected View initSetContentView() {
        relative_baseTitle.setVisibility(View.GONE);
        return UiUtils.inflate(R.layout.act_show_photos);
    }

    @Override
    protected void initActViews() {
        tv_tools.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
        initVpPhotos();
    }

    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        mShowPhotos = (ShowPhotos) bundle.getSerializable("showPhotos");
        mShowPosition = bundle.getInt("showPosition");
        mType = bundle.getInt("type");
        // Any type other than 0 or 1 leaves the tool at its layout visibility and mShowPhotoIds
        // null.
        if (mType == 0) {
            tv_tools.setVisibility(View.INVISIBLE);
        } else if (mType == 1) {
            mShowPhotoIds = (ShowPhotos) bundle.getSerializable("mShowPhotoIds");
            tv_tools.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_tools:
                deletePersonalPhoto();
                break;
            default:
                break;
        }
    }


    /**
     * [联网]
     */
    private void httpNet(final int type, String url, Map<String, Object> map) {
        // The type is given to sendHttp and is also the tag both callbacks switch on, with the HUD
        // dismissed after either outcome.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case DELETE_PERSONAL_PHOTO:
                        requestPersonalPhoto(result);
                        break;
                    default:
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case DELETE_PERSONAL_PHOTO:
                        UiUtils.showToast(0, "删除失败了");
                        break;
                    default:
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * [初始化照片]
     */
    private void initVpPhotos() {
        // A 15 dp gap between pages converted to pixels: at density 3.0 that is 45 px.
        vp_photos.setPageMargin((int) (getResources().getDisplayMetrics().density * 15f));
        mVpAdapter = new ShowPhotosAdapter(this, mShowPhotos);
        vp_photos.setAdapter(mVpAdapter);
        // The position is 0-based and the counter 1-based: showPosition 2 with 5 photos shows
        // "3/5".
        tv_index.setText(mShowPosition + 1 + "/" + mVpAdapter.getCount());
        vp_photos.setCurrentItem(mShowPosition);
        vp_photos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_index.setText((position + 1) + "/" + mVpAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * [删除个人照片]
     */
    private void deletePersonalPhoto() {
        showPG(0, "");

        // Reachable only when the tool is visible, that is type 1, where mShowPhotoIds was read;
        // the id is taken at the pager's current index.
        String ids = mShowPhotoIds.getmPhotos().get(vp_photos.getCurrentItem());

        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        map.put("authInfo", GetTokenUtils.toToken());

        httpNet(DELETE_PERSONAL_PHOTO, HttpUrl.DEL_IMAGE_FILE, map);
    }

    /**
     * [删除个人照片请求到的数据判断]
     */
    private void requestPersonalPhoto(String result) {
        // checkToken yields the resultcode string that chooses the branch below.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            // Both lists drop the current index before the adapter is notified, so that index
            // still names the deleted page.
            mShowPhotos.getmPhotos().remove(vp_photos.getCurrentItem());
            mShowPhotoIds.getmPhotos().remove(vp_photos.getCurrentItem());
            Intent intent = new Intent();
            intent.setAction(BRO_DELETE_PHOTO_SUCCESS);
            ShowPhotosAct.this.sendBroadcast(intent);
            // Deleting the last photo closes the viewer.
            if ((mShowPhotos.getmPhotos().size()) == 0) {
                finish();
            } else {
                // The counter is then rebuilt from the page the pager now shows and the reduced
                // count.
                mVpAdapter.notifyDataSetChanged();
                if (vp_photos.getCurrentItem() == 0) {
                    tv_index.setText(1 + "/" + mVpAdapter.getCount());
                } else {
                    tv_index.setText((vp_photos.getCurrentItem() + 1) + "/" + mVpAdapter.getCount());
                }
            }
        } else if ("20002".equals(resultcode)) {
            // Code 20002 closes this viewer and also the personal data screen if an instance of it
            // is registered.
            ShowPhotosAct.this.finish();
            if (MySetPersonalDataAct.getInstance() != null) {
                MySetPersonalDataAct.getInstance().finish();
            }
        }
    }
}
