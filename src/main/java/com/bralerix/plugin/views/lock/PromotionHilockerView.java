/*
 * Promotion page for a separate lock app. Its bottom button hands off to
 * PromotionUtils.promotionApp for that package, and the button label switches between download and
 * open based on an install check at every onResume. The close button only notifies the action
 * listener. A finger graphic starts a scale animation once, after the first layout.
 */
package com.bralerix.plugin.views.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.promotion.PromotionUtils;
import com.ikeyboard.theme.valerian.R;
import com.orm.dsl.NotNull;
import com.bralerix.plugin.views.utils.AnimatorUtils;

public class PromotionHilockerView extends BaseView implements View.OnClickListener {
    private View mBtnBottom;
    private View mAnimationFinger;
    protected ImageView mPromotionBtnImg;
    protected TextView mPromotionBtnTxt;
    private ImageView mBtnClose;
    /**
     * Keeps the finger animation from being started again on later layout passes.
     */
    private boolean layouted;

    public PromotionHilockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionHilockerView(Context context) {
        super(context);
    }

    public PromotionHilockerView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBtnBottom=findViewById(R.id.btn_bottom);
        mBtnBottom.setOnClickListener(this);
        mAnimationFinger=findViewById(R.id.promotion_pattern_finger);
        mPromotionBtnImg =findViewById(R.id.promotion_btn_img);
        mPromotionBtnTxt =findViewById(R.id.promotion_btn_txt);
        mBtnClose=findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActionListener!=null){
                    mActionListener.onClose();
                }
            }
        });
        setPromotionImg(R.drawable.hilocker);
    }

    /**
     * Null-checked so that a layout without the button image is simply left unchanged.
     */
    protected void setPromotionImg(@NotNull int drawableId) {
        if(mPromotionBtnImg !=null){
            mPromotionBtnImg.setImageResource(drawableId);
        }
    }
    protected void setPromotionTxt(@NotNull int strId) {
        if(mPromotionBtnTxt !=null){
            mPromotionBtnTxt.setText(getContext().getString(strId));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_bottom:
                PromotionUtils.promotionApp(v.getContext(), "com.hilocker", true, "promotion_page_preview");
                break;
            default:break;
        }
    }

    @Override
    public void onResume() {
        // Re-evaluated on each resume, so returning after installing the app flips the label from
        // download to open.
        boolean isPackageInstalled = PromotionUtils.isPackageInstalled(getContext(),"com.hilocker");
        if(!isPackageInstalled){
            setPromotionTxt(R.string.download_hi_locker);
        }else{
            setPromotionTxt(R.string.open_hi_locker);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(!layouted){
            layouted=true;
            // Started here rather than in onFinishInflate so the finger view has been laid out; it
            // scales between 1.0 and 0.9 over 300 in AnimatorUtils' units.
            AnimatorUtils.animViewScale(mAnimationFinger,1.0f,0.9f,300,-1,null);
        }
    }


}
