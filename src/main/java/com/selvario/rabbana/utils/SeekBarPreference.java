/*
 * A dialog preference that holds an int and edits it with a SeekBar, showing the value as a
 * percentage label. The range and default come from android-namespace XML attributes. The stored
 * progress is loaded when the dialog view is built, and every slider move persists it at once
 * rather than waiting for the dialog to close.
 */
package com.selvario.rabbana.utils;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{
	//Namespaces to read attributes
	private static final String androidns="http://schemas.android.com/apk/res/android";

	private SeekBar mSeekBar;
	private TextView mSplashText,mValueText;
	private Context mContext;

	private String mDialogMessage, mSuffix;
	private int mDefault, mMax, mValue=0;

	/**
	 * The defaults apply when the XML omits the attribute: 3 for defaultValue and 100 for max.
	 */
	public SeekBarPreference(Context context, AttributeSet attrs)
	{ 
		super(context,attrs);
		mContext=context;

		mDialogMessage= attrs.getAttributeValue(androidns,"dialogMessage");
		mSuffix= attrs.getAttributeValue(androidns,"text");
		mDefault= attrs.getAttributeIntValue(androidns,"defaultValue", 3);
		mMax= attrs.getAttributeIntValue(androidns,"max", 100);
	}

	/**
	 * The layout is built in code: the message, a large centred value label, then the bar. The bar
	 * starts at the persisted value, or at mDefault when nothing is stored.
	 */
	@Override 
	protected View onCreateDialogView()
	{
		LinearLayout.LayoutParams params;
		LinearLayout layout= new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6,6,6,6);

		mSplashText= new TextView(mContext);
		if(mDialogMessage!=null)
		{
			mSplashText.setText(mDialogMessage);
		}
		layout.addView(mSplashText);

		mValueText= new TextView(mContext);
		mValueText.setGravity(Gravity.CENTER_HORIZONTAL);
		mValueText.setTextSize(32);
		params= new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(mValueText, params);

		mSeekBar= new SeekBar(mContext);
		mSeekBar.setOnSeekBarChangeListener(this);
		layout.addView(mSeekBar, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

		if(shouldPersist())
		{
			mValue= getPersistedInt(mDefault);
		}

		mSeekBar.setMax(mMax);
		mSeekBar.setProgress(mValue);
		return layout;
	}

	@Override 
	protected void onBindDialogView(View v)
	{
		super.onBindDialogView(v);
		mSeekBar.setMax(mMax);
		mSeekBar.setProgress(mValue);
	}

	@Override 
	protected void onSetInitialValue(boolean restore, Object defaultValue)
	{
		super.onSetInitialValue(restore, defaultValue);
		if(restore)
		{
			mValue= shouldPersist()? getPersistedInt(mDefault):0;
		}
		else
		{
			mValue= (Integer)defaultValue;
		}
	}

	/**
	 * The label maps progress p to ((p + 12) / 2) * 10 - 60 using integer division, so it moves in
	 * 10 % steps for every 2 units of progress. Examples: p = 0 gives 6 * 10 - 60 = 0 %, and p = 8
	 * gives 40 %. The raw progress is persisted, but the change listener receives p + 12.
	 */
	@Override
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch)
	{
	    //convert to %
		value+=12;
		String t= String.valueOf(value/2 *10 -60)+" %";
		mValueText.setText(mSuffix==null?t:t.concat(mSuffix));
		if(shouldPersist())
		{
			persistInt(value-12);
		}
		callChangeListener(new Integer(value));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {}

	public void setMax(int max) { mMax= max; }

	public int getMax() { return mMax; }

	/**
	 * This can be called before the dialog exists. The value is kept and applied when
	 * onBindDialogView runs.
	 */
	public void setProgress(int progress)
	{
		mValue= progress;
		if(mSeekBar!=null)
			mSeekBar.setProgress(progress);
	}

	public int getProgress() { return mValue; }
}
