/*
 * Shows a three-button dialog whose buttons report 1, 2 or 3 through OninputListener.inputText and
 * then close it. The constructor stores the drawmain passed in as the listener, which requires
 * drawmain to implement OninputListener, and onCreate binds this dialog as the click handler of
 * each button, so onClick maps the clicked view's id to a number.
 */
package com.evratec.kidsdraw_world;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

public class selectDialog extends Dialog implements View.OnClickListener {
    ImageButton ok1;
    ImageButton ok2;
    ImageButton ok3;
    Context ct;
    boolean enable;
    String id;
    String pass;
    String title;
    CheckBox ck;
    private OninputListener mListener = null;
    
    public selectDialog(Context context, drawmain _listener) {
        super(context);
        ct = context;
        mListener = _listener;
    }

    public interface OninputListener 
    {
      void inputText(int num);
    }

    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_input);
        
        ok1 = (ImageButton)findViewById(R.id.goColor);
        ok2 = (ImageButton)findViewById(R.id.goBorder);
        ok3 = (ImageButton)findViewById(R.id.goGray);
        
        ok1.setOnClickListener(this);
        ok2.setOnClickListener(this);
        ok3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Clicks from a view with any other id are ignored and leave the dialog open.
      switch(v.getId()) {
      case R.id.goColor:
            mListener.inputText(1);
            dismiss();
            break;
      case R.id.goBorder:
            mListener.inputText(2);
            dismiss();
            break;
      case R.id.goGray:
            mListener.inputText(3);
            dismiss();
            break;
      }
    }
}
