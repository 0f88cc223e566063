/*
 * Makes a preference open a URL when clicked. The link and fallback URL come from XML attributes
 * or the setters, and the bound item view becomes the Snackbar anchor. onPreferenceClick tries the
 * link, then the fallback, and shows the first failure's message on the anchor.
 */
package ru.almeto.components.lib.preferences;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.google.android.material.snackbar.Snackbar;

import ru.almeto.components.lib.R;

/**
 * Incorporates link functionality in a preference item.
 */
public class LinkPreferenceX extends Preference implements Preference.OnPreferenceClickListener {
	private String linkUrl;
	private String fallbackUrl;
	/**
	 * Set on each bind. It stays null until the preference is bound, and no error is shown while
	 * it is null.
	 */
	private View snackbarAnchor;

	// -------------------------------------------------------------------------
	// Constructors

	public LinkPreferenceX(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(attrs);
	}

	public LinkPreferenceX(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs);
	}

	public LinkPreferenceX(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public LinkPreferenceX(Context context) {
		super(context);
		initAttributes(null);
	}

	// -------------------------------------------------------------------------
	// Initialization

	private void initAttributes(AttributeSet attrs) {
		if (attrs != null) {
			// With 0 for both default style arguments, no default style supplies these values; a
			// missing attribute gives null.
			TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LinkPreference, 0, 0);
			linkUrl = ta.getString(R.styleable.LinkPreference_link);
			fallbackUrl = ta.getString(R.styleable.LinkPreference_fallbackLink);
			// Recycled once both strings are read; the TypedArray must not be used after this.
			ta.recycle();
		}
		// Registered even without attributes, so a preference created in code still handles clicks
		// once a URL is set.
		setOnPreferenceClickListener(this);
	}

	private void showLinkError(Exception e) {
		// Prefers the localized message. When neither message exists, nothing is shown.
		String message = (e.getLocalizedMessage() != null) ? e.getLocalizedMessage() : e.getMessage();
		if (snackbarAnchor != null && message != null) {
			Snackbar.make(snackbarAnchor, message, Snackbar.LENGTH_SHORT).show();
		}
	}

	// -------------------------------------------------------------------------
	// Properties

	public void setLinkUrl(String url) {
		this.linkUrl = url;
	}

	public void setFallbackUrl(String fallbackUrl) {
		this.fallbackUrl = fallbackUrl;
	}

	// -------------------------------------------------------------------------
	// PreferenceViewHolder binding

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		this.snackbarAnchor = holder.itemView;
		super.onBindViewHolder(holder);
	}

	// -------------------------------------------------------------------------
	// OnPreferenceClickListener

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Needed because getContext() need not be an Activity, and starting an activity from
			// any other context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A missing link gives the empty address, which no activity opens, so the fallback is tried.
			intent.setData(linkUrl != null ? Uri.parse(linkUrl) : Uri.EMPTY);
			getContext().startActivity(intent);
		}
		catch (ActivityNotFoundException e1) {
			if (!TextUtils.isEmpty(fallbackUrl)) {
				// Fallback url specified, try to open it instead
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(fallbackUrl));
					getContext().startActivity(intent);
				}
				catch (Exception e2) {
					// The first failure's message is shown, not this exception's.
					showLinkError(e1);
				}
			}
			else {
				showLinkError(e1);
			}
		}
		// Returns true, marking the click handled on every path. Exceptions other than
		// ActivityNotFoundException from the first start are not caught here.
		return true;
	}
}
