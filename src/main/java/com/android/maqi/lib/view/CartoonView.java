/*
 * Draws one reader page described by a ViewData, either as a single stored image or as a timed
 * animation of its frames. A static page (SINGLE_FREAM or ACTION_OVER) asks BitmapLoader for the
 * image under data.name and reports each successful draw to the CartoonPlayListener. An animated
 * page composes every frame's MoveAnimate into an offscreen bitmap per tick, starts audio whose
 * start time matches the tick counter, counts stateValue down, and schedules the next tick with
 * postDelayed(this), whose run() invalidates and so re-enters onDraw. setDrawData must come before
 * measuring or drawing, since both read data.
 */
package com.android.maqi.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.android.maqi.lib.animator.FrameAudioPlay;
import com.android.maqi.lib.animator.MoveAnimate;
import com.android.maqi.lib.bean.AudioData;
import com.android.maqi.lib.bean.FrameData;
import com.android.maqi.lib.constant.ComicConfig;
import com.android.maqi.lib.constant.FileManager;
import com.android.maqi.lib.core.BitmapLoader;
import com.android.maqi.lib.core.BitmapLoaderEngine;
import com.android.maqi.lib.utils.LogP;
import com.android.maqi.lib.utils.MD5;

import java.util.List;

public class CartoonView extends View implements BitmapLoaderEngine.ImageLoaderListener, Runnable {
    private MoveAnimate[] moveArrays;
    /**
     * Target tick period in milliseconds; onDraw waits only the part not already spent drawing.
     */
    private int Hz = 40;
    private Paint mPaint1;
    private ViewData data;
    private static final String TAG = "CartoonView--";
    private boolean isToStart;
    private Paint paint;
    private Rect mSrcRect;
    /**
     * Ticks drawn since setDrawData, compared with each audio clip's start time.
     */
    private int mCount;
    /**
     * Per-frame images, index-aligned with moveArrays and data.MFrame; loaded once per page and
     * cleared by setDrawData.
     */
    private Bitmap[] bitmaps;
    private CartoonPlayListener mPlayListener;
    private FrameAudioPlay[] audioPlay;
    public interface CartoonPlayListener{
    	public void onPlayComplet(int stateValue,int pagenum);
    }
    @Override
    public void onLoadingCancelled() {
        LogP.i(TAG+"onLoadingCancelled()");
    }

    @Override
    public void onLoadingComplete(Bitmap bitmap) {
        LogP.i(TAG+"onLoadingComplete()");
        // Redraws so onDraw asks the loader again; postInvalidate may be called from any thread.
        postInvalidate();
    }

    @Override
    public void onLoadingFailed() {
        LogP.i(TAG+"onLoadingFailed()");
    }

    @Override
    public void onLoadingStarted() {
        LogP.i(TAG+"onLoadingStarted()");        
    }

