/*
 * Shows a person's album as a RecyclerView of thumbnails, each loaded from its image bean's url.
 * Tapping any thumbnail collects all urls in list order into a ShowPhotos object. It then starts
 * ShowPhotosAct with that object, the tapped position and type 0, so the viewer opens on the same
 * photo.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.ShowPhotosAct;
import com.telvaro.zhongshan_ecommerce.common.bean.ShowPhotos;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.PersonHomePage;

import java.util.ArrayList;
import java.util.List;

public class MenuPersonHomePhotosAdater extends RecyclerView.Adapter<MenuPersonHomePhotosViewHolder>{

    private Context mContext;
    private PersonHomePage mPersonHomePage;

    public MenuPersonHomePhotosAdater(Context context,PersonHomePage personHomePage){
        mContext = context;
        mPersonHomePage = personHomePage;

    }

    @Override
    public int getItemCount() {
        // A null image list counts as zero items.
        return mPersonHomePage.getUserimages() == null?0:mPersonHomePage.getUserimages().size();
    }

    @Override
    public MenuPersonHomePhotosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuPersonHomePhotosViewHolder(UiUtils.inflate(R.layout.rv_item_menu_person_homepage_photos));
    }

    @Override
    public void onBindViewHolder(MenuPersonHomePhotosViewHolder holder, final int position) {
        PersonHomePage.UserimagesBean userimagesEntity = mPersonHomePage.getUserimages().get(position);
        String url = userimagesEntity.getUrl();

        // loading_default serves as both the placeholder and the error image.
        JYHttpRequest.loadImage(holder.img_photo,url,R.drawable.loading_default,R.drawable.loading_default);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url list is rebuilt at tap time from the current data in the same order as
                // the items. showPhotos therefore lines up with showPosition: tapping the third
                // thumbnail sends position 2, and the viewer opens on the url at index 2.
                ShowPhotos showPhotos = new ShowPhotos();
                List<String> mPhotos = new ArrayList<>();
                for (int x = 0; x < mPersonHomePage.getUserimages().size(); x++) {
                    PersonHomePage.UserimagesBean userimagesEntity = mPersonHomePage.getUserimages().get(x);
                    String url = userimagesEntity.getUrl();
                    mPhotos.add(url);
                }
                showPhotos.setmPhotos(mPhotos);

                Intent intent = new Intent(mContext, ShowPhotosAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("showPhotos",showPhotos);
                bundle.putInt("showPosition",position);
                bundle.putInt("type",0);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
