package styleable;

import ru.almeto.modern.calculator.noads.R;

/**
 * The attributes of LinkPreferenceX, from the LinkPreference declare-styleable.
 */
public final class LinkPreferenceStyleable {
	public static final int[] ATTRS = R.styleable.LinkPreference;
	public static final int LINK = R.styleable.LinkPreference_link;
	public static final int FALLBACK_LINK = R.styleable.LinkPreference_fallbackLink;
}
