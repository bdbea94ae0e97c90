/*
 * Builds a bottom sheet dialog that lists text options above a Cancel row. builder() inflates the
 * layout and creates the Dialog, so it has to run before setCancelable, setCanceledOnTouchOutside
 * or show, which all use that dialog. addSheetItem only records items. show() turns the recorded
 * list into rows each time it is called and then shows the dialog. Tapping an option reports its
 * 1-based position and dismisses the dialog, and tapping Cancel only dismisses it.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：ActionSheetDialog
 * 底部弹出的选项菜单：若干选项加一个“取消”
 */
public class ActionSheetDialog {

    private final Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;
    /**
     * Items are kept in the order they were added; the position in this list plus one is the which
     * value passed to the listener.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = View.inflate(context, R.layout.view_action_sheet, null);
        // The minimum width is the full screen width, so the sheet spans the display even when its
        // content is narrow.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero x and y offsets and a MATCH_PARENT width pins the window
        // to the bottom edge across the full width.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  选项文字
     * @param color    选项颜色，null为蓝色
     * @param listener 点击回调，which为选项的序号（从1开始，按添加顺序）
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    //按添加顺序生成选项
    private void setSheetItems() {
        // Old rows are removed first, so calling show() again rebuilds the list rather than
        // appending a second copy.
        lLayout_content.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        // Counting starts at 1, so the first item gets which 1; index is a final copy of i for the
        // click listener.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            // A 1 px divider goes before every item except the first, so three items give item,
            // line, item, line, item.
            if (i > 1) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(R.color.gray_custom_c));
                lLayout_content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(context.getResources().getColor(R.color.white));
            // Only Red picks the red color; Blue and null both fall through to blue.
            textView.setTextColor(context.getResources().getColor(
                    sheetItem.color == SheetItemColor.Red ? R.color.actionsheet_red : R.color.actionsheet_blue));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sheetItem.itemClickListener != null) {
                        // The callback runs before dismiss, and with a null listener the tap just
                        // dismisses.
                        sheetItem.itemClickListener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            // Row height is 48 dp converted to pixels, for example 96 px at density 2.
            lLayout_content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        }
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener itemClickListener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Blue, Red
    }
}
