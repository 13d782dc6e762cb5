/*
 * Detects whether the soft keyboard is showing by watching the layout of a root view.
 * addOnSoftShowListener attaches a ViewChangeListener to the view tree. On each layout pass, it
 * compares the window's root height with the view's height and reports the result to an
 * InputShowListener.
 */
package com.ixnezo.util;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class InputManagerUtil {
	 /**
     * 添加软键盘可见性监听
     * @param v 根布局
     * @param inputShowListener 监听器
     */
    public void addOnSoftShowListener(View v ,InputShowListener inputShowListener){
    	// Each call registers a new listener, and nothing here removes it.
    	ViewChangeListener listener =new ViewChangeListener(v);
    	listener.setListener(inputShowListener);
		v.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
    
    /**
     * 软键盘状态改变监听
     *
     */
    public interface InputShowListener{
    	public void statusChange(boolean isShow);
    }
    
    
    class ViewChangeListener implements  ViewTreeObserver.OnGlobalLayoutListener{
    	 private boolean show;
    	 private View rootView;
    	 private InputShowListener inputShowListener;
    	 
    	 public ViewChangeListener(View rootView){
    		this.rootView = rootView;
    	 }
    	 
    	 public void setListener(InputShowListener inputShowListener){
    		 this.inputShowListener = inputShowListener;
    	 }
    	 
		@Override
		public void onGlobalLayout() {
			 // For example, a root height of 1920 and a view height of 1100 give a difference of
			 // 820, which is above 100. If the input method manager is also active, this counts as
			 // showing.
			 int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
			 InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	         //大于100像素，可以理解为软键盘显示，小于为关闭
	         if (heightDiff > 100 && imm.isActive()){
	             show = true;
	         }else{
	             show = false;
	         }
	         // The callback runs on every global layout pass, so the same state can be reported
	         // many times in a row.
	         if (inputShowListener != null) {
	        	 inputShowListener.statusChange(show);
	         }
		}
    	 
    }
}
