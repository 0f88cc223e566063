/*
 * Shows a bitmap inside a padded copy that dims everything except a movable, resizable crop frame,
 * whose position and size are kept in bitmap pixels. Each image setter stores the bitmap, then
 * initImage sizes and centres the frame and drawImage rebuilds the displayed bitmap. Every drag
 * and pinch changes posX, posY, sizeX or sizeY and calls drawImage again. One-finger events move
 * the frame, two-finger events go to a ScaleGestureDetector, and the scaling flag keeps the two
 * apart. cropImage renders a square or circular cut of the bitmap at the frame's size.
 */
package ru.almeto.components.lib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;

import ru.almeto.components.lib.FAIcons;
import ru.almeto.components.lib.ImageData;
import ru.almeto.components.lib.R;

/**
 * ImageView для вырезки изображения
 */
public class ImageCropView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
    /** Вырезать квадрат */
    public static final int MODE_SQUARE = 0;
    /** Вырезать круг */
    public static final int MODE_CIRCLE = 1;

    /** Элементы управления размером
     *
     */
    class Thumb {
        /** Левый **/
        public static final int LEFT = 1;
        /** Правый **/
        public static final int RIGHT = 2;
        /** Верхний **/
        public static final int TOP = 3;
        /** Нижний **/
        public static final int BOTTOM = 4;
        /** Перемещение **/
        public static final int MOVE = 5;

        /**
         * The constructor never sets this, so it stays LEFT for each Thumb; only the position
         * parameter picks where the handle is drawn.
         */
        private int position = LEFT;

        /** Рисовать элемент управления
         *
         * @param canvas холст для рисования Canvas
         * @param x координата X границы выделения
         * @param y координата Y границы выделения
         * @param sizeX ширина области выделения
         * @param sizeY высота области выделения
         * @param position Позиция элемента управлдения
         */
        public Thumb(Canvas canvas, int x, int y, int sizeX, int sizeY, int position) {
            // The constructor only draws: each call paints one handle on the canvas at once, and
            // the object keeps nothing of it. x and y are frame coordinates in bitmap pixels, and
            // the added THUMB_SIZE shifts them into the padded canvas that drawImage draws on.
            Paint pThumbBg = new Paint();
            pThumbBg.setColor(Color.WHITE);
            pThumbBg.setStyle(Paint.Style.FILL);
            Paint pThumbBr = new Paint();
            pThumbBr.setColor(Color.BLUE);
            pThumbBr.setStyle(Paint.Style.STROKE);
            Paint pThumbText = new Paint();
            FAIcons.upgradePaint(pThumbText);
            pThumbText.setTextSize(THUMB_SIZE);

            String arrow = "\uf047";
            int tx = 0;
            int ty = 0;
            // Each handle is a THUMB_SIZE square centred on the middle of its frame edge, or on
            // the bottom-right corner for MOVE. Example: LEFT with x 100 gives tx 100-30+60 = 130,
            // a square from 130 to 190 whose centre 160 is the frame's left edge, 60+100, in the
            // padded canvas.
            if (position == LEFT) {
                tx = x-THUMB_SIZE/2+THUMB_SIZE;
                ty = y+sizeY/2-THUMB_SIZE/2+THUMB_SIZE;
            } else if (position == TOP) {
                tx = x+sizeX/2-THUMB_SIZE/2+THUMB_SIZE;
                ty = y-THUMB_SIZE/2+THUMB_SIZE;
            } else if (position == RIGHT) {
                tx = x+sizeX-THUMB_SIZE/2+THUMB_SIZE;
                ty = y+sizeY/2-THUMB_SIZE/2+THUMB_SIZE;
            } else if (position == BOTTOM) {
                tx = x+sizeX/2-THUMB_SIZE/2+THUMB_SIZE;
                ty = y+sizeY-THUMB_SIZE/2+THUMB_SIZE;
            } else if (position == MOVE) {
                tx = x+sizeX-THUMB_SIZE/2+THUMB_SIZE;
                ty = y+sizeY-THUMB_SIZE/2+THUMB_SIZE;
                arrow = "\uf256";
            }
            // The fill is drawn first and the outline second on the same square, so the border
            // stays visible over the white.
            canvas.drawRect(tx, ty, tx+THUMB_SIZE, ty+THUMB_SIZE, pThumbBg);
            canvas.drawRect(tx, ty, tx+THUMB_SIZE, ty+THUMB_SIZE, pThumbBr);
            // The glyph uses the font set by FAIcons.upgradePaint at the handle's size; drawText's
            // y is the baseline, so it is placed 6 pixels above the square's bottom.
            canvas.drawText(arrow, tx, ty+THUMB_SIZE-6, pThumbText);
        }

    }

    /**
     * Used as the handle size and as the padding on each side of the displayed bitmap, so handles
     * on the frame edge still fit; drawImage also passes it as the dimming alpha.
     */
    private final int THUMB_SIZE = 60;

    private ScaleGestureDetector scaleDetector;

    /**
     * True from a one-finger ACTION_DOWN until the matching ACTION_UP; only then do move and up
     * events shift the frame.
     */
    private boolean moving = false;
    /**
     * Set between onScaleBegin and onScaleEnd; while it is true, one-finger events are ignored, so
     * a pinch that drops to one finger does not drag the frame.
     */
    private boolean scaling = false;

    /**
     * Saved on ACTION_DOWN so that each move is offset from where the frame was when the touch
     * started, not from the previous event.
     */
    private int initialX; // изначальная координата X кадра
    private int initialY; // изначальная координата Y кадра

    private float pointX; // координата X нажатия
    private float pointY; // координата Y нажатия

    // Текущие размеры и координаты кадра
    private int posX, posY;
    /**
     * Width and height of the frame in bitmap pixels; XML attributes, setSize and onScale change
     * them.
     */
    private int sizeX = -1, sizeY = -1;
    private int oldSizeX, oldSizeY;

    /**
     * The bitmap as decoded or given, without padding; the view itself shows drawImage's padded
     * copy.
     */
    private Bitmap bitmap;
    /**
     * Each drawImage refills this with the four edge handles in LEFT, TOP, RIGHT, BOTTOM order.
     */
    private ArrayList<Thumb> thumbs = new ArrayList<Thumb>();
    /**
     * Starts at 0, MODE_SQUARE; cropImage draws a circle only for MODE_CIRCLE and a square for any
     * other value.
     */
    private int cropFigure;

    /**
     * Without attributes the frame sizes stay -1 and no image is set until a setter is called.
     */
    public ImageCropView(Context context) {
        super(context);
        initView();
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the lint suppression; it
     * is not for older platforms.
     */
    @SuppressLint("NewApi")
    public ImageCropView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // Attributes are read before the scale detector exists; setAttrs already sets the image,
        // which only draws and does not use the detector.
        setAttrs(attrs);
        initView();
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttrs(attrs);
        initView();
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
        initView();
    }

    private void initView() {
        scaleDetector = new ScaleGestureDetector(getContext(), this);
    }

    /** Применить аттрибуты
     *
     * @param attrs Аттрибуты вью из xml
     */
    private void setAttrs(AttributeSet attrs) {
        // Style arguments are 0, so values come only from the XML tag and the theme.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ImageCropView, 0, 0);
        // -1 means "not set". initImage then replaces it with the bitmap's shorter side, so the
        // sizes are read before the image is set.
        this.sizeX = a.getDimensionPixelSize(R.styleable.ImageCropView_sizeX, -1);
        this.sizeY = a.getDimensionPixelSize(R.styleable.ImageCropView_sizeY, -1);
        // A missing android:src gives -1, which still goes to setImageResource; initImage and
        // drawImage return at once if no bitmap results.
        int res = a.getResourceId(R.styleable.ImageCropView_android_src, -1);
        this.setImageResource(res);
        a.recycle();
    }

    /** Вырезать изображение
     *
     * @return Обрезанное изображение
     */
    private Bitmap cropImage() {
        // The result has the frame's size; pixels outside the drawn shape stay fully transparent.
        Bitmap output = Bitmap.createBitmap(sizeX, sizeY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, sizeX, sizeY);

        paint.setAntiAlias(true);
        // Clears to transparent, the starting point that the SRC_IN step below relies on.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        // The shape's side is the frame's shorter side, centred in the output. Example: sizeX 200
        // and sizeY 100 give r 50, mx 100 and my 50, so the square spans 50 to 150 across and 0 to
        // 100 down.
        float sz = Math.min(sizeX, sizeY);
        float mx = sizeX/2;
        float my = sizeY/2;
        float r = sz/2;
        // A square of side sz centred on the bitmap's middle; drawBitmap below scales it to the
        // whole sizeX by sizeY output.
        final Rect srcRect = new Rect((int)(bitmap.getWidth()/2-r), (int)(bitmap.getHeight()/2-r), (int)(bitmap.getWidth()/2+r), (int)(bitmap.getHeight()/2+r));

        if (cropFigure == MODE_CIRCLE) {
            canvas.drawCircle(mx, my, r, paint);
        } else
            canvas.drawRect(mx-r, my-r, mx+r, my+r, paint);
        // With SRC_IN the bitmap is kept only where the shape was painted, so the grey never shows
        // and the result takes the circle or square outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, srcRect, rect, paint);

        return output;
    }

    /** Задать размеры линии выделения
     *
     * @param sz размер
     */
    public void setSize(Point sz) {
        // Only stores the size and redraws nothing; initImage keeps these values because they are
        // not -1, so they take effect at the next image or redraw.
        sizeX = sz.x;
        sizeY = sz.y;
    }

    @Override
    public void setImageResource(int resId) {
        // Set bitmap and reset the image view
        Resources resources = getContext().getResources();
        // The view's own bitmap field is filled rather than ImageView's drawable, since every
        // drawing path reads that field.
        bitmap = BitmapFactory.decodeResource(resources, resId);
        initImage();
        drawImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        // The display size in pixels is handed to ImageData.decodeImage together with the path
        // resolved from the URI.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point sz = new Point();

        // Display.getSize exists from API 13; older versions read width and height separately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(sz);
        } else {
            sz.x = display.getWidth();
            sz.y = display.getHeight();
        }
        bitmap = ImageData.decodeImage(ImageData.getPath(getContext(), uri), sz.x, sz.y, true, getContext());
        initImage();
        drawImage();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Set bitmap and reset the image view
        this.bitmap = bitmap;
        initImage();
        drawImage();
    }

    /**
     * Convert any drawable to Bitmap
     *
     * @param drw Drawable to convert
     * @return Converted Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drw) {
        // A BitmapDrawable's own bitmap is returned as is, with nothing drawn.
        if (drw instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drw;
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables reporting no intrinsic size, 0 or less, are drawn into a 1 by 1 bitmap.
        if (drw.getIntrinsicWidth() <= 0 || drw.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drw.getIntrinsicWidth(), drw.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas cv = new Canvas(bitmap);
        // The bounds cover the whole bitmap, so the drawable fills it.
        drw.setBounds(0, 0, cv.getWidth(), cv.getHeight());
        drw.draw(cv);
        return bitmap;
    }

    /** Начальная установка обрезки и отображение начального состояния  */
    private void initImage() {
        // Without a bitmap no frame geometry can be derived, so sizes and position stay as they
        // are.
        if (bitmap == null)
            return;
        if (sizeX == -1)
            sizeX = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (sizeY == -1)
            sizeY = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centres the frame on the bitmap. Example: an 800 by 600 bitmap with no sizes set gets a
        // 600 by 600 frame at posX 100, posY 0.
        posX = bitmap.getWidth()/2-sizeX/2;
        posY = bitmap.getHeight()/2-sizeY/2;
    }

    /** Отобразить изображение с выделенной линией */
    private void drawImage() {
        if (bitmap == null)
            return;

        // Padded by THUMB_SIZE on every side; the source bitmap is drawn at offset THUMB_SIZE, so
        // bitmap point (x, y) sits at (x+60, y+60).
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth()+THUMB_SIZE*2, bitmap.getHeight()+THUMB_SIZE*2, Bitmap.Config.ARGB_8888);
        Canvas outputCanvas = new Canvas(output);
        Paint p = new Paint();
        outputCanvas.drawBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, p);

        Bitmap map = Bitmap.createBitmap(bitmap.getWidth()+THUMB_SIZE*2, bitmap.getHeight()+THUMB_SIZE*2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(map);
        // Fills the overlay with black at alpha 60 of 255, which dims the whole image.
        canvas.drawARGB(THUMB_SIZE, 0, 0, 0);
        Paint paint = new Paint();
        // CLEAR paints full transparency, punching a hole over the frame so that area stays
        // undimmed once the overlay is drawn on top.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(THUMB_SIZE+posX, THUMB_SIZE+posY,
                        THUMB_SIZE + posX + sizeX, THUMB_SIZE + posY + sizeY,
                        paint);
        outputCanvas.drawBitmap(map, 0, 0, p);

        Paint pBr = new Paint();
        pBr.setColor(Color.RED);
        pBr.setStyle(Paint.Style.STROKE);
        pBr.setStrokeWidth(5);
        // A red 5-pixel outline on the same rectangle as the hole.
        outputCanvas.drawRect(THUMB_SIZE+posX, THUMB_SIZE+posY,
                        THUMB_SIZE + posX + sizeX, THUMB_SIZE + posY + sizeY,
                        pBr);

        // Old handles are dropped before the four new ones are painted; constructing each Thumb
        // draws it, and MOVE is not added. The result goes to super.setImageBitmap, which bypasses
        // the override, since that would replace bitmap and re-centre the frame.
        thumbs.clear();
        thumbs.add(new Thumb(outputCanvas, posX, posY, sizeX, sizeY, Thumb.LEFT));
        thumbs.add(new Thumb(outputCanvas, posX, posY, sizeX, sizeY, Thumb.TOP));
        thumbs.add(new Thumb(outputCanvas, posX, posY, sizeX, sizeY, Thumb.RIGHT));
        thumbs.add(new Thumb(outputCanvas, posX, posY, sizeX, sizeY, Thumb.BOTTOM));

        // Display new bitmap
        super.setImageBitmap(output);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Two-finger events go only to the detector; events with more than two pointers are
        // ignored.
        if (ev.getPointerCount() == 2) {
            scaleDetector.onTouchEvent(ev);
        } else if (!scaling && ev.getPointerCount() == 1) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                initialX = posX;
                initialY = posY;
                // The touch point is in view coordinates, so the frame moves by the finger's raw
                // distance in pixels.
                pointX = MotionEventCompat.getX(ev, 0);
                pointY = MotionEventCompat.getY(ev, 0);
                moving = true;
            }
            if (moving) {
                if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP) {
                    float x = MotionEventCompat.getX(ev, 0);
                    float y = MotionEventCompat.getY(ev, 0);
                    // Example: a down at x 50 followed by a move to 80 gives dx -30, so posX
                    // becomes initialX + 30 and the frame follows the finger. The up event applies
                    // the final offset before the drag ends.
                    int dx = Math.round(pointX - x);
                    int dy = Math.round(pointY - y);

                    posX = initialX - dx;
                    posY = initialY - dy;

                    if (ev.getAction() == MotionEvent.ACTION_UP)
                        moving = false;

                    drawImage();
                }
            }
        }
        // Returning true claims every event, including the first down, so the view receives the
        // rest of the gesture.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        // The factor compounds on the current size each callback. Example: size 100 and factor 1.1
        // give 110. A size is kept at 1 or more, since no factor could grow a frame of size 0.
        sizeX = Math.max(1, Math.round(sizeX*scale));
        sizeY = Math.max(1, Math.round(sizeY*scale));
        drawImage();

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Pinch-start sizes are saved, and scaling blocks one-finger drags until the pinch ends;
        // returning true lets the detector continue the gesture.
        oldSizeX = sizeX;
        oldSizeY = sizeY;
        scaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Clearing the flag lets drags resume; the detector's current factor is then applied once
        // more through onScale, which also redraws.
        scaling = false;
        onScale(detector);
    }
}