    public CartoonView(Context context) {
        super(context);
        mPaint1 = new Paint();
        mPaint1.setAntiAlias(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        mSrcRect = new Rect();
    }

    /**
     * Builds one MoveAnimate and one audio player per frame at matching indices, sized to the
     * page's native width and height.
     */
    private void initCurrpageData(List<FrameData> mFrame) {
        int length = mFrame.size();
        moveArrays = new MoveAnimate[length];
        audioPlay = new FrameAudioPlay[length];
        for (int i = 0; i < length; i++) {
            moveArrays[i] = new MoveAnimate(mFrame.get(i), data.width,
                    data.height);
            audioPlay[i] = new FrameAudioPlay();
        }

    }

    public CartoonPlayListener getCartoonPlayListener() {
    	LogP.i(TAG+"getCartoonPlayListener()");
		return mPlayListener;
	}
    /**
     * Static pages never wait, so this also clears isToStart for them before reporting it.
     */
    public boolean isNeedWaitPlaycomplet(){
    	if (data.stateValue == ViewData.ACTION_OVER||data.stateValue==ViewData.SINGLE_FREAM) {			
			isToStart = false;
		}
    	return isToStart;
    }
    @Override
    protected void onDraw(Canvas canvas) {
    	LogP.i(TAG+"onDraw()"+data.stateValue+"--istostart:"+isToStart+"--picname:"+data.name);
		// Static branch; data.name may by now name the saved composite of a finished animation.
		if(data.stateValue==ViewData.SINGLE_FREAM||data.stateValue ==ViewData.ACTION_OVER){
			Bitmap bitmap = BitmapLoader.getInstance().getBitmap(
					CartoonView.this,
					CartoonView.this, data.name);
				if (bitmap!=null) {
					 mSrcRect.set(0, 0, getWidth(), getHeight());
					 canvas.drawBitmap(bitmap, null, mSrcRect, paint);
					LogP.i(TAG+"onPlayComplet");
					// The listener fires on every draw that finds the image, not only once.
					if (mPlayListener!=null) {
						mPlayListener.onPlayComplet(data.stateValue,data.pagenum);
					}
				} else {
					// Background color until the loader delivers the image and onLoadingComplete
					// redraws.
					canvas.drawARGB(255, 243, 239, 221);
				}
		}else {
			long drawBegintime = System.currentTimeMillis();
			if (bitmaps == null) {
				bitmaps = BitmapLoader.getInstance().getArrayBitmap(
						CartoonView.this,
						CartoonView.this, data.name);
				// With the page's audio files missing the frames are dropped, so the load repeats
				// on each draw and the background shows meanwhile.
				boolean exist = FileManager.isAudioExist(data.MFrame);
				if (!exist) {
					bitmaps = null;
				}
			}
			LogP.i(TAG+"bitmaps:"+bitmaps+"--isToStart:"+isToStart+"--pagenum:"+data.pagenum);
			if (bitmaps != null && isToStart) {
				if (data.stateValue > 0) {
					// A fresh bitmap at the page's native size each tick, scaled to the view
					// bounds when drawn.
					Bitmap mBitmap = Bitmap.createBitmap(data.width,
							data.height, Bitmap.Config.ARGB_4444);
					Canvas mCanvas = new Canvas(mBitmap);
					for (int i = 0; i < moveArrays.length; i++) {
						moveArrays[i].doDraw(mCanvas, bitmaps[i]);
						List<AudioData> audio = data.MFrame.get(i).getAudio();						
						if (audio!=null&&audio.size()>0) {
							for (AudioData audioData : audio) {
								LogP.i("audio.getStime()="+audioData.getStime()+"  mCount="+mCount);
								// A clip starts on the tick whose zero-based count equals its
								// start time; start time 5 plays on the sixth tick.
								if (audioData.getStime()==mCount) {
								    audioPlay[i].startPlaySoundFile(audioData.getAudioPath());
								}
							}
						}
					}
					mSrcRect.set(0, 0, getWidth(), getHeight());
					canvas.drawBitmap(mBitmap, null, mSrcRect, paint);
					data.stateValue--;
					mCount++;
					long drawFinishTime = System.currentTimeMillis();
					long delayMillis = 0;
					// When the countdown reaches ACTION_OVER the last composite is saved and
					// data.name points at it, so the tick still scheduled below takes the static
					// branch and shows the saved image.
					if (data.stateValue == ViewData.ACTION_OVER) {
						isToStart = false;	
						String fileName="";
						if (ComicConfig.isEncrypt) {
							fileName = "screen" + data.pagenum;
							fileName = MD5.encrypt(fileName);
						}else {
							fileName = "screen" + data.pagenum;
						}
						LogP.i(TAG+"fileName:"+fileName);
						data.name = fileName;
						BitmapLoader.getInstance().saveBitmapToDisc(fileName, mBitmap);
					}
					// Keeps ticks about Hz ms apart: a 15 ms draw waits 25 ms, a 50 ms draw posts
					// at once.
					if ((drawFinishTime- drawBegintime)> Hz) {
						delayMillis = 0;
					} else {
						delayMillis = Hz-(drawFinishTime - drawBegintime);
					}
					postDelayed(CartoonView.this, delayMillis);
					LogP.i(TAG+"stateValue:"+data.stateValue+"---delayMillis:"+delayMillis);
				}
			}else {
                canvas.drawARGB(255, 243, 239, 221);
            }
		}
		super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
    	LogP.i(TAG+"onlayout--boolean:"+changed+"+, int:"+left+", int:"+top+", int:"+right+",int:"+bottom);
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	LogP.i(TAG+"onMeasure()");
        int modewidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizewidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeheight = MeasureSpec.EXACTLY;
        // With a bounded width the height follows the page's aspect ratio: width 1080 on a
        // 720x1280 page gives 1920. An unspecified width leaves both specs as given.
        if (modewidth == MeasureSpec.EXACTLY
                || modewidth == MeasureSpec.AT_MOST) {
            sizeheight = sizewidth * data.height / data.width;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(sizewidth,
                    MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(sizeheight,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	LogP.i(TAG+"cartoon__onTouchEvent()"+event.getAction());
        return super.onTouchEvent(event);

    }

    @Override
    public void run() {
        invalidate();
    }
    public void setCartoonPlayListener(CartoonPlayListener listener) {
    	LogP.i(TAG+"setCartoonPlayListener()");
		this.mPlayListener = listener;
	}
    public void setDrawData(ViewData data) {
        this.data = data;
        setTag(data);
        bitmaps=null;
        mCount = 0;
        LogP.i(TAG+"setDrawData()"+data.stateValue);
        // Re-layout only when the current height no longer matches the new page's ratio.
        if (getHeight() != data.height * getWidth() / data.width) {
            Log.i("CartoonView--", "requestLayout()");
            requestLayout();
        }
        // Animated pages get fresh per-frame helpers and start playing on the next draw.
        if(data.stateValue!=ViewData.SINGLE_FREAM&&data.stateValue!=ViewData.ACTION_OVER){
        	initCurrpageData(data.MFrame);
        	isToStart=true;
        }
       
    }

    /**
     * Only sets the flag; playback resumes at the next draw, which this does not request.
     */
    public void startPlayCartoon(boolean isPlay) {
        this.isToStart = isPlay;
        LogP.i(TAG+"startPlayCartoon()");
    }

    /**
     * Stops every player made for the last animated page set; does nothing before any animated
     * page was set.
     */
    public void stopFrameAudio() {
    	if(audioPlay!=null){
    		for(int i = 0; i < audioPlay.length;i++){
    			if(audioPlay[i]!=null){
    				audioPlay[i].stopPlaySound();
    			}
    		}
    	}
    }


   
}
