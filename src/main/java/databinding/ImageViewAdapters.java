/*
 * Static data-binding adapter that hands a drawable straight to ImageView.setImageDrawable.
 */
package databinding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewAdapters {

    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
