/*
 * Shows the page_loading layout as a BaseDialog and closes it with a dismiss call chosen by
 * platform level.
 */
package com.dalvorio.dialog.base;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvorio.game.base.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends BaseDialog {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_loading, parent, false);
    }
    
    public void dismissSafely(){
    	// From API 12 it dismisses with dismissAllowingStateLoss; older levels fall back to plain
    	// dismiss.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
    		dismissAllowingStateLoss();
    	}else{
    		dismiss();
    	}
    }
}
