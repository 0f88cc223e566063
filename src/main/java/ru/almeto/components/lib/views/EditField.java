/*
 * Compound input row that inflates the edit_field layout into this LinearLayout and wraps a label,
 * an edit text, an image button, a checkbox and a second label. Constructors inflate, bind the
 * five children, apply XML attributes when given, then wire the button's click handler. The four
 * _is...Shown flags hold which parts are visible, and setStates() rewrites them and reapplies both
 * visibility and the click handler. Clicks on the image and focus changes on the edit text are
 * re-raised with this EditField as the source, so callers register listeners on the field itself
 * rather than on its children.
 */
package ru.almeto.components.lib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.almeto.components.lib.R;

public class EditField extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener
{
	/**
	 * Marks an attribute that was not set. It is also passed as the "no ID" index to
	 * updateLayoutParams.
	 */
	private static final int NO_RESOURCE = -1;
	/**
	 * Values of the typeface attributes that getTypeface() maps to Typeface constants; any other
	 * value maps to null.
	 */
	private static final int SANS = 1;
	private static final int SERIF = 2;
	private static final int MONOSPACE = 3;
	
	/**
	 * Children looked up from the inflated layout in bindViews(); they stay null until the
	 * constructor reaches that call.
	 */
	private TextView tv_Label;
	private EditText et_Text;
	private ImageView iv_Button;
	private CheckBox cb_CheckBox;
	private TextView tv_Label2;
	
	/**
	 * Flags default to true, so updateHandlers() in the one-argument constructor attaches the
	 * button listener; visibility then stays as the layout defines it, since updatePartViews()
	 * runs only from setAttrs() and setStates().
	 */
	private boolean _isLabelShown = true;
	private boolean _isButtonShown = true;
	private boolean _isCheckBoxShown = true;
	private boolean _isLabel2Shown = true;
	
	/**
	 * The click and focus listeners receive this EditField as the source view; textWatcher is kept
	 * so it can be removed from the edit text when replaced.
	 */
	private OnClickListener clickListener = null;
	private OnFocusChangeListener focusChangeListener = null;
	private TextWatcher textWatcher = null;


	/**
	 * Without attributes only inflation, binding and the button handler happen; the children keep
	 * the values from the layout file.
	 */
	public EditField(Context context)
	{
		super(context);
		inflateLayout(context);
		bindViews();
		updateHandlers();
	}

	/**
	 * setAttrs() runs before updateHandlers() so the showButton value read from XML decides
	 * whether the button gets a click listener.
	 */
	public EditField(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateLayout(context);
		bindViews();
		setAttrs(attrs);
		updateHandlers();
	}

