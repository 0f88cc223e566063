package app.tour;

import android.view.ViewGroup;

/**
 * Describes a target view for a tour step.
 *
 * <p>A target can be either a layout target, which inflates a custom layout,
 * or an image target, which shows an {@link android.widget.ImageView} with an
 * inflated label. Both target types are anchored to another view and constrained
 * against guide lines created inside the tour sequence.</p>
 *
 * <p>The anchor is the view to follow. Attach flags control which side of the target
 * is constrained to the guide lines, while position flags choose where on the anchor
 * the guide lines are placed.</p>
 *
 * <p>Use {@link Builder} to create targets. {@link #getImageRes()} and
 * {@link #getTextRes()} are only valid for image targets, and
 * {@link #getLayoutRes()} is only valid for layout targets.</p>
 */
public class TourTarget {
    /**
     * These are single-bit flags that can be ORed. LEFT, RIGHT and CENTER_H are horizontal, and
     * the rest are vertical.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 1 << 1;
    public static final int CENTER_H = 1 << 2;

    public static final int TOP = 1 << 3;
    public static final int BOTTOM = 1 << 4;
    public static final int CENTER_V = 1 << 5;

    private final int anchorId;

    private final int attachFlags;
    private final int positionFlags;

    private final ViewGroup.MarginLayoutParams margins;

    private Integer imageRes;
    private Integer textRes;
    /**
     * Null marks an image target. A layout target always has this value set.
     */
    private Integer layoutRes = null;
    private Integer iconTint;

    /**
     * Shared constructor for both target types
     */
    private TourTarget(int anchorId,
                       int attachFlags,
                       int positionFlags,
                       ViewGroup.MarginLayoutParams margins) {
        this.anchorId = anchorId;
        this.attachFlags = attachFlags;
        this.positionFlags = positionFlags;
        this.margins = margins;
    }

    /**
     * The icon resource is only valid for image targets.
     */
    public int getImageRes() {
        // Unboxes the value, so calling this on a layout target, where imageRes is null, throws
        // NullPointerException.
        return imageRes;
    }

    /**
     * The tint for the icon ImageView. Only applies to image targets.
     */
    public Integer getIconTint() {
        return iconTint;
    }

    /**
     * Returns the layout resource used by a layout target. Only valid for layout targets.
     */
    public int getLayoutRes() {
        // Unboxes the value and throws on an image target, where layoutRes is null.
        return layoutRes;
    }

    /**
     * Returns the margins for this target, or null if no explicit margins were set.
     */
    public ViewGroup.MarginLayoutParams getMargins() {
        return margins;
    }

    /**
     * The ID of the anchor, the view the target is positioned against
     */
    public int getAnchorId() {
        return anchorId;
    }

    /**
     * The label text resource, only valid for image targets.
     */
    public int getTextRes() {
        // Unboxes the value and throws on a layout target, where textRes is null.
        return textRes;
    }

    /**
     * Check if the target is attached to the given tour target attach flag.
     */
    public boolean hasAttachFlag(int flag) {
        // Every bit in the flag must be set, so a combined flag matches only when all of its bits
        // are present.
        return (this.attachFlags & flag) == flag;
    }

    /**
     * Check if the guide lines of the target are positioned with the given flag.
     */
    public boolean hasPositionFlag(int flag) {
        return (this.positionFlags & flag) == flag;
    }

    /**
     * True if the target shows an image with a label instead of a custom layout.
     */
    public boolean isImageTarget() {
        return layoutRes == null;
    }

    /**
     * The tint for the icon ImageView. Only applies to image targets.
     */
    public void setIconTint(Integer iconTint) {
        this.iconTint = iconTint;
    }

    public TourTarget(int layoutRes,
                      int anchorId,
                      int attachFlags,
                      int positionFlags,
                      ViewGroup.MarginLayoutParams margins) {
        this(anchorId, attachFlags, positionFlags, margins);
        this.layoutRes = layoutRes;
    }

    public TourTarget(int descriptionRes,
                      int iconRes,
                      int anchorId,
                      int attachFlags,
                      int positionFlags,
                      ViewGroup.MarginLayoutParams margins) {
        this(anchorId, attachFlags, positionFlags, margins);
        this.textRes = descriptionRes;
        this.imageRes = iconRes;
    }

    /**
     * Builder to create a {@link TourTarget}
     */
    public static class Builder {
        private final int anchorId;
        /**
         * This is never set in the builder, so build always produces an image target.
         */
        private Integer layoutRes = null;
        private int attachFlags;
        private int positionFlags;
        private ViewGroup.MarginLayoutParams margins;
        private Integer imageRes;
        private Integer textRes;
        private Integer iconTint;

        public Builder(int descriptionRes, int iconRes, int anchorId) {
            this.anchorId = anchorId;
            this.textRes = descriptionRes;
            this.imageRes = iconRes;
        }

        public TourTarget build() {
            TourTarget tourTarget;
            if (layoutRes != null) {
                // An explicit layout resource takes priority over the image and text values.
                tourTarget = new TourTarget(layoutRes, anchorId, attachFlags, positionFlags, margins);
            } else {
                tourTarget = new TourTarget(textRes, imageRes, anchorId, attachFlags, positionFlags, margins);
            }
            if (iconTint != null) {
                tourTarget.setIconTint(iconTint);
            }
            return tourTarget;
        }

        public Builder setAttachFlags(int attachFlags) {
            this.attachFlags = attachFlags;
            return this;
        }

        /**
         * Set the margins of the target.
         */
        public Builder setMargins(int left, int top, int right, int bottom) {
            // The size values are placeholders. Only the four margins are read from this object.
            this.margins = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            this.margins.setMargins(left, top, right, bottom);
            return this;
        }

        public Builder setPositionFlags(int positionFlags) {
            this.positionFlags = positionFlags;
            return this;
        }
    }
}
