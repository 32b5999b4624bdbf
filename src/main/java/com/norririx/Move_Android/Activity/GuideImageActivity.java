package com.norririx.Move_Android.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Model.GuideImgInfo;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * <pre>
 * 描述：导游行程图片，由GuideActivity打开（extra "title"、"imgInfo"）
 * <pre>
 */
public class GuideImageActivity extends BaseUmengCountActivity implements View.OnClickListener {

    public static final String TITLE = "title";

    public static final String IMG_INFO = "imgInfo";

    private ArrayList<GuideImgInfo> imgs;

    private FinalBitmap finalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_image_layout);

        imgs = getIntent().getParcelableArrayListExtra(IMG_INFO);
        finalBitmap = FinalBitmap.create(this);

        ((TextView) findViewById(R.id.tv_base_title_layout_title)).setText(getIntent().getStringExtra(TITLE));
        findViewById(R.id.ll_person_center_title_back).setOnClickListener(this);

        LinearLayout list = (LinearLayout) findViewById(R.id.ll_guide_image_list);
        if (imgs != null) {
            // 每张图片下面显示它的标题
            for (GuideImgInfo img : imgs) {
                ImageView image = new ImageView(this);
                image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                image.setAdjustViewBounds(true);
                image.setImageResource(R.drawable.image_exception_small);
                list.addView(image);
                if (img.imgPath != null && !"".equals(img.imgPath)) {
                    finalBitmap.display(image, Constant.HOST_PIC + img.imgPath);
                }

                TextView title = new TextView(this);
                title.setText(img.title);
                title.setTextColor(getResources().getColor(R.color.guide_text));
                list.addView(title);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_person_center_title_back:
                finish();
                break;
            default:
                break;
        }
    }
}
