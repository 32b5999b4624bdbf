/*
 * Shows one text string in a fragment. newInstance stores the text in the argument bundle,
 * onCreate reads it back into contentStr, and onCreateView puts it into the layout's text view.
 */
package com.norririx.Move_Android.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.R;

public class Detail_Vedio_IntroductionFragment extends BaseUmengCountFragment {

    private String contentStr;

    /**
     * Keeping the text in the arguments rather than only a field lets it survive when the system
     * re-creates the fragment.
     */
    public static final Detail_Vedio_IntroductionFragment newInstance(String aContent) {
        Detail_Vedio_IntroductionFragment f = new Detail_Vedio_IntroductionFragment();
        Bundle args = new Bundle();
        args.putString("content", aContent);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments contentStr stays null and the text view is shown empty.
            contentStr = getArguments().getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View detail_Vedio_ContentFragment = inflater.inflate(R.layout.detail_vedio_introduction_layout, container, false);

        TextView contentText = (TextView) detail_Vedio_ContentFragment.findViewById(R.id.detail_Vedio_Introduction_Text);
        contentText.setText(contentStr);

        return detail_Vedio_ContentFragment;
    }

}
