/*
 * RelativeLayout whose height follows its measured width at a fixed aspect ratio. The ratio is the
 * width and height given to the constructor, or 320:50 when either of them is not positive, as
 * with the one-argument constructor.
 */
package com.renlefen.adsdk.toutiao.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class TTCommView extends RelativeLayout {

    private int height;
    private int width;

    public TTCommView(Context context,int width,int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    public TTCommView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // getDefaultSize with 0 gives the parent's size for AT_MOST and EXACTLY specs and 0 for
        // UNSPECIFIED, so an unspecified width produces a height of 0.
        int childWidthSize = getMeasuredWidth();

        //高度根据使用图片的宽度固定大小
        int height;
        //根据图片的宽高比来获取高度
        if (this.height > 0 && this.width > 0) {
            // Integer division truncates. For example, a ratio of 600x500 at a measured width of
            // 1080 gives 500*1080/600 = 900; the fallback at 1080 gives 5*1080/32 = 168.
            height = this.height * childWidthSize / this.width;
        } else {
            //320*50 比例
            height = 5 * childWidthSize / 32;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Both specs are EXACTLY, so RelativeLayout measures its children inside the computed box
        // and takes that box as its own final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
