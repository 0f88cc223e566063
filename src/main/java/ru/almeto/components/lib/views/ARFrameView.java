/*
 * Base FrameLayout that inflates a subclass-chosen layout into itself during construction and
 * forwards lifecycle calls to overridable hooks. Each constructor stores the context, then
 * initialize() inflates getLayoutId() into this view and runs onBindViews() and onInitialize().
 * Only after that, and only when an AttributeSet was given, setAttributes() passes it to
 * onAttributes(). The public refresh, activity-result and instance-state methods each delegate to
 * one protected hook that does nothing by default.
 */
package ru.almeto.components.lib.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class ARFrameView extends FrameLayout implements IView 
{
	protected Context context;
	
	
	public ARFrameView(Context context)
	{
		super(context);
		initializeView(context, null);
	}

	public ARFrameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initializeView(context, attrs);
	}

	public ARFrameView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initializeView(context, attrs);
	}

	private void initializeView(Context context, AttributeSet attrs)
	{
		// The context must be stored before initialize() because inflation reads it. These hooks
		// run inside the superclass constructor, so a subclass's own field initializers have not
		// run yet when its hooks are called.
		this.context = context;
		initialize();
		if (attrs != null)
			setAttributes(attrs);
	}
	
	
	public void initialize()
	{
		LayoutInflater.from(context).inflate(getLayoutId(), this);
		onBindViews();
		onInitialize();
	}
	
	public void setAttributes(AttributeSet attrs)
	{
		onAttributes(attrs);
	}
	
	public void refresh()
	{
		onRefresh();
	}
	
	public void passActivityOnResult(int requestCode, int resultCode, Intent data) 
	{
		onActivityOnResult(requestCode, resultCode, data);
	}
	
	public void restoreInstanceState(Bundle savedInstanceState) 
	{
		onRestoreInstanceState(savedInstanceState);
	}

	public void saveInstanceState(Bundle outState)
	{
		onSaveInstanceState(outState);
	}
	
	public ARFrameView getBackView()
	{
		return null;
	}
	

	protected abstract int getLayoutId();
	protected void onBindViews() { }
	protected void onAttributes(AttributeSet attrs) { }
	protected void onInitialize() { }
	protected void onRefresh() { }
	protected void onActivityOnResult(int requestCode, int resultCode, Intent data) {}
	protected void onRestoreInstanceState(Bundle savedInstanceState) { }
	protected void onSaveInstanceState(Bundle outState) { }
	
	
}
