/*
 * Information screen that shows twinfo_layout. initText puts two transparent characters in front
 * of the text of content1_text and content2_text, so each paragraph appears indented.
 */
package com.obmeren.smartxm.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.TextView;

import com.obmeren.smartxm.R;

public class TwinfoActivity extends BaseActivity {

    Context context;

    String TAG = "TwinfoActivity";


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示标题栏
        setContentView(R.layout.twinfo_layout);
        context = this;


        initText();

    }





    public void initText() {

        // 前两个字用透明色显示，作为首行缩进
        TextView t1=(TextView)findViewById(R.id.content1_text);
        // The span covers indices 0 to 2, exactly the two added characters. They still take up
        // width but are drawn invisibly, which gives a two-character first-line indent: for
        // example, "Hello" becomes "缩进Hello" and displays as two blank widths followed by "Hello".
        SpannableStringBuilder textTemp = new SpannableStringBuilder("缩进"+ t1.getText());
        textTemp.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0,2, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        t1.setText(textTemp);
        // setFlags(0) clears every flag on this view's Paint, antialiasing included.
        t1.getPaint().setFlags(0);
        TextView t2=(TextView)findViewById(R.id.content2_text);
        SpannableStringBuilder textTemp2 = new SpannableStringBuilder("缩进"+ t2.getText());
        textTemp2.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0,2, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        t2.setText(textTemp2);
        t2.getPaint().setFlags(0);

    }
}
