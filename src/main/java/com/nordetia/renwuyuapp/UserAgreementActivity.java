/*
 * Shows the user agreement, read at startup from a bundled asset text file, decoded as UTF-8 and
 * rendered as HTML in a TextView under a title bar with a back button. The progress dialog is
 * shown and dismissed around the synchronous read in onCreate, and the asset stream kept in a
 * field is closed in onStop.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.util.BIStringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BIBaseActivity
{

    private BIBaseTitlebar titlebar;
    private TextView mTextView;
    /**
     * Asset stream left open after reading; onStop closes it and sets the field back to null.
     */
    private InputStream in =null;
    @Override
    public Activity getActivity() {
        return UserAgreementActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_layout);
        initUI();
        try{
            // The dialog is shown and dismissed within the same onCreate call on the main thread,
            // and the finally block dismisses it even when the read fails.
            showProgressDialog(false);
            getUserAgreement();
        } catch (IOException e){
            e.printStackTrace();
        }finally{
            dismissProgressDialog();
        }
    }
    
    private void initUI()
    {
        titlebar = (BIBaseTitlebar)findViewById(R.id.titlebar_layout);
        titlebar.setMiddleText("用户协议");
        titlebar.setLeftBack();
        mTextView=(TextView)findViewById(R.id.user_afreement_content_text);
    }
    
    private void getUserAgreement() throws IOException{
        in = getResources().getAssets().open("rwy_xieyi.txt");
        // The buffer is sized by available() and filled by a single read call.
        int lenght = in.available();
        byte[] b = new byte[lenght];
        in.read(b);
        String result=EncodingUtils.getString(b, "UTF-8");
        // The text is rendered as HTML only when BIStringUtil.hasContent(result) returns true.
        if(BIStringUtil.hasContent(result)){
            mTextView.setText(Html.fromHtml(result));
        }
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        if(in!=null){
            try
            {
                in.close();
            } catch (IOException e){
                e.printStackTrace();
            }
            in=null;
        }
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    
}