	/**
	 * Same steps as the two-argument constructor, with the default style passed on to
	 * LinearLayout.
	 */
	@SuppressLint("NewApi")
	public EditField(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		inflateLayout(context);
		bindViews();
		setAttrs(attrs);
		updateHandlers();
	}

	
	private void inflateLayout(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.edit_field, this);		
	}

	/**
	 * Lookups search this view's tree; an id missing from the layout leaves the field null and
	 * later calls on it throw NullPointerException.
	 */
	private void bindViews()
	{
		tv_Label = (TextView) findViewById(R.id.ef_tv_Label);
		et_Text = (EditText) findViewById(R.id.ef_et_EditText);
		iv_Button = (ImageView) findViewById(R.id.ef_iv_Button);
		cb_CheckBox = (CheckBox) findViewById(R.id.ef_cb_CheckBox);		
		tv_Label2 = (TextView) findViewById(R.id.ef_tv_Label2);
	}
	
	private void setAttrs(AttributeSet attrs)
	{
		// With a null AttributeSet nothing is read, so flags and children keep their current
		// values.
		if (attrs != null)
		{
			Resources.Theme theme = getContext().getTheme();
			// No default style attribute or style resource is passed, so values come from the XML
			// attributes and the theme only.
			TypedArray arr = theme.obtainStyledAttributes(attrs, R.styleable.EditField, 0, 0);
	    
	    // Runs before the setters below, so a later explicit attribute such as textColorHint
	    // replaces what the appearance style set.
	    updateTextAppearanceProperties(arr, theme);
	    
			// Without inputType the edit text gets the plain text class.
			et_Text.setInputType(arr.getInt(R.styleable.EditField_android_inputType, InputType.TYPE_CLASS_TEXT));
			et_Text.setEms(arr.getInt(R.styleable.EditField_android_ems, NO_RESOURCE));
			
			// Enum values 1 to 4 select START, MIDDLE, END and MARQUEE; the NO_RESOURCE default or
			// any other value leaves ellipsizing unchanged.
			int ellipsize = arr.getInt(R.styleable.EditField_android_ellipsize, NO_RESOURCE);
			switch (ellipsize)
			{
				case 1: et_Text.setEllipsize(TextUtils.TruncateAt.START); break;
				case 2: et_Text.setEllipsize(TextUtils.TruncateAt.MIDDLE); break;
				case 3: et_Text.setEllipsize(TextUtils.TruncateAt.END); break;
				case 4: et_Text.setEllipsize(TextUtils.TruncateAt.MARQUEE); break;
			}
			
			
			
			et_Text.setHintTextColor(arr.getColorStateList(R.styleable.EditField_android_textColorHint));
			
	    ColorStateList cs = arr.getColorStateList(R.styleable.EditField_android_textColorHighlight);
	    // Without textColorHighlight, cs is null and the edit text keeps its highlight color.
	    if (cs != null)
	    	et_Text.setHighlightColor(cs.getDefaultColor());
			
			// Without textGravity the text is aligned right and centered vertically.
			et_Text.setGravity(arr.getInt(R.styleable.EditField_textGravity, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

			// Absent string attributes come back as null, which clears any text or hint that the
			// layout file gave these views.
			et_Text.setText(arr.getString(R.styleable.EditField_android_text));
	    et_Text.setHint(arr.getString(R.styleable.EditField_android_hint));
			
			tv_Label.setText(arr.getString(R.styleable.EditField_label));
			
			iv_Button.setImageResource(arr.getResourceId(R.styleable.EditField_android_src, NO_RESOURCE));
			
			// The flags are read first and then applied at once by updatePartViews(); the
			// constructor wires the button handler afterwards.
			_isLabelShown = arr.getBoolean(R.styleable.EditField_showLabel, true);
			_isButtonShown = arr.getBoolean(R.styleable.EditField_showButton, true);
			_isCheckBoxShown = arr.getBoolean(R.styleable.EditField_showCheckBox, true);
			_isLabel2Shown = arr.getBoolean(R.styleable.EditField_showLabel2, true);
			
			updatePartViews();

	    
	    // The checkbox and image take both size and margins from attributes; the three text views
	    // take only margins and pass NO_RESOURCE for size, so updateLayoutParams keeps their
	    // current width and height.
	    updateLayoutParams(cb_CheckBox, arr, 
	    		R.styleable.EditField_checkBoxWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
	    		R.styleable.EditField_checkBoxHeight, ViewGroup.LayoutParams.WRAP_CONTENT,
	    		R.styleable.EditField_checkBoxMarginLeft, 0,
	    		R.styleable.EditField_checkBoxMarginRight, 0);
	    
	    updateLayoutParams(tv_Label, arr, 
	    		NO_RESOURCE, ViewGroup.LayoutParams.WRAP_CONTENT,
	    		NO_RESOURCE, ViewGroup.LayoutParams.WRAP_CONTENT, 
	    		R.styleable.EditField_labelMarginLeft, 0, 
	    		R.styleable.EditField_labelMarginRight, 0);
	    
	    updateLayoutParams(et_Text, arr, 
	    		NO_RESOURCE, ViewGroup.LayoutParams.WRAP_CONTENT, 
	    		NO_RESOURCE, ViewGroup.LayoutParams.WRAP_CONTENT, 
	    		R.styleable.EditField_textMarginLeft, 0, 
	    		R.styleable.EditField_textMarginRight, 0);
	    
	    updateLayoutParams(tv_Label2, arr, 
	    		NO_RESOURCE, ViewGroup.LayoutParams.WRAP_CONTENT, 
	    		NO_RESOURCE, ViewGroup.LayoutParams.WRAP_CONTENT,
	    		R.styleable.EditField_label2MarginLeft, 0, 
	    		R.styleable.EditField_label2MarginRight, 0);
	    
	    updateLayoutParams(iv_Button, arr, 
	    		R.styleable.EditField_imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 
	    		R.styleable.EditField_imageHeight, ViewGroup.LayoutParams.WRAP_CONTENT, 
	    		R.styleable.EditField_buttonMarginLeft, 0, 
	    		R.styleable.EditField_buttonMarginRight, 0);
	    

		// All reads from arr happen above this point; a recycled TypedArray must not be read
		// again.
		arr.recycle();

		}		
	}
	
	/**
	 * Sets width, height and left and right margins of one child from attributes. A size whose ID
	 * is NO_RESOURCE keeps the view's current value, and other values are read from arr with the
	 * given default. Example: tv_Label with width MATCH_PARENT and labelMarginLeft of 8dp on a
	 * density-2 screen keeps MATCH_PARENT and gets leftMargin 16 pixels.
	 */
	private void updateLayoutParams(
			View view, TypedArray arr, int widthID, int widthDefault, int heightID, int heightDefault, 
			int marginLeftID, int marginLeftDefault, int marginRightID, int marginRightDefault)
	{

    ViewGroup.LayoutParams lp = view.getLayoutParams();
    
	  // With no existing params, the passed defaults stand in for sizes that are not read from
	  // arr.
	  if (lp != null)
	  {
	  	if (widthID == NO_RESOURCE)
	  		widthDefault = lp.width;
	  	if (heightID == NO_RESOURCE)
	  		heightDefault = lp.height;
	  }
	  
  	if (widthID != NO_RESOURCE)
  		widthDefault = arr.getDimensionPixelSize(widthID, widthDefault);
  	if (heightID != NO_RESOURCE)
  		heightDefault = arr.getDimensionPixelSize(heightID, heightDefault);
	  if (marginLeftID != NO_RESOURCE)
	  	marginLeftDefault = arr.getDimensionPixelSize(marginLeftID, marginLeftDefault);
	  if (marginRightID != NO_RESOURCE)
	  	marginRightDefault = arr.getDimensionPixelSize(marginRightID, marginRightDefault);
		  
		 
		// Existing MarginLayoutParams are reused so fields of a subclass, such as a LinearLayout
		// weight or gravity, survive; otherwise new params replace them.
		if (lp != null && ViewGroup.MarginLayoutParams.class.isInstance(lp))
		{
			lp.width = widthDefault;
			lp.height = heightDefault;
		}
		else
			lp = new ViewGroup.MarginLayoutParams(widthDefault, heightDefault);

		((MarginLayoutParams)lp).leftMargin = marginLeftDefault;
		((MarginLayoutParams)lp).rightMargin = marginRightDefault;

    view.setLayoutParams(lp); 		
	}
	
	/**
	 * Arguments in order: checkbox, first label, second label, button; visibility and the button's
	 * click handler are reapplied immediately.
	 */
	public void setStates(boolean cb, boolean l1, boolean l2, boolean b)
	{
		_isCheckBoxShown = cb;
		_isLabelShown = l1;
		_isLabel2Shown = l2;
		_isButtonShown = b;
		
		updatePartViews();
		updateHandlers();
	}
	
	
	public boolean isLabelShown() { return _isLabelShown; }
	public boolean isLabel2Shown() { return _isLabel2Shown; }
	public boolean isButtonShown() { return _isButtonShown; }
	public boolean isCheckBoxShown() { return _isCheckBoxShown; }
	
	
	/**
	 * A hidden button has no listener, so it never forwards clicks to clickListener.
	 */
	private void updateHandlers()
	{
		if (_isButtonShown)
			iv_Button.setOnClickListener(this);
		else
			iv_Button.setOnClickListener(null);
	}
	
	/**
	 * GONE rather than INVISIBLE, so hidden parts take no space in the row.
	 */
	private void updatePartViews()
	{
		if (_isCheckBoxShown)
			cb_CheckBox.setVisibility(VISIBLE);
		else
			cb_CheckBox.setVisibility(GONE);
		
		if (_isLabelShown)
			tv_Label.setVisibility(VISIBLE);
		else
			tv_Label.setVisibility(GONE);
		
		if (_isLabel2Shown)
			tv_Label2.setVisibility(VISIBLE);
		else
			tv_Label2.setVisibility(GONE);
		
		if (_isButtonShown)
			iv_Button.setVisibility(VISIBLE);
		else
			iv_Button.setVisibility(GONE);
	}

	
  
  /**
   * Applies appearance styles first and single attributes on top, so labelColor overrides the
   * color from labelTextAppearance. The edit text uses the android: attributes, while both labels
   * share the label attributes and always get the same values.
   */
  private void updateTextAppearanceProperties(TypedArray arr, Resources.Theme theme)
  {
  	int textAppearanceID = arr.getResourceId(R.styleable.EditField_android_textAppearance, NO_RESOURCE);
  	int labelTextAppearanceID = arr.getResourceId(R.styleable.EditField_labelTextAppearance, NO_RESOURCE);
  	
  	if (textAppearanceID != NO_RESOURCE)
  		this.et_Text.setTextAppearance(getContext(), textAppearanceID);
  	if (labelTextAppearanceID != NO_RESOURCE)
  	{
  		this.tv_Label.setTextAppearance(getContext(), labelTextAppearanceID);
  		this.tv_Label2.setTextAppearance(getContext(), labelTextAppearanceID);
  	}
  	
    
    ColorStateList c1 = arr.getColorStateList(R.styleable.EditField_android_textColor);
    // Sizes are read in pixels, with NO_RESOURCE marking an absent attribute.
    int s1 = arr.getDimensionPixelSize(R.styleable.EditField_android_textSize, NO_RESOURCE);
    int tf1 = arr.getInt(R.styleable.EditField_android_typeface, NO_RESOURCE);
    int ts1 = arr.getInt(R.styleable.EditField_android_textStyle, NO_RESOURCE);
    
    ColorStateList c2 = arr.getColorStateList(R.styleable.EditField_labelColor);
    int s2 = arr.getDimensionPixelSize(R.styleable.EditField_labelSize, NO_RESOURCE);
    int tf2 = arr.getInt(R.styleable.EditField_labelTypeface, NO_RESOURCE);
    int ts2 = arr.getInt(R.styleable.EditField_labelTextStyle, NO_RESOURCE);
    
    
    if (c1 != null)
    	this.et_Text.setTextColor(c1);
    // sizes are read as pixels, so they are applied as pixels
    if (s1 != NO_RESOURCE)
    	this.et_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, s1);
    // Typeface and style are applied only as a pair; if either attribute is missing, neither is.
    // An unmapped typeface value passes null, and TextView then picks the default family in the
    // given style.
    if (tf1 != NO_RESOURCE && ts1 != NO_RESOURCE)
    	this.et_Text.setTypeface(getTypeface(tf1), ts1);
    
    if (c2 != null)
    {
    	this.tv_Label.setTextColor(c2);
    	this.tv_Label2.setTextColor(c2);
    }
    if (s2 != NO_RESOURCE)
    {
    	this.tv_Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, s2);
    	this.tv_Label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, s2);
    }
    if (tf2 != NO_RESOURCE && ts2 != NO_RESOURCE)
    {
    	this.tv_Label.setTypeface(getTypeface(tf2), ts2);
    	this.tv_Label2.setTypeface(getTypeface(tf2), ts2);
    }
    
  }
  
  /**
   * Translates the attribute value into a system typeface, for example MONOSPACE to
   * Typeface.MONOSPACE; unknown values give null.
   */
  private Typeface getTypeface(int n)
  {
  	switch (n)
  	{
  		case SANS: return Typeface.SANS_SERIF;
  		case SERIF: return Typeface.SERIF;
  		case MONOSPACE: return Typeface.MONOSPACE;
  		default: return null;
  	}
  }
	
	
	/**
	 * super is not called, so the layout gets no listener of its own; the stored listener fires
	 * only through onClick(), which the image button triggers.
	 */
	@Override
	public void setOnClickListener(OnClickListener l)
	{
		clickListener = l;
	}
	
	
  /**
   * Focus is tracked on the edit text, not on this layout; super is not called, and passing null
   * detaches this view from the edit text's focus events.
   */
  @Override
  public void setOnFocusChangeListener(OnFocusChangeListener l)
  {
  	focusChangeListener = l;
    if (focusChangeListener != null)
    	this.et_Text.setOnFocusChangeListener(this);
    else
  	this.et_Text.setOnFocusChangeListener(null);
  }

	
  /**
   * Reports this EditField, not the image view, as the clicked view.
   */
  @Override
  public void onClick(View v)
  {
  	if (clickListener != null)
  		clickListener.onClick(this);
  }

  public void setText(CharSequence text)
  {
  	this.et_Text.setText(text);
  }
  
  /**
   * Returns the edit text's live Editable, so changes made to it show up in the field.
   */
  public Editable getText()
  {
  	return this.et_Text.getText();
  }

  public boolean isChecked()
  {
  	return this.cb_CheckBox.isChecked();
  }
  
  public void setChecked(boolean checked)
  {
  	this.cb_CheckBox.setChecked(checked);
  }

	/**
	 * Forwards the edit text's focus change with this EditField as the source view.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
    if (focusChangeListener != null)
      focusChangeListener.onFocusChange(this, hasFocus);
	}
	
	
  /**
   * Only one watcher is kept: the previous one is removed before the new one is added, and passing
   * null just removes it.
   */
  public void setTextWatcher(TextWatcher watcher)
  {
  	if (textWatcher != null)
  		this.et_Text.removeTextChangedListener(textWatcher);
  	
  	textWatcher = watcher;
  	
  	if (textWatcher != null)
  		this.et_Text.addTextChangedListener(textWatcher);
  }
  
	
}
