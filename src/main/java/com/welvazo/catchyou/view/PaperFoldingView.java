/*
 * Draws a paper-fold effect from a strip of bitmap pieces in place of the view's children. While
 * folding or unfolding is set, dispatchDraw skips the children. onDraw then draws each of the
 * foldCount pieces through a setPolyToPoly perspective matrix, squeezing alternate pieces into an
 * accordion as progress goes from 0 to 1. direction picks whether the strip closes toward the left
 * or the right edge. init scales the fold depth to the screen, onLayout records the piece height,
 * and recyclePieces and finishAnimation end an effect by releasing the bitmaps. fadeOut is a
 * separate one-second alpha fade.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

public class PaperFoldingView extends FrameLayout
{
    private int viewWidth;
    private int viewHeight;
    public PaperFoldingView(Context context)
    {
        super(context);
        init();
    }

    public PaperFoldingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private float density = 1.0f;
    /**
     * Number of pieces drawn. The pieces array must hold at least this many bitmaps.
     */
    private int foldCount = 6;
    /**
     * Fold depth in dp, turned into pixels by init. This is how far a folded edge is pulled in at
     * both the top and the bottom.
     */
    private int foldDepth = 20;
    private int foldWidth = 0;
    /**
     * The pieces form the strip side by side. The fold math maps a foldWidth-wide source
     * rectangle, so each piece is taken to be foldWidth wide.
     */
    Bitmap pieces[] = null;
    
    /**
     * Sum of the widths of the pieces before index last. With equal pieces this is last *
     * foldWidth, for example 300 for last 3 and width 100.
     */
    private int sumWidth(int last)
    {
        int sum = 0;
        for (int i = 0; i < last; ++i)
            sum += pieces[i].getWidth();
        return sum;
    }
    
    private void init()
    {
        // ViewGroups skip onDraw unless this flag is cleared, and the fold is drawn in onDraw.
        setWillNotDraw(false);
        density = getContext().getResources().getDisplayMetrics().density;
        // The compound assignment truncates to int, so 20 dp at density 2.0 becomes 40 px and at
        // 1.33 becomes 26.
        foldDepth *=  density;
        folding = false;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
    }

    // recycles and releases all piece bitmaps
    static void recyclePieces(PaperFoldingView view)
    {
        // Each slot and then the array are nulled, so a later onDraw finds pieces null and draws
        // nothing instead of touching a recycled bitmap.
        if (view.pieces != null)
        {
            int length = view.pieces.length;
            for (int i = 0; i < length; ++i)
            {
                Bitmap bitmap = view.pieces[i];
                view.pieces[i] = null;
                bitmap.recycle();
            }
            view.pieces = null;
        }
    }

    /**
     * Ends whatever fold or fade ran: the pieces are dropped and the faded view stays hidden.
     */
    static void finishAnimation(PaperFoldingView view)
    {
        // The flags are cleared before the pieces are released, so the next draw goes back to the
        // normal child-drawing path.
        view.folding = false;
        view.unfolding = false;
        recyclePieces(view);
        view.setVisibility(View.GONE);
    }

    private boolean unfoldFromEnd = true;
    private float progress = 0.0f;
    private boolean folding = false;
    private boolean unfolding = false;
    private boolean reservedFlag = false;
    private boolean reservedFlagOn = true;
    public final void fadeOut(Runnable doOnEnd)
    {
        // A one-second fade from fully opaque to clear. What happens when it ends is left to
        // PaperFoldingAnimationListener and doOnEnd.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setAnimationListener(new PaperFoldingAnimationListener(this, doOnEnd));
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        startAnimation(alphaAnimation);
    }

    public View target = null;
    private Matrix matrix = null;
    private Paint paint = null;
    private int reservedCount = 1;

    protected void dispatchDraw(Canvas canvas)
    {
        // The layout editor always sees the children. At run time the children are hidden while a
        // fold or unfold is drawn.
        if (isInEditMode())
            super.dispatchDraw(canvas);
        else if (!folding && !unfolding)
            super.dispatchDraw(canvas);
    }

    private int direction = 0;

    protected void onDraw(Canvas canvas)
    {
        if (!folding && !unfolding)
        {
            super.onDraw(canvas);
            return;
        }
        if (!isInEditMode())
        {
            // With no pieces there is nothing to fold, so the view draws nothing at all during the
            // effect.
            if (pieces == null)
                return;

            if (folding)
            {
                // While folding, progress values of 1 or more are replaced by the last value below
                // 1 that was drawn, so the strip is not drawn fully closed.
                if (progress >= 1.0F)
                    progress = savedProgress;
                else
                    savedProgress = progress;
            }

            if (unfolding)
            {
                // Unfolding runs the fold backwards by replacing progress with 1 - progress, so
                // 0.25 is drawn as 0.75. A progress of exactly 0 draws nothing.
                if (progress == 0.0F)
                    return;
                progress = 1.0F - progress;
            }
            // offset is how far each folded piece's moving edge has travelled. For example, with
            // foldWidth 100 and progress 0.5 it is 50.
            int offset = (int) (foldWidth * progress);
            // fold depth grows during the first 30% of the progress
            int dep;
            // For example, with foldDepth 40 a progress of 0.15 gives depth 20, and every progress
            // from 0.3 up gives the full 40.
            if (progress < 0.3F)
                dep = (int) (foldDepth * progress / 0.3);
            else
                dep = foldDepth;
            // Direction 0 closes the strip toward the left edge. Any other value closes it toward
            // the right.
            if (direction == 0)
            {
                for (int i = 0; i < foldCount; ++i)
                {
                    Bitmap bitmap = pieces[i];
                    matrix.reset();
                    // With unfoldFromEnd false, the last piece stays flat right after the folded
                    // ones. With six 100 px pieces at offset 50 it lands at 500 - 250 = 250.
                    if (i == foldCount - 1 && !unfoldFromEnd)
                    {
                        // the last piece is only moved, not folded
                        matrix.postTranslate(sumWidth(i) - (foldCount - 1) * offset, 0.0f);
                        canvas.drawBitmap(bitmap, matrix, paint);
                    } else
                    {
                        // Even pieces keep their left edge and move their right edge in to
                        // foldWidth - offset, pulled in by dep at the top and bottom. Odd pieces
                        // keep their right edge and move their left edge to offset. Together, each
                        // pair forms one fold of the accordion.
                        if (i % 2 == 0)
                        {
                            float[] src = {
                                    0.0f, 0.0f, foldWidth, 0.0f, 0.0f, viewHeight, foldWidth, viewHeight
                            };
                            float[] dst = {
                                    0.0f,
                                    0.0f,
                                    foldWidth - offset,
                                    dep,
                                    0.0f,
                                    viewHeight,
                                    foldWidth - offset,
                                    viewHeight - dep,
                            };
                            matrix.setPolyToPoly(src, 0, dst, 0, 4);
                            // Worked example with 100 px pieces and offset 50: piece 0 covers 0 to
                            // 50, and piece 2 is shifted by 200 - 100 to cover 100 to 150.
                            matrix.postTranslate(sumWidth(i) - i * offset, 0.0f);
                        } else
                        {
                            float[] src = {
                                    foldWidth, 0.0f, 0.0f, 0.0f, foldWidth, viewHeight, 0.0f, viewHeight
                            };
                            float[] dst = {
                                    foldWidth,
                                    0.0f,
                                    offset,
                                    dep,
                                    foldWidth,
                                    viewHeight,
                                    offset,
                                    viewHeight - dep,
                            };
                            matrix.setPolyToPoly(src, 0, dst, 0, 4);
                            // Odd pieces occupy offset..foldWidth before the shift. Piece 1 is
                            // shifted by 100 - 100 to cover 50 to 100, and piece 3 by 300 - 200 to
                            // cover 150 to 200, so the pieces meet without gaps.
                            matrix.postTranslate(sumWidth(i) - (i + 1) * offset, 0.0f);
                        }
                        System.currentTimeMillis();
                        canvas.drawBitmap(bitmap, matrix, paint);
                    }
                }
            } else
            {
                // Pieces are drawn from the last to the first, counting folds from the right edge.
                // In this branch the depth grows linearly with progress instead of ramping over
                // the first 30%.
                for (int j = foldCount - 1; j >= 0; j--)
                {
                    Bitmap bitmap1 = pieces[j];
                    matrix.reset();
                    if (j == 0 && !unfoldFromEnd)
                    {
                        // the first piece is only moved, not folded
                        matrix.postTranslate(sumWidth(j) + (foldCount - 1) * offset, 0.0f);
                        canvas.drawBitmap(bitmap1, matrix, paint);
                    } else
                    {
                        // The piece at the right end keeps its right edge, and the edges of its
                        // neighbours alternate, mirroring direction 0.
                        if ((foldCount - 1 - j) % 2 == 0)
                        {
                            float[] src = {
                                    foldWidth, 0.0f, 0.0f, 0.0f, foldWidth, viewHeight, 0.0f, viewHeight
                            };
                            float[] dst = {
                                    foldWidth,
                                    0.0f,
                                    foldWidth * progress,
                                    foldDepth * progress,
                                    foldWidth,
                                    viewHeight,
                                    foldWidth * progress,
                                    viewHeight - foldDepth * progress,
                            };
                            matrix.setPolyToPoly(src, 0, dst, 0, 4);
                            // With six 100 px pieces at progress 0.5, piece 5 maps to 50..100 and
                            // shifts by 500 to cover 550 to 600. Piece 3 covers 450 to 500.
                            matrix.postTranslate(sumWidth(j) + (foldCount - 1 - j) * offset, 0.0f);
                        } else
                        {
                            float[] src = {
                                    0.0f, 0.0f, foldWidth, 0.0f, 0.0f, viewHeight, foldWidth, viewHeight
                            };
                            float[] dst = {
                                    0.0f,
                                    0.0f,
                                    foldWidth * (1.0F - progress),
                                    foldDepth * progress,
                                    0.0f,
                                    viewHeight,
                                    foldWidth * (1.0F - progress),
                                    viewHeight - foldDepth * progress
                            };
                            matrix.setPolyToPoly(src, 0, dst, 0, 4);
                            // Odd-count pieces map to 0..foldWidth*(1 - progress). Piece 4 maps to
                            // 0..50 and shifts by 400 + 100 to cover 500 to 550.
                            matrix.postTranslate(sumWidth(j) + (foldCount - j) * offset, 0.0f);
                        }
                        System.currentTimeMillis();
                        canvas.drawBitmap(bitmap1, matrix, paint);
                    }
                }
            }
        }
    }
    /**
     * The last folding progress below 1 that was drawn, reused when progress reaches 1.
     */
    private float savedProgress;

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        // The recorded height is the piece height used in the fold rectangles, so the rectangles
        // follow the view after each layout.
        viewHeight = getHeight();
    }

}
