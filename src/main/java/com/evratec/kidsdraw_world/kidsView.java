/*
 * A finger-painting view that draws into an off-screen bitmap (mBack through mCanvas). Touches are
 * stored twice: as Vortex records in a queue, and as drawObj strokes in drawlist in bitmap
 * coordinates. A DrawThread drains the queue and feeds each record to touch_start, touch_move and
 * touch_up, which stroke a Path, stamp eraser, spray or crayon squares, or flood-fill. The thread
 * then posts a message to mHandler, which grows the dirty rectangle mUnion and invalidates so
 * onDraw copies mBack to the screen. realRedraw rebuilds the bitmap by replaying drawlist through
 * the same touch steps. mThread is created in createBitmap during the first onDraw, and
 * onTouchEvent and closeView use it.
 */
package com.evratec.kidsdraw_world;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
 * DrawThread's queue-draining block and realRedraw both lock this view instance, so a replay never
 * runs at the same moment as live drawing into mBack.
 */
class kidsView extends View {
	// 캔버스 등 그리기를 위한 Object 변수
	public Canvas mCanvas; 
	/**
	 * Every tool writes here, either with Canvas calls or with direct getPixels/setPixels; it is
	 * allocated once, at the view's size, by createBitmap.
	 */
	public Bitmap mBack;
	
	// 마지막으로 처리한 터치 좌표
	private float mX, mY;
	
	// Ontouch Event 연산속도를 줄이기 위해 생성한 Thread
	private DrawThread mThread = null;
	
	/**
	 * Kind of a queued Vortex record: stroke start, intermediate point, or finger lift.
	 */
	public static final short C_DOWN = 0;
	public static final short C_MOVE = 1;
	public static final short C_UP = 2;
	
	/**
	 * Tool modes. touch_move sends D_ERASE, and any value not listed, to drawBitmap; D_SKETCH
	 * draws nothing in touch_move.
	 */
	public static final short D_DRAW = 1;	// 그리기
	public static final short D_ERASE = 2;	// 지우개
	public static final short D_MOOL = 3;	// 물감
	public static final short D_SPARAY = 4;	// 스프레이
	public static final short D_CRAYONG = 5;	// 크레용
	public static final short D_SKETCH = 6;	// 연필
	public static final short D_FILL = 7;	// 바가지
	
	/**
	 * Pen effects chosen in pen_type; any value other than P_BLUR or P_NEON removes the mask
	 * filter.
	 */
	public static final short P_BLUR = 1;
	public static final short P_NEON = 2;
	public static final short P_ETC = 3;
	
	// 현재선택된 붓의 굵기
	private short wborder1 = 10;
	// 현재 선택된 붓의 색깔
	private int wcolor1 = 0x88ff0000; 
	// 현재 선택된 붓의 타입
	private short wmode1 = D_DRAW; 
	// 현재선택된 붓의 이펙트
	private short wpen1 = P_ETC;
	
	// 볼펜 
	private Paint pnt = null;
	/**
	 * Region of mBack that onDraw copies to the screen. Shown code only sets it to the full view
	 * or grows it with union, so after createBitmap it covers the whole view.
	 */
	private Rect mUnion = new Rect();
	private BlurMaskFilter mBlur;
	int toomyung = -1;
	int num = 0;
	
	private int weight = 10;
	private boolean forceRedraw=false;
	
	//사진이 변경되었으면 true
	public boolean modifyed_picture=false;
	public float Dpi;			 //화면 해상도
	public int bgPosition;		 //배경화면의 레이아웃
	/**
	 * Maps bitmap space to screen space; PointX and PointY apply the inverse mapping to touch
	 * coordinates.
	 */
	private Matrix zoomMatrix;	//비트맵 줌인 줌아웃을 위한 변환 매트릭스

	/**
	 * Holds the brush stroke in progress. onDraw paints it over the bitmap as a live preview until
	 * touch_up draws it into mCanvas and resets it.
	 */
	private Path mPath = new Path();
	Handler moveHandler;
	//지정한 바탕 이미지를 보관할 변수
	public Bitmap backImage = null;
	
	//현재의 정보를 가질 collection
	public ArrayList<drawObj> drawlist;
	//지워진 데이터를 저장할 collection
	public ArrayList<drawObj> undolist;
	
	/**
	 * Supplies the square mask used by the eraser, spray and crayon stamps; its setPixel call
	 * receives the brush border before those tools draw.
	 */
	Vector vector = null;
	// 터치가 시작되었는지 여부
	private boolean  isTouchStart  = false;
	/**
	 * While true, onTouchEvent ignores input. It is set during fills and replays through mHandler
	 * and realRedraw.
	 */
	private boolean isFrees = false;
	Context context;
	
