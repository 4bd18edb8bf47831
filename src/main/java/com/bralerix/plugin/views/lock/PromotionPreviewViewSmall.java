/*
 * Small preview tile that can show a selected badge in its top-right corner and a lock badge in
 * its bottom-right corner. Each badge is created lazily, added as a child, and then only toggled
 * by visibility; the lifecycle hooks are empty.
 */
package com.bralerix.plugin.views.lock;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ikeyboard.theme.valerian.R;
import com.smartcross.app.LOG;

public class PromotionPreviewViewSmall  extends BaseView {
    private ImageView mSelected;
    private ImageView mLock;

    public PromotionPreviewViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionPreviewViewSmall(Context context) {
        super(context);
    }

    public PromotionPreviewViewSmall(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LOG.e("");
    }

    /**
     * Creates the badge at most once; unSelect only hides it, and a later call shows it again.
     */
    public void addBtnSelect() {
        if(mSelected==null) {
            mSelected = new ImageView(getContext());
            RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // ALIGN_PARENT_END is added only on API 17 and later, where it exists; the right-align
            // rule keeps the placement on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            mSelected.setLayoutParams(params);
            mSelected.setImageResource(R.drawable.icon_selected);
            addView(mSelected);
        }
        mSelected.setVisibility(VISIBLE);
    }
    /**
     * Does nothing if addBtnSelect was never called.
     */
    public void unSelect(){
        if(mSelected!=null){
            mSelected.setVisibility(GONE);
        }
    }
    /**
     * Does nothing if setLock was never called.
     */
    public void unLock(){
        if(mLock!=null){
            mLock.setVisibility(GONE);
        }
    }
    /**
     * Creates the lock badge at most once; unLock only hides it, and calling setLock again brings
     * it back.
     */
    public void setLock() {
        if(mLock==null){
            mLock=new ImageView(getContext());
            RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            // The 16 is in raw pixels, because setMargins is not density-scaled; it insets the
            // badge from the right and bottom edges.
            params.setMargins(0,0,16,16);
            mLock.setLayoutParams(params);
            mLock.setImageResource(R.drawable.promotion_lock);
            addView(mLock);
        }
        mLock.setVisibility(VISIBLE);
    }
}
