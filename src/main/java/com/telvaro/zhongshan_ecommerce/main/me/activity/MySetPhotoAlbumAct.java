/*
 * Shows the user's photo album in a grid, lets them add pictures up to nine, and opens a full-size
 * viewer when a picture is tapped. Loading runs from getUserPhotos through httpNet into
 * setUserPhotos, which fills mPhotoAlbum, the adapter, mDatas and the prompt, reveals the page and
 * sets isSelect. The add button opens the image selector seeded with mDatas, and onActivityResult
 * hands the returned paths to uploadFiles. uploadFiles converts only the new picks and sends them
 * through upLoadFiles, whose reply goes back through setUserPhotos. A broadcast from ShowPhotosAct
 * after a deletion starts a fresh load.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.ShowPhotosAct;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.bean.ShowPhotos;
import com.telvaro.zhongshan_ecommerce.common.http.GlideLoader;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.ImageConfig;
import com.telvaro.zhongshan_ecommerce.common.tools.ImageSelector;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MySetPhotoAlbumLvAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.PhotoAlbum;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 描    述：设置相册页面
 */

public class MySetPhotoAlbumAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rv)
    private GridView rv;
    @ViewInject(R.id.img_seletion_photo)
    private ImageView img_seletion_photo;
    @ViewInject(R.id.tv_prompt)
    private TextView tv_prompt;
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;

    /**
     * Becomes true only when setUserPhotos gets the success code, and false on any other code
     * except the one that closes the page; while it is false the add button shows a toast instead
     * of opening the selector.
     */
    private boolean isSelect;
    private MySetPhotoAlbumLvAdapter mAdapter;
    /**
     * Passed to httpNet as its type so the shared callback knows which reply it is handling.
     */
    private final int GET_USER_PHOTO = 1001;
    /**
     * Request code given to the image selector and matched again in onActivityResult.
     */
    private final int GALLERY_REQUEST_CODE = 1002;
    /**
     * URLs of the album's current images in album order, rebuilt on each successful load and
     * handed to the selector as its already-selected list.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    /**
     * The last album parsed from a success reply; it stays null until the first load succeeds and
     * is read by the grid's item click handler.
     */
    private PhotoAlbum mPhotoAlbum;
    /**
     * Reloads the album when ShowPhotosAct reports a deleted photo, so the grid and the
     * remaining-count prompt match the server again.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUserPhotos();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initActDatas, so the receiver stays registered for the
        // whole life of the activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected View initSetContentView() {
        // This progress dialog stays up until the first album request calls back, because both
        // httpNet callbacks dismiss it.
        showPG(0, "");
        tv_baseTitle.setText("个人相册");
        return UiUtils.inflate(R.layout.act_set_photo_album);
    }

    @Override
    protected void initActViews() {
        // The page stays hidden until setUserPhotos gets a success code, or the request fails at
        // network level, and it is made visible.
        linear_root.setVisibility(View.INVISIBLE);
        img_seletion_photo.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        getUserPhotos();
        clickRvItemToShowPhotos();
        registerDeletePhotoSuccessBro();
    }

    private void registerDeletePhotoSuccessBro() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ShowPhotosAct.BRO_DELETE_PHOTO_SUCCESS);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_seletion_photo:
                if (isSelect) {
                    // Nine is the album limit: with nine images already shown, the toast appears
                    // instead of the selector.
                    if (mAdapter.getCount() < 9) {
                        openGalleryPick();
                    } else {
                        UiUtils.showToast(0, "最多只能上传9张哦");
                    }
                } else {
                    // Reached while no album has loaded successfully, since isSelect is still
                    // false.
                    UiUtils.showToast(0, "请先检查网络连接,( ╯□╰ )");
                }

                break;
        }
    }

    private void httpNet(final int type, String url, Map<String, Object> map) {

        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only GET_USER_PHOTO is routed here; any other type just dismisses the progress
                // dialog.
                switch (type) {
                    case GET_USER_PHOTO:
                        setUserPhotos(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                switch (type) {
                    case GET_USER_PHOTO:
                        UiUtils.showToast(0, "额,获取相册失败了,( ╯□╰ )");
                        // The page is shown even though no album loaded, so the add button can be
                        // reached, but isSelect stays false and the button only shows its network
                        // toast.
                        linear_root.setVisibility(View.VISIBLE);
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
     * 获取个人相册
     */
    private void getUserPhotos() {
        Map<String, Object> map = new HashMap<>();
        // The stored user id and a fresh token identify the album owner; upLoadFiles sends the
        // same pair.
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(GET_USER_PHOTO, HttpUrl.GET_USER_IMAGES, map);
    }

    private void setUserPhotos(String result) {
        // checkToken takes the result code from the raw reply before Gson parses the whole body.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            mPhotoAlbum = gson.fromJson(result, PhotoAlbum.class);
            // The adapter is created once and afterwards refreshed in place, so the grid keeps one
            // adapter across reloads and uploads.
            if (mAdapter == null) {
                mAdapter = new MySetPhotoAlbumLvAdapter(this, mPhotoAlbum);
                rv.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mPhotoAlbum);
            }
            int count = mAdapter.getCount();
            if (count == 0) {
                tv_prompt.setText("点击下方按钮添加照片");
            } else {
                // The remaining count is nine minus what the adapter shows, e.g. four images give
                // "还可以添加5张图片".
                tv_prompt.setText("还可以添加" + (9 - count) + "张图片");
            }

            // Cleared first so a reload does not append duplicates of URLs already listed.
            mDatas.clear();
            for (int x = 0; x < mPhotoAlbum.getUserimages().size(); x++) {
                String url = mPhotoAlbum.getUserimages().get(x).getUrl();
                mDatas.add(url);
            }
            isSelect = true;
            linear_root.setVisibility(View.VISIBLE);
        } else if ("20002".equals(resultcode)) {
            // On this code the page closes without being shown.
            finish();
        } else {
            isSelect = false;
        }
    }

    /**
     * 点击列表才能看大图
     */
    private void clickRvItemToShowPhotos() {
        rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists are built in one loop, so index i of the URLs matches index i of the
                // ids, and the tapped position indexes into both in the viewer.
                ShowPhotos showPhotos = new ShowPhotos();
                ShowPhotos mShowPhotoIds = new ShowPhotos();

                List<String> photos = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                for (int x = 0; x < mPhotoAlbum.getUserimages().size(); x++) {
                    PhotoAlbum.UserimagesEntity userimagesEntity = mPhotoAlbum.getUserimages().get(x);
                    String url = userimagesEntity.getUrl();
                    String ids1 = userimagesEntity.getIds();
                    photos.add(url);
                    ids.add(ids1);
                }
                showPhotos.setmPhotos(photos);
                mShowPhotoIds.setmPhotos(ids);

                Intent intent = new Intent(MySetPhotoAlbumAct.this, ShowPhotosAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("showPhotos", showPhotos);
                bundle.putSerializable("mShowPhotoIds", mShowPhotoIds);
                bundle.putInt("showPosition", position);
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 上传照片
     */
    private void openGalleryPick() {
        // The selector allows nine picks in total and is preloaded with mDatas, so the album's
        // current images count toward the nine; uploadFiles relies on the returned list starting
        // with them.
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(
                        R.color.colorAccent)).titleBgColor(
                getResources().getColor(R.color.blue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .crop() // 开启剪切模式
                .mutiSelectMaxSize(9)// 允许选择的最大数量
                .pathList(mDatas)
                .filePath("/ImageSelector/Pictures") // 图片存放路径
                .showCamera()
                .requestCode(GALLERY_REQUEST_CODE)
                .build();
        ImageSelector.open(MySetPhotoAlbumAct.this, imageConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does nothing, and the progress dialog is shown only when there is a
        // result to upload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    //获取选择器返回的数据
                    showPG(0, "");
                    // The selector returns its picks under the "select_result" extra.
                    List<String> pathList = data.getStringArrayListExtra("select_result");
                    uploadFiles(pathList);
            }
        }
    }


    private void uploadFiles(List<String> pathList) {
        List<String> mPaths = new ArrayList<>();
        // The first imageCount entries are the existing album images passed in through mDatas;
        // e.g. with 3 in the album and 2 new picks, pathList has 5 entries and only indexes 3 and
        // 4 are uploaded.
        int imageCount = mAdapter.getCount();
        //跳过相册里已有的图片，只取新选的
        for (int x = imageCount; x < pathList.size(); x++) {
            String path = pathList.get(x);
            mPaths.add(path);
        }
        //文件转换
        List<File> mFiles = new ArrayList<>();
        // A path that fails to convert is left out and the user is told; the others are uploaded.
        for (int x = 0; x < mPaths.size(); x++) {
            try {
                // Each picked image is written out as a scaled copy, and that copy's path is what
                // gets uploaded.
                String path = CameraUtils.bitmapPathToZoomPath(mPaths.get(x));
                File file = new File(path);
                mFiles.add(file);


            } catch (IOException e) {
                e.printStackTrace();
                UiUtils.showToast(0, "图片处理失败了,( ╯□╰ )");
            }
        }
        // The converted files go out in one request, in the order they were picked.
        upLoadFiles(mFiles.toArray(new File[mFiles.size()]));
    }

    private void upLoadFiles(File[] mFiles) {
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());

        JYHttpRequest.upLoadFiles(HttpUrl.UPLOAD_FILES, mFiles, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The upload reply is handled like an album reply, so a success code redraws the
                // grid, prompt and mDatas from the server's updated album.
                setUserPhotos(result);
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                UiUtils.showToast(0, "上传失败了,( ╯□╰ )");
                // The album is not reloaded on failure, so the grid keeps what it showed before.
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
}