	/**
	 * pnt must exist before pen_type configures it, and setZoom(false,...) gives zoomMatrix an
	 * identity-scale value so onDraw can concat it on the first frame.
	 */
	public kidsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		drawlist = new ArrayList<drawObj>();
		undolist = new ArrayList<drawObj>();
		pnt = new Paint();
		pen_type(P_BLUR);	
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		vector = new Vector();
		setZoom(false,0,0,0);
	}
	
	private float zoomScale = 2;
	private float panning_x;
	private float panning_y;
	private boolean is_zoom = false;

	/**
	 * Builds the matrix as scale, then translate by minus the focus, so a bitmap point b appears
	 * on screen at b*scale - focus. Turning zoom off resets scale to 1 and pan to 0.
	 */
	public void setZoom(boolean iszoom, float scale, float zoomfocusx, float zoomfocusy){
		is_zoom = iszoom;
		if ( iszoom ) {
			panning_x = zoomfocusx;
			panning_y = zoomfocusy;
			zoomScale = scale;
			zoomMatrix = new Matrix();
			zoomMatrix.setScale(scale, scale);
			zoomMatrix.postTranslate(-zoomfocusx,-zoomfocusy);
		} else {
			panning_x = 0;
			panning_y = 0;
			zoomScale = 1;
			zoomMatrix = new Matrix();
			zoomMatrix.setScale(zoomScale, zoomScale);
			zoomMatrix.postTranslate(0,0);
		}
		invalidate();
	}
	/**
	 * Inverse of the zoom matrix, truncated to int. Example: scale 2 and focus 100 map screen x 50
	 * to (100+50)/2 = 75, and 75*2-100 gives back 50.
	 */
	public Point setZoomPoint(float x, float y){
		Point rp = new Point();
		rp.x = (int) ((panning_x+x)/zoomScale);
		rp.y = (int) ((panning_y+y)/zoomScale);
		return rp;
		
	}

	/**
	 * Same inverse as setZoomPoint for one axis. It is an identity when zoom is off, which is why
	 * realRedraw clears is_zoom before it replays stored bitmap coordinates.
	 */
	public float PointX(float x){
		float rp;
		if ( is_zoom )
			rp = (int) ((panning_x+x)/zoomScale);
		else 
			rp = x;
		return rp;
		
	}	
	
	public float PointY(float y){
		float rp;
		if ( is_zoom )
			rp = (int) ((panning_y+y)/zoomScale);
		else 
			rp = y;
		return rp;
		
	}
	
	/**
	 * Choosing a tool also lifts any freeze.
	 */
	public void setMode(short mode) {
		wmode1 = mode;
		isFrees = false;
	}
	
	public short getMode() {
		return wmode1;
	}

	public void setColor(int color) {
		wcolor1 = color;
	}

	public void setBorder(short border) {
		wborder1 = border;
	}
	
	public void setmoveHandler(Handler h_) {
		moveHandler = h_;
	}
	/**
	 * Freezing also clears isTouchStart, so later move and up records of the current stroke are
	 * skipped by touch_move and touch_up.
	 */
	public void setFreese(boolean isfrees) {
		if(isfrees) {
			isTouchStart = false;
			isFrees = isfrees;
		} else {
			isFrees = isfrees;
		}
	}

	/**
	 * Mutates the shared pnt used for live strokes, replay and the onDraw preview. The blur radius
	 * comes from the currently selected wborder1, not from the stroke's own border.
	 */
	public void pen_type(short pentype) {
		pnt.setAntiAlias(true);
		pnt.setDither(true);
		pnt.setStyle(Paint.Style.STROKE);	
		pnt.setStrokeJoin(Paint.Join.ROUND);
		pnt.setStrokeCap(Paint.Cap.ROUND);		
		wpen1 = pentype;
		Log.e("pen_type","pen_type = "+pentype);
		if (P_BLUR == pentype) {
			mBlur = new BlurMaskFilter(wborder1, BlurMaskFilter.Blur.NORMAL);
			pnt.setMaskFilter(mBlur);
		} else if (P_NEON == pentype) {
			mBlur = new BlurMaskFilter(wborder1, BlurMaskFilter.Blur.SOLID);
			pnt.setMaskFilter(mBlur);
		} else {
			pnt.setMaskFilter(null);
		}
		Log.e("test", "" + wborder1);
	}
	
	//선정한 이미지를 바탕 이미지로 지정한다.
	public void setBackImage(BitmapDrawable backImage) {
		// The previous background bitmap is recycled before it is replaced, so callers must not
		// keep using it.
		if(this.backImage!=null) {
			this.backImage.recycle();
		}
		this.backImage = backImage.getBitmap();
	}
	
	//bitmap로 바탕 이미지 지정
	public void setBackImageForce(Bitmap img) {
		if(this.backImage!=null) {
			this.backImage.recycle();
		}
		this.backImage = img;
		// The picture is scaled to the view's current size and painted straight onto mCanvas. If
		// either step throws, for example before createBitmap has run, the exception is swallowed
		// and backImage keeps whichever bitmap was set last.
		try {
			Log.e("kidsView", "setBackImageFource");
			this.backImage = Bitmap.createScaledBitmap(this.backImage, getWidth(), getHeight(), true);	
			mCanvas.drawBitmap(this.backImage, 0, 0 ,null);
		} catch (Exception e) {
			
		}
	}
		
	/**
	 * Stores the bitmap at its given size; scaling happens later in createBitmap or reDraw.
	 */
	public void setBackImage(Bitmap img) {
		if(this.backImage!=null) {
			this.backImage.recycle();
		}
		this.backImage = img;
	}
		
	//실행 취소된 정보를 없앤다.
	public void closeUndoVaraint() {
		// Runs from endPoint on every finished stroke, so any undone strokes are discarded once a
		// new one is drawn.
		try {
			Log.e("kidsView", "closeUndoVaraint() ");
			if (undolist != null) {
				Iterator itDM = undolist.iterator();
				while (itDM.hasNext()) {
					drawObj vtr = (drawObj) itDM.next();
					if(vtr != null) {
						vtr.clear();
					}
				}
				synchronized (undolist) {
					undolist.clear();
					undolist.trimToSize();
				}
			}
		} catch (Exception e) {
		}
	}
		
	//현재 정보를 삭제한다.
	public void closeVaraint() {
		// Clears every stored stroke and undone stroke, and the pending path, but leaves the
		// bitmap pixels as they are.
		try {
			Log.e("kidsView", "closeView() ");
			if (drawlist != null) {
				Iterator itDM = drawlist.iterator();
				while (itDM.hasNext()) {
					drawObj vtr = (drawObj) itDM.next();
					if(vtr != null) {
						vtr.clear();
					}
				}
				synchronized (drawlist) {
					drawlist.clear();
				}
			}
			if (undolist != null) {
				Iterator itDM = undolist.iterator();
				while (itDM.hasNext()) {
					drawObj vtr = (drawObj) itDM.next();
					if(vtr != null) {
						vtr.clear();
					}
				}
				synchronized (undolist) {
					undolist.clear();
				}
			}
			if(mPath != null) {
				mPath.reset();
			}
		} catch (Exception e) {
		}
	}		
	/**
	 * bExit is raised first so the drawing loop, realRedraw and drawWidth stop at their next
	 * check. Any exception during teardown is swallowed.
	 */
	public void closeView() {
		Log.e("kidsView", "closeView() ");
		utils.endLoading();
		try {
			mThread.bExit = true;
			mCanvas = null;
			mBack.recycle();
			closeVaraint();
			mBack = null;
			mPath = null;
			if(this.backImage!=null) {
				this.backImage.recycle();
			}
			this.backImage = null;
		} catch (Exception e) {
		}
	}
	

	/**
	 * Only the brush modes start a Path. Every mode records the starting point in mX/mY for the
	 * segment drawers.
	 */
	private void touch_start(float x, float y, short mode1) {
		mPath.reset();
		isTouchStart = true;
		if(D_DRAW == mode1 || D_MOOL == mode1)
			mPath.moveTo(PointX(x), PointY(y));// x,y 좌표로 이동
		mX = PointX(x);
		mY = PointY(y);
	}

	/**
	 * Brush modes smooth by curving toward the midpoint of the last and new points. The other
	 * tools stamp along the straight segment from the previous point, and mX/mY then advance to
	 * the new point.
	 */
	private void touch_move(float x, float y, short border1, int color1, short mode1) {
		if(isTouchStart) {
			if(D_DRAW == mode1 || D_MOOL == mode1) {
				mPath.quadTo(mX, mY, (PointX(x) + mX) / 2, (PointY(y) + mY) / 2);
			} else if(D_SPARAY == mode1) {
				drawSpary(mBack ,(int) mX , (int) mY ,(int) PointX(x), (int) PointY(y), border1, color1);
			} else if(D_CRAYONG == mode1) {
				drawYong(mBack ,(int) mX , (int) mY ,(int) PointX(x), (int) PointY(y), border1, color1);		
			} else if ((D_SKETCH != mode1) && (D_FILL != mode1)) {
				// Eraser branch: drawBitmap restores background pixels along the segment.
				drawBitmap(mBack ,(int) mX , (int) mY ,(int) PointX(x), (int) PointY(y), border1);						
			}
			mX = PointX(x);
			mY = PointY(y);			
		}		
	}

	/**
	 * Runs for a fill even without a preceding touch_start, because a fill is queued and replayed
	 * as a single up record.
	 */
	private void touch_up(float x, float y, short border1, int color1, short mode1) {
		if(isTouchStart||mode1 == D_FILL) {
			Log.i("kidsView", "touch_up() mode1 = "+mode1);
			if(D_DRAW == mode1 || D_MOOL == mode1) {			
				float dx = Math.abs(PointX(x) - mX);
				float dy = Math.abs(PointY(y) - mY);
				// A tap with no movement gets a one-pixel diagonal segment so a dot still appears.
				if (dx == 0 && dy == 0) {
					mPath.lineTo(mX + 1, mY + 1);
				} else {
					mPath.quadTo(mX, mY, (PointX(x) + mX) / 2, (PointY(y) + mY) / 2);
					// Ends the stroke at the lift point, because the quadTo above ended at a
					// midpoint.
					mPath.lineTo(PointX(x), PointY(y));
				}

				// Commits the finished stroke into the bitmap; the reset stops onDraw from
				// painting it a second time as a preview.
				mCanvas.drawPath(mPath, pnt);
				mPath.reset();
			} else if(D_CRAYONG == mode1) {
				drawYong(mBack ,(int) mX , (int) mY ,(int) PointX(x), (int) PointY(y), border1, color1);		
			} else if(D_SPARAY == mode1) {
				drawSpary(mBack ,(int) mX , (int) mY ,(int) PointX(x), (int) PointY(y), border1, color1);
			} else if (D_SKETCH != mode1) {
				// The fill seeds at the lift point. Eraser and sketch do nothing more on lift.
				if(mode1 == D_FILL) {
					Log.i("kidsView", "floodfill4 start x ="+mX +" y = "+mY);
					new_floodfill(mBack, (int) PointX(x), (int) PointY(y), color1);
				} else {
					Log.i("kidsView", "floodfill4 start else ");
				}
			}
			isTouchStart = false;
		}
	}

	/**
	 * Rebuilds the whole picture. It paints the background, then replays every saved stroke
	 * through the same touch_start, touch_move and touch_up steps used for live input. Touches are
	 * frozen during the replay and released at the end. The stored points are already in bitmap
	 * space, so zoom is off while they replay, and the drawing thread waits until it ends.
	 */
	public synchronized void realRedraw() {
		modifyed_picture = false;
		forceRedraw=false;
		setFreese(true);
		// The zoom state is saved here and restored at the end, so the user's view is unchanged
		// after the replay.
		boolean zoomed = is_zoom;
		is_zoom = false;
	
		//canvas 와 path를 지우고 배경이미지를 넣는다.
		mPath.reset();
		mCanvas.drawBitmap(backImage, 0, 0, null);		//background위에 그림을 그린다.
		pen_type(P_BLUR);
		// Each stroke first reconfigures pnt and the mask from its own saved settings, since the
		// shared paint holds the previous stroke's values.
		for ( int i=0; i < drawlist.size(); i++ ) {
			short mode_ = drawlist.get(i).mode;
				
			// 붓,크레용,스프레이 모드일때 붓 이펙트와 속성값을 set
			// 지우개모드일때 paint객체를 이용하지않고 지우개 모드를 쓴다.
			if ( (mode_ == D_DRAW) || (mode_ == D_MOOL) ) {
				pen_type(drawlist.get(i).pen);
				pnt.setStrokeWidth(drawlist.get(i).border);
				pnt.setColor(drawlist.get(i).color);
				Log.i("", "kidsView  wmode == D_DRAW || wmode == D_MOOL ");
			} else if ( (mode_ == D_ERASE) || (mode_ == D_SPARAY) || (mode_ == D_CRAYONG) ) {
				pen_type(P_ETC);
				pnt.setStrokeWidth(drawlist.get(i).border);
				pnt.setColor(drawlist.get(i).color);
				vector.setPixel(drawlist.get(i).border);
				Log.i("", "kidsView  wmode == D_ERASE || wmode == D_SPARAY || wmode == D_CRAYONG ");
				Log.i("", "kidsView  border = "+drawlist.get(i).border);
			}
		
			ArrayList<drawObj.floatPoint> list= drawlist.get(i).pointlist;
			// Fills keep only their seed point, which goes straight to touch_up.
			if(mode_ == D_FILL ) {
				drawObj.floatPoint p = list.get(0);
				touch_up( p.x,  p.y,  drawlist.get(i).border, drawlist.get(i).color, mode_);
			} else {
				// First point starts, last point lifts, and points between move. A stroke of
				// points A,B,C,D becomes start(A), move(B), move(C), up(D).
				for ( int  k=0; k < list.size(); k++ ) {
					drawObj.floatPoint p = list.get(k);
					if (k == 0) // 첫번째 점일때
					{
						touch_start(p.x, p.y, mode_);
					} else if (k == (list.size() - 1)) // 마지막 점은 맨 끝점과 같아야 한다.
					{
						touch_up( p.x,  p.y,  drawlist.get(i).border, drawlist.get(i).color, mode_);
					} else { // 일반적인 중간 점들
						touch_move(p.x, p.y, drawlist.get(i).border, drawlist.get(i).color, mode_);
					}				
				}
			}
			// Lets closeView cut a long replay short.
			if(mThread.bExit) break;
		}
			
		//불러왔던 설정들을 원래대로 복구한다.
		pnt.setStrokeWidth(wborder1);		
		pnt.setColor(wcolor1);
		is_zoom = zoomed;
		//UI에 갱신할 영역을 전체 화면 영역으로 한다.
		mUnion.set(0,0,getWidth(),getHeight());
		setFreese(false);
	}

	/**
	 * Does nothing after the first call. The first call allocates the bitmap at the current view
	 * size, paints it white, starts the drawing thread, and lays the scaled background on top if
	 * backImage is set.
	 */
	private void createBitmap() {
		if (mBack == null) 		{
			Log.e("kidsView","createBitmap() null" ); 
			mBack = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBack);
			mCanvas.drawColor(Color.WHITE);

			mThread = new DrawThread(mHandler);
			mThread.start();
			mUnion.set(0, 0, getWidth(), getHeight());				
			try {
				this.backImage = Bitmap.createScaledBitmap(this.backImage, getWidth(), getHeight(), true);	
				mCanvas.drawBitmap(this.backImage, 0, 0 ,null);
			} catch (Exception e) {
			}			
		}		
	}
	//화면창 크기가 변경되었을 경우 redraw를 실행한다.
	public void reDraw(boolean first) {
		// On a resize the background is rescaled. The full rebuild itself runs later, when the
		// drawing thread sees forceRedraw and posts a message that makes the handler call
		// realRedraw.
		if(first==false) {
			backImage = Bitmap.createScaledBitmap(backImage, getWidth(), getHeight(), true);
			pnt.setStrokeWidth(wborder1);
		}
		forceRedraw = true;
	}

	//변경되었는지 여부를 알려준다.
	public boolean getIsModify() { return modifyed_picture;}
	
	private Paint mBitmapPaint;
	
	@Override
	public void onDraw(Canvas canvas) {
		// Lazily creates the bitmap and starts the drawing thread on the first frame.
		createBitmap();	
		canvas.save();
		// All drawing below is in bitmap space; the matrix places it on screen with the current
		// zoom and pan.
		canvas.concat(zoomMatrix);	
		// Copies only the dirty region, using the same rectangle as both source and destination.
		canvas.drawBitmap(mBack, mUnion, mUnion, mBitmapPaint);
		try {
			// A NullPointerException here means mPath was nulled by closeView; a fresh empty Path
			// keeps later frames working.
			canvas.drawPath(mPath, pnt);
		} catch (NullPointerException e) {
			mPath = new Path();

		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {	
		// Input is refused while frozen or after shutdown; returning false lets the system handle
		// the event elsewhere.
		if ( isFrees || mThread.bExit ) return false;
		
		int me = evt.getAction();
		Log.i("kidsView", "onTouchEvent");
		switch (me) {
		case MotionEvent.ACTION_DOWN:
			try {
				// Raw screen coordinates are queued. Conversion to bitmap space happens in
				// touch_start, touch_move and touch_up on the drawing thread.
				mThread.putArray(evt.getX(), evt.getY(), wborder1, wcolor1, wmode1, wpen1);
			} catch (Exception e) {
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mThread.putPoint(evt.getX(), evt.getY(), wborder1, wcolor1, wmode1, wpen1);
			break;
		case MotionEvent.ACTION_UP:
			mThread.endPoint(evt.getX(), evt.getY(), wborder1, wcolor1, wmode1, wpen1);
			// Sends an empty message to the handler set with setmoveHandler after every finger
			// lift.
			Message msg = moveHandler.obtainMessage();
			moveHandler.sendMessage(msg);
			break;
		default:
			return false;
		}		
		return true;
	}	
		
	/**
	 * Runs on the thread that created the view. arg1 1 and 2 bracket a flood fill with a loading
	 * indicator and a freeze. Any other value is a repaint request from the drawing thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			if(msg.arg1 == 1 ) { // 잠금 시작
				setFreese(true);
				utils.startLoading(context);
			} else if (msg.arg1 == 2 ) { // 잠금 해제
				utils.endLoading();
				setFreese(false);
			} else {
				// A pending full rebuild takes priority over a partial repaint. realRedraw clears
				// forceRedraw, which stops the thread's repeated requests.
				if(kidsView.this.forceRedraw) {
					kidsView.this.realRedraw();
					kidsView.this.invalidate();
					Log.e("forceRedraw->realRedraw", "realRedraw run!!!");
				} else {
					// Grows the dirty region by the rectangle sent from the drawing thread.
					mUnion.union((Rect) msg.obj);
					invalidate(mUnion);
				}
				
				if(msg.arg1 == 1 ) { // 잠금 시작
					setFreese(true);
					utils.startLoading(context);
				} 
			}
		}

	};


	class DrawThread extends Thread {
		Handler mHandler;
		/**
		 * Producer-consumer queue: onTouchEvent adds on the UI thread, and run removes from the
		 * head. Every access locks the list.
		 */
		ArrayList<Vortex> threaddrawlist = new ArrayList<Vortex>();
		drawObj obj;

		boolean bExit;

		DrawThread(Handler handler) {
			mHandler = handler;
			bExit = false;
		}
		/**
		 * Starts a new drawObj for the stroke, stored in bitmap coordinates for replay. Fills are
		 * skipped here because they are recorded only on lift.
		 */
		public void putArray(float x, float y, short board, int color, short mode, short pen) {
			if(D_FILL != mode) {
				obj = new drawObj(PointX(x), PointY(y), board,color, mode , pen);
				synchronized (threaddrawlist) {
					threaddrawlist.add(new Vortex(x, y, C_DOWN, board, color, mode,pen));
				}
			}
		}

		/**
		 * Depends on putArray having created obj for this stroke. Fills are skipped.
		 */
		public void putPoint(float x, float y, short board, int color, short mode, short pen) {
			if(D_FILL != mode) {
				obj.addPoint(PointX(x), PointY(y));
				synchronized (threaddrawlist) {
					threaddrawlist.add(new Vortex(x, y, C_MOVE, board, color, mode, pen));
				}
			}
		}

		/**
		 * A fill becomes a one-point drawObj at the lift point. The finished stroke is appended to
		 * drawlist after the undo history is dropped.
		 */
		public void endPoint(float x, float y, short board, int color, short mode, short pen) {
			if(D_FILL == mode) {
				obj = new drawObj(PointX(x), PointY(y), board,color, mode , pen);
			} else {
				obj.addPoint(PointX(x), PointY(y));		
			}
			closeUndoVaraint();
			drawlist.add(obj);
			synchronized (threaddrawlist) {
				threaddrawlist.add(new Vortex(x, y, C_UP, board, color, mode, pen));
			}
		}

		/**
		 * Bounding box of a segment, padded by the border plus 40 pixels on the top and left and
		 * plus 42 on the bottom and right.
		 */
		Rect GetLineRect(float prevX, float prevY, float nowX, float nowY, int border1) {
			Rect Rt = new Rect();
			Rt.set((int) Math.min(nowX, prevX) - border1 - 40, (int) Math.min(nowY, prevY) - border1 - 40, (int) Math.max(nowX, prevX) + border1 + 42,
					(int) Math.max(nowY, prevY) + border1 + 42);
			return Rt;
		}
		// 그리기를 실행
		public void run() {
			Vortex vor;		
			Rect runRec = new Rect();
			float nX = 0, nY = 0;
			short isDraw=0, tmode=0;

			// Polls every 2 ms until the bitmap exists, then every 10 ms for queued records.
			while (!bExit) {
				if (kidsView.this.mBack == null)
				{
					try {
						sleep(2);
					} catch (Exception ignore) {
					}
					continue;
				} 
				// Repeats on every pass until the handler runs realRedraw and clears the flag.
				if(kidsView.this.forceRedraw) {
					Message msg = mHandler.obtainMessage();
					msg.obj = new Rect(0,0,kidsView.this.getWidth(),kidsView.this.getHeight());
					mHandler.sendMessage(msg);
					Log.e("forceRedraw", "run!!!");
				}			
				synchronized (kidsView.this) {
				if (threaddrawlist.size() > 0) {
					// Because each step removes the head while k grows, one pass handles about
					// half the queue. With 6 records, passes stop at k=3 after 3 removals; the
					// rest wait for the next pass.
					for (int k=0; k < threaddrawlist.size(); k++) {
						try {				
							synchronized (threaddrawlist) {
								vor = threaddrawlist.remove(0);
							}
							if(vor==null) {
								break;
							}
						} catch (Exception e1) {
							//현재 큐에 아무것도 없으면 그냥 break
							break;
						}

						try {
							nX = vor.x;
							nY = vor.y;
						} catch (Exception e) {
							Log.i("", "이건 아닐거야 ");
							nX = 0;
							nY = 0;
						}
						// If the record cannot be read, it is treated as a lift.
						isDraw = C_UP;
						try {
							isDraw = vor.isDraw;
						} catch (Exception e) {
						}
						// The brush settings are applied only at the start of a stroke.
						if (isDraw == C_DOWN) {	
							// tmode is kept across records, so the following C_MOVE records use
							// the mode set by this stroke's C_DOWN.
							tmode = vor.mode;
							if ( (tmode == D_DRAW) || (tmode == D_MOOL) ) {
								// 붓 테스트
								pen_type(vor.pen);
								pnt.setStrokeWidth(vor.border);
								pnt.setColor(vor.color);
							} else if ( (tmode == D_ERASE) || (tmode == D_SPARAY) || (tmode == D_CRAYONG) ) {
								pnt.setColor(vor.color);
								pnt.setStrokeWidth(vor.border);
								vector.setPixel(vor.border);
							}
							
							touch_start(nX, nY, tmode);
						} else if (isDraw == C_MOVE) {
							touch_move(nX, nY, vor.border, vor.color, tmode);
						} else if (isDraw == C_UP) {
							try {
								tmode = vor.mode;								
								// Posts arg1=1 before the fill and arg1=2 after it, so the UI
								// thread freezes touch and shows loading while the fill runs.
								if(tmode == D_FILL) {
								    //thread를 돌리는게 아니라 그리기 전에 잠금을 실행한다.
										Message msg = mHandler.obtainMessage();
										msg.arg1 = 1;
										mHandler.sendMessage(msg);
								}
							} catch (Exception e) {
							}
							try {
								Log.i("", "touch up  nX = "+nX + " nY = "+nY);
								touch_up(nX, nY, vor.border, vor.color, tmode);
							} catch (NullPointerException e1) {}
							if(tmode == D_FILL) {
								try {
									Message msg = mHandler.obtainMessage();
									msg.arg1 = 2;
									mHandler.sendMessage(msg);
								} catch (NullPointerException e1) {}
							}				
						}
						if (bExit) {
							break;
						}
					}
					if (!bExit)
					{
						try 	{
							// Asks the handler to union runRec into the dirty region and repaint,
							// then resets runRec for the next pass.
							Message msg = mHandler.obtainMessage();
							msg.obj = new Rect(runRec);
							mHandler.sendMessage(msg);
							runRec.setEmpty();
							synchronized (threaddrawlist) {
								this.threaddrawlist.trimToSize();
							}
						} catch (Exception e1) 	{

						}
					} else {// 스레드 종료가 요청된 경우
						Log.e("kidsview", "thread end");
						return;
					}
				}
				}
				try {
					sleep(10);
				} catch (Exception ignore) {
				}
			}
			Log.e("kidsview", "thread end");
		}
	}
	
	// 두 점 사이의 직선을 따라 drawWidth를 반복해서 찍는다.
	public void drawBitmap(Bitmap targetMap ,int Sx, int Sy , int Ox, int Oy,int width) {
		// Coordinates are clamped only against the view's right and bottom edges. Negative values
		// are left to the stamp's exception handling.
		if(Sx > getWidth()){
			Sx = getWidth();
		}
		if(Ox > getWidth()){
			Ox = getWidth();
		}
		if(Sy > getHeight()){
			Sy = getHeight();
		}
		if(Oy > getHeight()){
			Oy = getHeight();
		}		
		// Reorders the endpoints so that x always grows from S to O.
		if(Sx > Ox) {
			int tmpx = Sx;
			int tmpy = Sy;	
			Sx = Ox;
			Sy = Oy;
			Ox = tmpx;
			Oy = tmpy; 
		}
		float tmpPi=0f;
		float kx = 0f;
		float ky = 0f;
		// A segment shorter than the stamp in both axes is covered by a single stamp at its start.
		if(Math.abs(Sy - Oy) < width && Math.abs(Sx - Ox) < width) {
			drawWidth(targetMap,Sx, Sy,  width);
		} else if(Ox == Sx){
			if(Sy < Oy) {
				for(int i=Sy ; i < Oy ; i++) {
					drawWidth(targetMap, Ox , i , width);		
				}
			} else {
				for(int i=Oy ; i < Sy ; i++) {
					drawWidth(targetMap, Ox , i , width);			
				}
			}
		} else if(Oy == Sy){
			for(int i=Sx ; i < Ox ; i++) {
				 drawWidth(targetMap, i , Oy , width);
			}								
		} else {
			// Line through both points as y = slope*x + ky. Example: (0,0) to (10,30) gives slope
			// 3 and ky 0, so the steep branch steps y from 0 to 29 with x = y/3.
			tmpPi = (float) (Oy - Sy)/(Ox - Sx);
			ky = Oy - (Ox * tmpPi);
			if(Math.abs(tmpPi)<=1) {
				for(int i=Sx ; i < Ox ; i++) {
					kx = (tmpPi) * i + ky;		
					drawWidth(targetMap, i , (int)kx ,width);				
				}				
			}else {
				// The steep branch steps along y, so y needs its own ascending order.
				if(Sy > Oy) {
					int tmpy = Sy;
					Sy = Oy;				
					Oy = tmpy;
				}
				for(int i=Sy ; i < Oy ; i ++) {
					kx = ((i - ky) / tmpPi );					
					drawWidth(targetMap, (int)kx , i , width);		
				}
			}
		}		
	}
	/**
	 * Writes one pixel, ignoring coordinates outside the bitmap.
	 */
	private void setPixel(Bitmap targetMap , int x, int y, int color) {

		try
		{
			targetMap.setPixel(x, y, color);
		} catch (Exception e)
		{

		}
	}

	// 픽셀을 하나씩 찍지 않고 getPixels/setPixels로 영역을 한번에 처리한다.
	private void drawWidth(Bitmap targetMap , int obx, int oby, int border1) {
		// The mask is read at ey*border1+ex, so it must hold at least border1*border1 entries. The
		// stamp's top-left corner is at (obx,oby).
		int[] vec = vector.getPixel();
		int[] bakimg = null;
		int[] objimg = null;
		try {
			bakimg = new int[(border1) * (border1)];
			objimg = new int[(border1) * (border1)];
			backImage.getPixels(bakimg, 0, border1, obx, oby, border1, border1);
			targetMap.getPixels(objimg, 0, border1, obx, oby, border1, border1);
			for ( int ey = 0; ey < border1; ey++) {
				for ( int ex = 0; ex < border1; ex++) {
					// Where the mask is black, the background pixel is kept and restores the
					// picture underneath. Elsewhere, the current drawing pixel is copied back
					// unchanged.
					if (vec[ey * border1 + ex] == Color.BLACK) {
						continue;
					} else {
						bakimg[ey*border1+ex] = objimg[ey*border1+ex];
					}
				}
				if (mThread.bExit)
					break;
			}
			// If the square goes past the bitmap edge, getPixels or setPixels throws and this
			// stamp is skipped and logged.
			targetMap.setPixels(bakimg, 0, border1, obx, oby, border1, border1);
		} catch (Exception e) {
			Log.i("kidsView"," drawWidth "+e.toString());
		} finally {
			bakimg=null;
			objimg= null;
		}
	}

	public void drawSpary(Bitmap targetMap , int Sx, int Sy , int Ox, int Oy,int width ,int color) {
		if(Sx > getWidth()){
			Sx = getWidth();
		}
		if(Ox > getWidth()){
			Ox = getWidth();
		}
		if(Sy > getHeight()){
			Sy = getHeight();
		}
		if(Oy > getHeight()){
			Oy = getHeight();
		}				
		if(Sx > Ox) {
			int tmpx = Sx;
			int tmpy = Sy;	
			Sx = Ox;
			Sy = Oy;
			Ox = tmpx;
			Oy = tmpy; 	
		}
		float tmpPi=0f;
		float kx = 0f;
		float ky = 0f;
		// Same segment walk as drawBitmap, but stamps every 4 pixels along the stepping axis.
		if(Math.abs(Sy - Oy) < width && Math.abs(Sx - Ox) < width) {
			drawWidthSpary(targetMap, Sx, Sy,  width,color);
		} else if(Ox == Sx){
			if(Sy < Oy) {
				// For a vertical segment from y 0 to 20, stamps land at y 0, 4, 8, 12 and 16.
				for(int i=Sy ; i < Oy ; i += 4) {
					drawWidthSpary(targetMap, Ox , i , width,color);		
				}
			} else {
				for(int i=Oy ; i < Sy ; i += 4) {
					drawWidthSpary(targetMap, Ox , i , width,color);			
				}
			}
		} else if(Oy == Sy){
			for(int i=Sx ; i < Ox ; i += 4) {
				drawWidthSpary(targetMap, i , Oy , width,color);
			}								
		} else {
			tmpPi = (float) (Oy - Sy)/(Ox - Sx);
			ky = Oy - (Ox * tmpPi);
			if(Math.abs(tmpPi)<=1) {
				for(int i=Sx ; i < Ox ; i += 4) {
					kx = (tmpPi) * i + ky;				      									
					drawWidthSpary(targetMap,i , (int)kx ,width,color);				
				}				
			}else {
				if(Sy > Oy) {
					int tmpy = Sy;
					Sy = Oy;				
					Oy = tmpy;
				}
				for(int i=Sy ; i < Oy ; i += 4) {
					kx = ((i - ky) / tmpPi );	
					drawWidthSpary(targetMap,(int)kx , i , width,color);			
				}
			}
		}		
	}

	/**
	 * Same segment walk as drawSpary, stamping a crayon square every 4 pixels.
	 */
	public void drawYong(Bitmap targetMap , int Sx, int Sy , int Ox, int Oy,int width ,int color) {
		if(Sx > getWidth()){
			Sx = getWidth();
		}
		if(Ox > getWidth()){
			Ox = getWidth();
		}
		if(Sy > getHeight()){
			Sy = getHeight();
		}
		if(Oy > getHeight()){
			Oy = getHeight();
		}		
		if(Sx > Ox) {
			int tmpx = Sx;
			int tmpy = Sy;	
			Sx = Ox;
			Sy = Oy;
			Ox = tmpx;
			Oy = tmpy; 	
		}
		float tmpPi=0f;
		float kx = 0f;
		float ky = 0f;
		if(Math.abs(Sy - Oy) < width && Math.abs(Sx - Ox) < width) {
			drawWidthYong(targetMap, Sx, Sy,  width,color);
		} else if(Ox == Sx){
			if(Sy < Oy) {
				for(int i=Sy ; i < Oy ; i += 4) {
					drawWidthYong(targetMap, Ox , i , width,color);		
				}
			} else {
				for(int i=Oy ; i < Sy ; i += 4) {
					drawWidthYong(targetMap, Ox , i , width,color);			
				}
			}
		} else if(Oy == Sy){
			for(int i=Sx ; i < Ox ; i += 4) {
				drawWidthYong(targetMap, i , Oy , width,color);			      
			}								
		} else {
			tmpPi = (float) (Oy - Sy)/(Ox - Sx);
			ky = Oy - (Ox * tmpPi);
			if(Math.abs(tmpPi)<=1) {
				for(int i=Sx ; i < Ox ; i += 4) {
					kx = (tmpPi) * i + ky;						
					drawWidthYong(targetMap,i , (int)kx ,width,color);				
				}				
			}else {
				if(Sy > Oy) {
					int tmpy = Sy;
					Sy = Oy;				
					Oy = tmpy;
				}
				for(int i=Sy ; i < Oy ; i += 4) {
					kx = ((i - ky) / tmpPi );	
					drawWidthYong(targetMap,(int)kx , i , width,color);		
				}
			}
		}		
	
	}
	// 여기서 스프레이 색을 지정해서 랜덤으로 뿌린다.
	// 사용한 Bitmap연산 함수 : getPixels,setPixels
	public void drawWidthSpary(Bitmap targetMap ,int obx, int oby, int border1,int color) {
		Random rnd = new Random();
		int rndnum = 0;
		int[]objimg = null;
		// Stamps smaller than 4 pixels are raised to 4.
		if(border1<4) border1 = 4;
		objimg = new int[border1*border1];
		int[] vec = vector.getPixel();
		int rndlimit = 28;
		try {	
			targetMap.getPixels(objimg, 0, border1, obx, oby, border1, border1);		
			for ( int ey = 0; ey < border1; ey++) {
				for ( int ex = 0; ex < border1; ex++) {
					if (vec[ey * border1 + ex] == Color.BLACK) {
						// Each black mask pixel is painted with probability 1/28, which gives
						// sparse dots.
						rndnum = rnd.nextInt(rndlimit);
						if(rndnum==0){
							objimg[ey * border1 + ex] = color;
						}
					}
				}
			}
			targetMap.setPixels(objimg, 0, border1, obx, oby, border1, border1);
			
		} catch (Exception e) {
			Log.i("kidsView","drawWidthSpary "+e.toString());
		} finally {
			objimg = null;
		}
	}

	/**
	 * Same as drawWidthSpary but with probability 1/5 per masked pixel, which gives denser,
	 * grainier coverage.
	 */
	public void drawWidthYong(Bitmap targetMap ,int obx, int oby, int border1 ,int color) {
		Random rnd = new Random();
		int rndnum = 0;
		int[]objimg = null;		
		int rndlimit = 5;
		if(border1<4) border1 =4;
		objimg = new int[border1*border1];
		int[] vec = vector.getPixel();
		try {
			targetMap.getPixels(objimg, 0, border1, obx, oby, border1, border1);
			for ( int ey = 0; ey < border1; ey++) {
				for ( int ex = 0; ex < border1; ex++) {
					if (vec[ey * border1 + ex] == Color.BLACK) {
						rndnum = rnd.nextInt(rndlimit);
						if(rndnum == 0){
							objimg[ey * border1 + ex] = color;
						}
					}
				}
			}
			targetMap.setPixels(objimg, 0, border1, obx, oby, border1, border1);
		} catch (Exception e) {
			Log.i("kidsView","drawWidthYong border = "+border1+" "+e.toString());
		} finally {
			objimg = null;
		}
	}
	
    /*
     * 채우기의 원리는 상,하,좌,우,좌상,우상,좌하,우하의 픽셀들이 같은 색상에 대해서 또 그주변을 검색해서
     * 채우기를 한다.
     */
	public boolean new_floodfill(Bitmap bmp, int x, int y, int new_color) {
		// Seeds on row 0 or column 0 are rejected, as is a y greater than the bitmap height.
		if (x <= 0)
			return false; // 너비 오류
		if (y <= 0)
			return false; // 높이 오류

		try {
			LinkedList<Point> iterationCurrent = new LinkedList<Point>();
			LinkedList<Point> iterationNext = new LinkedList<Point>();
			int mapwidth = bmp.getWidth();
			int mapheight = bmp.getHeight();
			if (mapheight < y)
				return false; // 높이 오류

			// The fill stops early when the seed already has the new color; otherwise recolored
			// pixels would match again and the loop would not end. It also stops when the seed
			// holds the specific color value tested below.
			int target_color = bmp.getPixel(x, y);
			// 이전에 이색을 채우면서 지나간 색상이면 false 되돌아간다.

			if (target_color == 0xeef4a460)
				return false;

			// 이미 채울 색상과 같으면 색상을 칠하지 않는다.

			if (target_color == new_color)
				return false;

			int xtemp, ytemp;
			int xx = 0, yy = 0;
			synchronized (iterationCurrent) {
				iterationCurrent.add(new Point(x, y));
			}
			boolean doloop = true;
			int[] cc = new int[9];
			while (doloop == true) {
				Log.e("initialColor", target_color + "");
				// Breadth-first layers over 8-connected neighbours. A matching pixel is recolored
				// as soon as it is queued, so it no longer matches and is never queued twice. The
				// 0,0 offset recolors the seed itself on the first pass.
				for (int i = 0; i < iterationCurrent.size(); i++) {
					Point pt = iterationCurrent.get(i);
					xtemp = pt.x;
					ytemp = pt.y;
					// Points on the bitmap border are checked one neighbour at a time with bounds
					// checks; interior points read their 3x3 block in one call.
					if (((xtemp - 1) < 0 || (xtemp + 1) >= mapwidth)
							|| ((ytemp - 1) < 0 || (ytemp + 1) >= mapheight)) {
						// 가장자리에서는 한 픽셀씩 범위를 확인한다.
						for (yy = -1; yy < 2; yy++)
							for (xx = -1; xx < 2; xx++) {
								if (((xtemp + xx) < 0 || (xtemp + xx) >= mapwidth)
										|| ((ytemp + yy) < 0 || (ytemp + yy) >= mapheight))
									continue;
								if (bmp.getPixel(xtemp + xx, ytemp + yy) == target_color) {
									iterationNext.add(new Point(xtemp + xx, ytemp + yy));
									bmp.setPixel(xtemp + xx, ytemp + yy, new_color);
								}
							}
					} else {
						// Reads the 3x3 block around the point row by row (stride 3), recolors
						// matches in the array, and writes the block back.
						bmp.getPixels(cc, 0, 3, xtemp - 1, ytemp - 1, 3, 3);
						for (yy = -1; yy < 2; yy++)
							for (xx = -1; xx < 2; xx++) {
								if (cc[(yy + 1) * 3 + (xx + 1)] == target_color) {
									iterationNext.add(new Point(xtemp + xx, ytemp + yy));
									cc[(yy + 1) * 3 + (xx + 1)] = new_color;
								}
							}
						bmp.setPixels(cc, 0, 3, xtemp - 1, ytemp - 1, 3, 3);
					}
				}

				// The fill ends when a layer recolors nothing. For example, a 3x3 target block
				// seeded at its centre is filled in the first pass, and the second pass finds no
				// matches.
				if (iterationNext.size() == 0)
					doloop = false;
				synchronized (iterationCurrent) {
					iterationCurrent.clear();
					iterationCurrent.addAll(iterationNext);
				}
				synchronized (iterationNext) {
					iterationNext.clear();
				}
			}
			cc = null;
			synchronized (iterationCurrent) {
				iterationCurrent.clear();
			}
			synchronized (iterationNext) {
				iterationNext.clear();
			}
			return true;
		} catch (Exception E) {

		}

		return false;
	}


}
